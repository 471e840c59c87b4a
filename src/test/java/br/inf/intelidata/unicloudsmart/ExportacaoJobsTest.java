/*
 * Drives the Comunicação screen's export buttons for clients and sales, then checks both the
 * device database through the BO classes and the JSON store of servidor. Each test starts from
 * entrarEImportarTudo, so the device already holds the server's data. novoCliente and novaVenda
 * then add local records, and the tests edit records on either side before pressing a button.
 * Dialogs are answered in the order the export shows them: the confirmation, then for clients the
 * newer-versions question, then the result message. nenhumDialogoAberto uses a dialog count taken
 * before the click, so only the export's own dialogs are checked.
 */
package br.inf.intelidata.unicloudsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import br.inf.intelidata.unicloudsmart.bo.cliente.ClienteBO;
import br.inf.intelidata.unicloudsmart.bo.produto.ProdutoBO;
import br.inf.intelidata.unicloudsmart.bo.venda.FilialBO;
import br.inf.intelidata.unicloudsmart.bo.venda.PautaPrecoBO;
import br.inf.intelidata.unicloudsmart.bo.venda.PlanoPagamentoBO;
import br.inf.intelidata.unicloudsmart.bo.venda.TipoDocumentoBO;
import br.inf.intelidata.unicloudsmart.bo.venda.VendaBO;
import br.inf.intelidata.unicloudsmart.enumeradores.StatusObjeto;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoDocumentoPDV;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoFrete;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoPessoa;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;
import br.inf.intelidata.unicloudsmart.model.cliente.ClienteContato;
import br.inf.intelidata.unicloudsmart.model.cliente.ClienteEndereco;
import br.inf.intelidata.unicloudsmart.model.venda.Venda;
import br.inf.intelidata.unicloudsmart.model.venda.VendaItem;
import br.inf.intelidata.unicloudsmart.view.comunicacao.ComunicacaoFragment;
import r2d2rest.R2d2RestServer;

/** Export jobs: Comunicação → EXPORTAR against the stand-in back-end. */
public class ExportacaoJobsTest extends JobTestSupport {

	/** No dialog shown since the {@code desde}-th is left showing (wait and progress dialogs closed, no message). */
	private static void nenhumDialogoAberto(int desde) {
		// getShownDialogs lists every dialog shown so far in the test, oldest first, and subList
		// skips the first desde of them. Any dialog from that point on that is still showing fails
		// the test, with its AlertDialog message, or the dialog itself, as the failure text.
		List<Dialog> dialogos = ShadowDialog.getShownDialogs();
		for (Dialog dialogo : dialogos.subList(desde, dialogos.size())) {
			assertFalse("dialogo aberto: " + (dialogo instanceof AlertDialog ? shadowOf((AlertDialog) dialogo).getMessage() : dialogo), dialogo.isShowing());
		}
	}

	/** A client registered on the device, saved as ClienteFragment's save does. */
	private static Cliente novoCliente(ComunicacaoFragment tela, String nome, String cpf) throws Exception {
		// Only the fields below are filled. The contact and address are empty objects, so the
		// saved client has both parts.
		Cliente cliente = new Cliente();
		cliente.setTipoPessoa(TipoPessoa.FISICA);
		cliente.setNome(nome);
		cliente.setCpf(cpf);
		cliente.setRegistroGeral("112223334");
		cliente.setNascimento(new Date(0));
		cliente.setContato(new ClienteContato());
		cliente.setEndereco(new ClienteEndereco());
		// INCLUIR stores the client. Callers later use novo.getId() and invalido.getId() on the
		// returned object, so the save must set the id on this same instance.
		new ClienteBO(tela).CRUD(cliente, Transacao.INCLUIR);
		return cliente;
	}

	/** A sale saved as VendaFragment's save does: joao's branch, plan 002, pauta 1, boleto, 2 x 1001. */
	private static Venda novaVenda(ComunicacaoFragment tela, Cliente cliente, TipoDocumentoPDV tipo) throws Exception {
		// Every lookup here (branch id 1, plan 002, pauta 1, document type 1, product 1001) reads
		// rows already on the device, so this only works after the initial import.
		Venda venda = new Venda();
		venda.setCliente(cliente);
		venda.setFilial(new FilialBO(tela).buscarPorIdRepresentada(1L));
		venda.setPlanoPagamento(new PlanoPagamentoBO(tela).buscarPorCodigoNaRepresentada("002"));
		venda.setPauta(new PautaPrecoBO(tela).buscarPorCodigoNaRepresentada("1"));
		venda.setTipoDocumento(new TipoDocumentoBO(tela).buscarPorCodigoNaRepresentada("1"));
		venda.setTipoDocumentoPDV(tipo);
		venda.setTipoFrete(TipoFrete.EMITENTE);
		venda.setDataHora(new Date().getTime());
		VendaItem item = new VendaItem();
		item.setNrItem(1);
		item.setProduto(new ProdutoBO(tela).buscarPorCodigoNaRepresentada("1001"));
		// There is one item of 2 units at 9.50 each, a total of 19.00.
		item.setQuantidade(new BigDecimal("2"));
		item.setValorUnitario(new BigDecimal("9.50"));
		item.setBrinde(false);
		venda.addVendaItem(item);
		new VendaBO(tela).CRUD(venda, Transacao.INCLUIR);
		return venda;
	}

	private static Cliente clientePorCodigo(ComunicacaoFragment tela, String codigo) throws Exception {
		return new ClienteBO(tela).buscarPorCodigoNaRepresentada(codigo);
	}

	@Test
	public void j34ExportaClientes() throws Exception {
		// Four cases are set up before exporting: a new local client, 102 edited locally, 105
		// changed on the server, and 103 deleted locally.
		ComunicacaoFragment comunicacao = entrarEImportarTudo();
		Cliente novo = novoCliente(comunicacao, "CLIENTE NOVO DO APARELHO", "111.444.777-35");
		// client 102 edited on the device
		Cliente jose = clientePorCodigo(comunicacao, "102");
		jose.setNome("JOSE DA SILVA JUNIOR");
		new ClienteBO(comunicacao).CRUD(jose, Transacao.ALTERAR);
		// client 105 changed on the server since the import, 103 missing on the device
		ObjectNode central = (ObjectNode) servidor.getStore().getDados().get("clientes").get(4);
		// Index 4 is the fifth server client, which the assertions below read as code 105. Its
		// dataAlteracao is newer than the import, which makes the export ask the newer-versions
		// question.
		central.put("nome", "SUPERMERCADO CENTRAL NOVO").put("dataAlteracao", System.currentTimeMillis());
		// Once 103 is removed, the server holds a client the device lacks, and the export brings
		// it back by code.
		new ClienteBO(comunicacao).remove(clientePorCodigo(comunicacao, "103"));

		// The count is taken before the click, so dialogs from the login and import are skipped.
		int antes = ShadowDialog.getShownDialogs().size();
		// The click goes through onClickButtons directly, so the first confirmation text can be
		// asserted before it is answered.
		comunicacao.onClickButtons(comunicacao.findViewById(R.id.bt_export_clientes));
		assertTrue(ultimaMensagem().startsWith("Os clientes serão exportados para o servidor !"));
		responder(DialogInterface.BUTTON_POSITIVE);
		esperarMensagem("Há clientes com versões mais atuais no servidor.");
		// Answering positive takes the server's newer 105.
		// naoAtualizarMantemClienteDesatualizadoEExportaOsAlterados covers the negative answer.
		responder(DialogInterface.BUTTON_POSITIVE);
		esperarRede();
		esperarMensagem("Clientes Atualizados !");
		responder(DialogInterface.BUTTON_POSITIVE);
		nenhumDialogoAberto(antes);

		// the new and the out-of-date client were imported by code
		assertEquals("PADARIA PAO QUENTE", clientePorCodigo(comunicacao, "103").getNomeFantasia());
		assertEquals("SUPERMERCADO CENTRAL NOVO", clientePorCodigo(comunicacao, "105").getNomeFantasia());
		// the new client got its server code, matched by CPF
		Cliente enviado = new ClienteBO(comunicacao).findByID(novo.getId());
		// The server had five clients, so the appended one gets code 106. The device copy is then
		// marked ATUALIZADO with the server's change date.
		assertEquals("106", enviado.getCodigoRepresentada());
		assertEquals(StatusObjeto.ATUALIZADO, enviado.getStatusObjeto());
		assertNotNull(enviado.getDataAlteracaoRepresentada());
		// the edited client, matched by code; the clients not imported by code stay active
		assertEquals(StatusObjeto.ATUALIZADO, clientePorCodigo(comunicacao, "102").getStatusObjeto());
		// Every local client is checked. Unlike the client import, exporting leaves no client
		// inactive.
		for (Cliente cliente : new ClienteBO(comunicacao).findAll()) {
			assertFalse(cliente.getCodigoRepresentada(), cliente.isInativo());
		}
		List<ObjectNode> noServidor = servidor.getStore().getClientes();
		// The server list is the five original clients plus the new one, in insertion order, so
		// index 1 is 102 and index 5 is the new client.
		assertEquals(6, noServidor.size());
		assertEquals("JOSE DA SILVA JUNIOR", noServidor.get(1).path("nome").asText());
		assertEquals("CLIENTE NOVO DO APARELHO", noServidor.get(5).path("nome").asText());
		assertEquals("111.444.777-35", noServidor.get(5).path("cnpjCpf").asText());

		// nothing left to send
		acionar(comunicacao, R.id.bt_export_clientes);
		// Every change is now ATUALIZADO, so a second export has nothing to send.
		esperarMensagem("Clientes não encontrados");
	}

	@Test
	public void naoAtualizarMantemClienteDesatualizadoEExportaOsAlterados() throws Exception {
		// This is the same setup as j34, without the new client.
		ComunicacaoFragment comunicacao = entrarEImportarTudo();
		Cliente jose = clientePorCodigo(comunicacao, "102");
		jose.setNome("JOSE DA SILVA JUNIOR");
		new ClienteBO(comunicacao).CRUD(jose, Transacao.ALTERAR);
		ObjectNode central = (ObjectNode) servidor.getStore().getDados().get("clientes").get(4);
		central.put("nome", "SUPERMERCADO CENTRAL NOVO").put("dataAlteracao", System.currentTimeMillis());
		new ClienteBO(comunicacao).remove(clientePorCodigo(comunicacao, "103"));

		acionar(comunicacao, R.id.bt_export_clientes);
		esperarMensagem("Há clientes com versões mais atuais no servidor.");
		// The negative answer keeps the device's older 105, yet 102 is still sent and the missing
		// 103 is still imported.
		responder(DialogInterface.BUTTON_NEGATIVE);
		esperarRede();

		// only the new client is imported
		assertEquals("PADARIA PAO QUENTE", clientePorCodigo(comunicacao, "103").getNomeFantasia());
		assertEquals("SUPERMERCADO CENTRAL", clientePorCodigo(comunicacao, "105").getNomeFantasia());
		assertEquals("JOSE DA SILVA JUNIOR", servidor.getStore().getClientes().get(1).path("nome").asText());
		assertEquals(StatusObjeto.ATUALIZADO, clientePorCodigo(comunicacao, "102").getStatusObjeto());
	}

	@Test
	public void clientesRecusadosVoltamParaAlterado() throws Exception {
		ComunicacaoFragment comunicacao = entrarEImportarTudo();
		// 103 edited on the device with the CNPJ of client 101: the server refuses it
		Cliente padaria = clientePorCodigo(comunicacao, "103");
		// This CNPJ already belongs to server client 101, so the server rejects the update.
		padaria.setCnpj("12.345.678/0001-95");
		new ClienteBO(comunicacao).CRUD(padaria, Transacao.ALTERAR);
		// a new client with bad check digits: refused too, it has no code to go back by
		Cliente invalido = novoCliente(comunicacao, "CLIENTE INVALIDO", "123.456.789-00");

		acionar(comunicacao, R.id.bt_export_clientes);
		// esperarMensagem returns the shown text, so both refusals can be checked in the same
		// dialog.
		String mensagem = esperarMensagem("Alguns itens não foram incluidos devido os seguintes Erros :");
		// The refused client is named by its local id in brackets, followed by the server's
		// reason.
		assertTrue(mensagem.contains("Cliente [" + padaria.getId() + "] Cliente PADARIA PAO QUENTE: CPF/CNPJ 12.345.678/0001-95 já cadastrado"));
		assertTrue(mensagem.contains("CPF/CNPJ inválido: 123.456.789-00"));
		// The refused update falls back to ALTERADO_DISPOSITIVO, so a later export retries it.
		assertEquals(StatusObjeto.ALTERADO_DISPOSITIVO, clientePorCodigo(comunicacao, "103").getStatusObjeto());
		// The refused new client keeps an empty server code.
		assertEquals("", new ClienteBO(comunicacao).findByID(invalido.getId()).getCodigoRepresentada());
		// The server still holds five clients, so neither refused client was stored.
		assertEquals(5, servidor.getStore().getClientes().size());
	}

	@Test
	public void j33ExportaVendasEOrcamentos() throws Exception {
		ComunicacaoFragment comunicacao = entrarEImportarTudo();
		// An order for 101 and a quote for 105 go out through the same button.
		Venda pedido = novaVenda(comunicacao, clientePorCodigo(comunicacao, "101"), TipoDocumentoPDV.PEDIDO);
		Venda orcamento = novaVenda(comunicacao, clientePorCodigo(comunicacao, "105"), TipoDocumentoPDV.ORCAMENTO);

		int antes = ShadowDialog.getShownDialogs().size();
		comunicacao.onClickButtons(comunicacao.findViewById(R.id.bt_export_pedidos));
		assertTrue(ultimaMensagem().startsWith("As vendas serão exportadas para o servidor !"));
		responder(DialogInterface.BUTTON_POSITIVE);
		esperarRede();
		esperarMensagem("Vendas Atualizados !");
		responder(DialogInterface.BUTTON_POSITIVE);
		nenhumDialogoAberto(antes);

		List<ObjectNode> pedidos = servidor.getStore().getPedidos();
		// both now appear among the synchronised sales
		VendaBO vendas = new VendaBO(comunicacao);
		// Both sales, order and quote alike, end as ATUALIZADO.
		assertEquals(StatusObjeto.ATUALIZADO, vendas.findByID(pedido.getId()).getStatusObjeto());
		assertEquals(StatusObjeto.ATUALIZADO, vendas.findByID(orcamento.getId()).getStatusObjeto());
		// the sales list (quotes have their own) shows the order among the synchronised ones
		assertEquals(pedido.getId(), vendas.buscarVendasPorPagina(0L, true, null, null, null).iterator().next().getId());
		assertTrue(vendas.buscarVendasPorPagina(0L, false, null, null, null).isEmpty());
	}

	@Test
	public void vendasRecusadasOuSemResposta() throws Exception {
		ComunicacaoFragment comunicacao = entrarEImportarTudo();
		// a sale for a client never exported: refused before anything is sent
		Cliente semCodigo = novoCliente(comunicacao, "CLIENTE SEM CODIGO", "987.654.321-00");
		// The client was never exported, so the sale's client has no server code.
		Venda recusada = novaVenda(comunicacao, semCodigo, TipoDocumentoPDV.PEDIDO);
		acionar(comunicacao, R.id.bt_export_pedidos);
		// The check happens on the device, and the message carries the sale's local id.
		esperarMensagem(" A Venda [" + recusada.getId() + "] está associada a um cliente não sincronizado.\nPor favor sincronise os clientes e tente novamente !");
		// Nothing reached the server, because the sale was refused before any request.
		assertTrue(servidor.getStore().getPedidos().isEmpty());
		// The sale is removed so that the next export attempts only the following sale.
		new VendaBO(comunicacao).remove(recusada);

		// the server refuses the sale (it no longer has product 1001): its message is shown and
		// the sale, named by its codigoMobile, goes back to pending
		((ArrayNode) servidor.getStore().getDados().get("produtos")).remove(0);
		// Product 1001 was removed from the server's list, so this sale's item refers to a product
		// the server no longer has.
		Venda pendente = novaVenda(comunicacao, clientePorCodigo(comunicacao, "101"), TipoDocumentoPDV.PEDIDO);
		acionar(comunicacao, R.id.bt_export_pedidos);
		// The server's message names the sale by its local id and its uuid, then the product and
		// item number.
		esperarMensagem("Alguns itens não foram incluidos devido os seguintes Erros : \n\nVenda [" + pendente.getId()
				+ "] Pedido " + pendente.getUuid() + ": produto 1001 (item 1) não encontrado");
		assertTrue(servidor.getStore().getPedidos().isEmpty());
		// The refused sale goes back to ALTERADO_DISPOSITIVO, so it remains pending.
		assertEquals(StatusObjeto.ALTERADO_DISPOSITIVO, new VendaBO(comunicacao).findByID(pendente.getId()).getStatusObjeto());

		// the server does not answer: the sale stays pending
		servidor.stop();
		acionar(comunicacao, R.id.bt_export_pedidos);
		// A refused connection surfaces as a message and changes no sale status.
		esperarMensagem("Connection to https://127.0.0.1:8443 refused");
		assertEquals(StatusObjeto.ALTERADO_DISPOSITIVO, new VendaBO(comunicacao).findByID(pendente.getId()).getStatusObjeto());
		// A new server is started and assigned to servidor, so code that uses the field afterwards
		// finds one running.
		servidor = R2d2RestServer.start();
	}
}
