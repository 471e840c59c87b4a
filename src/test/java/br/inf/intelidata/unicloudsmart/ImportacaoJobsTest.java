/*
 * Drives the Comunicação screen's import buttons and checks the rows the device's BO classes read
 * back afterwards. Each test logs in as joao through abrirComunicacao, and may edit the server's
 * JSON store before, between or after imports. The tests cover clients, products with their
 * packagings and extra-field labels, carriers, payment plans, document types, branches, price
 * lists, promotions, the import-all button, and messages for an empty list or a malformed row.
 * abrirComunicacao stores the dialog count in dialogosAntes, so semMensagem checks only the
 * dialogs the imports opened. Records missing from a later import are expected to remain on the
 * device marked inactive, not deleted.
 */
package br.inf.intelidata.unicloudsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.app.Dialog;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import br.inf.intelidata.unicloud.r2d2rest.pojo.TipoCampoExtra;
import br.inf.intelidata.unicloudsmart.bo.cliente.ClienteBO;
import br.inf.intelidata.unicloudsmart.bo.comunicacao.SincronizacaoBO;
import br.inf.intelidata.unicloudsmart.bo.configuracao.UsuarioBO;
import br.inf.intelidata.unicloudsmart.bo.produto.EmbalagemBO;
import br.inf.intelidata.unicloudsmart.bo.produto.ExtrasBO;
import br.inf.intelidata.unicloudsmart.bo.produto.PrecoBO;
import br.inf.intelidata.unicloudsmart.bo.produto.ProdutoBO;
import br.inf.intelidata.unicloudsmart.bo.produto.PromocaoFilialBO;
import br.inf.intelidata.unicloudsmart.bo.produto.PromocaoFornecedorBO;
import br.inf.intelidata.unicloudsmart.bo.produto.PromocaoFornecedorHierarquiaBO;
import br.inf.intelidata.unicloudsmart.bo.produto.PromocaoHierarquiaBO;
import br.inf.intelidata.unicloudsmart.bo.produto.PromocaoProdutoBO;
import br.inf.intelidata.unicloudsmart.bo.produto.PromocaoVariacaoBO;
import br.inf.intelidata.unicloudsmart.bo.venda.FilialBO;
import br.inf.intelidata.unicloudsmart.bo.venda.PautaPrecoBO;
import br.inf.intelidata.unicloudsmart.bo.venda.PlanoPagamentoBO;
import br.inf.intelidata.unicloudsmart.bo.venda.PromocaoBO;
import br.inf.intelidata.unicloudsmart.bo.venda.TipoDocumentoBO;
import br.inf.intelidata.unicloudsmart.bo.venda.TransportadoraBO;
import br.inf.intelidata.unicloudsmart.enumeradores.StatusObjeto;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoPessoa;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;
import br.inf.intelidata.unicloudsmart.model.produto.Extras;
import br.inf.intelidata.unicloudsmart.model.promocao.Preco;
import br.inf.intelidata.unicloudsmart.model.venda.Embalagem;
import br.inf.intelidata.unicloudsmart.model.venda.Promocao;
import br.inf.intelidata.unicloudsmart.view.comunicacao.ComunicacaoFragment;

/** Import jobs: Comunicação → IMPORTAR against the stand-in back-end. */
public class ImportacaoJobsTest extends JobTestSupport {

	/** Dialogs shown before Comunicação opened (login and home) are not the imports'. */
	private int dialogosAntes;

	/** Home → Comunicação as joao, IMPORTAR tab shown. */
	private ComunicacaoFragment abrirComunicacao() throws Exception {
		// entrar logs in and comunicacao opens the screen. The printed description appears only in
		// the test output.
		ComunicacaoFragment comunicacao = comunicacao(entrar("joao", "123"));
		System.out.println(descrever(comunicacao));
		// This must run after login and before any import, or semMensagem would skip or include
		// the wrong dialogs.
		dialogosAntes = ShadowDialog.getShownDialogs().size();
		return comunicacao;
	}

	/** Every progress dialog of the imports was closed and no message is shown. */
	private void semMensagem() {
		// This assertion fails on any dialog opened since abrirComunicacao that is still showing,
		// whether a progress dialog or a message.
		List<Dialog> dialogos = ShadowDialog.getShownDialogs();
		for (Dialog dialogo : dialogos.subList(dialogosAntes, dialogos.size())) {
			assertFalse("mensagem: " + (dialogo instanceof AlertDialog ? shadowOf((AlertDialog) dialogo).getMessage() : dialogo),
					dialogo.isShowing());
		}
	}

	/**
	 * A later client with the same server code replaces an earlier one in the map, so the map's
	 * size counts distinct codes, not rows.
	 */
	private static Map<String, Cliente> porCodigo(ComunicacaoFragment tela) throws Exception {
		Map<String, Cliente> clientes = new HashMap<String, Cliente>();
		for (Cliente c : new ClienteBO(tela).findAll()) {
			clientes.put(c.getCodigoRepresentada(), c);
		}
		return clientes;
	}

	@Test
	public void j35ImportaClientes() throws Exception {
		ComunicacaoFragment comunicacao = abrirComunicacao();
		// a client registered on the device and never exported
		Cliente local = new Cliente();
		local.setTipoPessoa(TipoPessoa.FISICA);
		local.setNome("CLIENTE DO APARELHO");
		local.setCpf("111.444.777-35");
		// The local client is saved before the import and has no server counterpart.
		new ClienteBO(comunicacao).CRUD(local, Transacao.INCLUIR);

		acionar(comunicacao, R.id.bt_import_clientes);
		semMensagem();

		// every page (2 clients each) up to the 404 end
		Map<String, Cliente> clientes = porCodigo(comunicacao);
		// Five server clients plus the local one give six distinct codes, which means every page
		// was read.
		assertEquals(6, clientes.size());
		Cliente bomPreco = clientes.get("101");
		assertEquals("MERCADO BOM PRECO", bomPreco.getNomeFantasia());
		assertEquals(StatusObjeto.ATUALIZADO, bomPreco.getStatusObjeto());
		assertFalse(bomPreco.isInativo());
		assertEquals("compras@bompreco.com.br", bomPreco.getContato().getEmail());
		assertEquals("AVENIDA PAULISTA", bomPreco.getEndereco().getEndereco());
		// The delivery and billing addresses are filled from separate server fields, each with its
		// own complemento.
		assertEquals("DOCA", bomPreco.getEnderecoEntrega().getComplemento());
		assertEquals("SALA 5", bomPreco.getEnderecoCobranca().getComplemento());
		assertEquals("JOSE DA SILVA", clientes.get("102").getNome());
		assertFalse(clientes.get("104").isPermiteVender());
		// the client the import does not hold is set inactive
		assertTrue(new ClienteBO(comunicacao).findByID(local.getId()).isInativo());
		// A finished import leaves at least one synchronisation record.
		assertFalse(new SincronizacaoBO(comunicacao).findAll().isEmpty());
	}

	@Test
	public void clienteSemCodigoNoServidorAchadoPeloCnpj() throws Exception {
		ComunicacaoFragment comunicacao = abrirComunicacao();
		ClienteBO clienteBO = new ClienteBO(comunicacao);
		Cliente bomPreco = new Cliente();
		bomPreco.setTipoPessoa(TipoPessoa.JURIDICA);
		bomPreco.setNomeFantasia("BOM PRECO");
		bomPreco.setCnpj("12.345.678/0001-95");
		// The local copy carries code 101 and the server's CNPJ, so the import must update it
		// rather than add a client.
		bomPreco.setCodigoRepresentada("101");
		clienteBO.CRUD(bomPreco, Transacao.INCLUIR);
		Cliente local = new Cliente();
		local.setTipoPessoa(TipoPessoa.FISICA);
		local.setNome("CLIENTE DO APARELHO");
		local.setCpf("111.444.777-35");
		clienteBO.CRUD(local, Transacao.INCLUIR);
		// the server sends the client 101 without its code: it is still found by its CNPJ
		((ObjectNode) servidor.getStore().getDados().get("clientes").get(0)).put("codigo", "");

		acionar(comunicacao, R.id.bt_import_clientes);
		// The name now matches the server's, which shows the row without a code was matched by
		// CNPJ.
		assertEquals("MERCADO BOM PRECO", clienteBO.findByID(bomPreco.getId()).getNomeFantasia());
		// The local person client keeps type FISICA, so the server row with an empty code was not
		// applied to it.
		assertEquals(TipoPessoa.FISICA, clienteBO.findByID(local.getId()).getTipoPessoa());
	}

	@Test
	public void j36e37ImportaProdutosEEmbalagens() throws Exception {
		// the server names the first extra field and fills it on one product
		for (JsonNode produto : servidor.getStore().getDados().get("produtos")) {
			((ObjectNode) produto).put("nomeextra1", "MARCA").put("tipoextra1", "Texto");
		}
		((ObjectNode) servidor.getStore().getDados().get("produtos").get(0)).put("extra1", "COLA BOA");
		// The store is edited before the screen opens, and the import then reads the edited rows.
		ComunicacaoFragment comunicacao = abrirComunicacao();
		acionar(comunicacao, R.id.bt_import_produtos);
		semMensagem();
		// pages of 3 until the empty one
		assertEquals(6, new ProdutoBO(comunicacao).findAll().size());
		assertTrue(new ProdutoBO(comunicacao).buscarPorCodigoNaRepresentada("1006").isInativo());
		assertEquals("COLA BOA", new ProdutoBO(comunicacao).buscarPorCodigoNaRepresentada("1001").getExtra1());
		// Extra-field labels are kept once per class, under "Produto", not per product, and
		// "Texto" maps to TipoCampoExtra.TEXTO.
		Extras rotulos = new ExtrasBO(comunicacao).buscarPorClasse("Produto");
		assertEquals("MARCA", rotulos.getExtra1());
		assertEquals(TipoCampoExtra.TEXTO, rotulos.getTipoExtra1());
		// the packaging import ran by itself after the last product page
		assertEquals(3, new EmbalagemBO(comunicacao).findAll().size());

		// J37 on its own: the same packagings again, each on its product
		acionar(comunicacao, R.id.bt_import_embalagem);
		semMensagem();
		// The count is still 3 after importing again, so rows are updated, not duplicated.
		assertEquals(3, new EmbalagemBO(comunicacao).findAll().size());
		// each packaging is reached from its product (foreign CD_PRODUTO)
		ProdutoBO produtos = new ProdutoBO(comunicacao);
		Embalagem caixa = produtos.buscarPorCodigoNaRepresentada("1001").getEmbalagens().iterator().next();
		assertEquals("CX", caixa.getUnidadeMedida());
		// The BigDecimal values are compared with compareTo, so 6 equals 6.00 and 54.00 equals
		// 54.0 despite the different scale.
		assertEquals(0, caixa.getFatorConversao().compareTo(new BigDecimal("6")));
		assertEquals(0, caixa.getPreco().compareTo(new BigDecimal("54.00")));
		assertEquals("FD", produtos.buscarPorCodigoNaRepresentada("1003").getEmbalagens().iterator().next().getUnidadeMedida());
		// A product without packaging has an empty collection, not null.
		assertTrue(produtos.buscarPorCodigoNaRepresentada("1004").getEmbalagens().isEmpty());
	}

	@Test
	public void j38a41e43ImportaListas() throws Exception {
		// plan 003 with a fractional percentage
		((ObjectNode) servidor.getStore().getDados().get("condicoesPagamento").get(2)).put("percentual", 2.5);
		ComunicacaoFragment comunicacao = abrirComunicacao();
		acionar(comunicacao, R.id.bt_import_transportadoras);
		acionar(comunicacao, R.id.bt_import_planos_pagamentos);
		acionar(comunicacao, R.id.bt_import_tipo_documento);
		acionar(comunicacao, R.id.bt_import_filiais);
		acionar(comunicacao, R.id.bt_import_pautas_preco);
		semMensagem();

		assertEquals("TRANSPORTES RAPIDO LTDA", new TransportadoraBO(comunicacao).buscarPorCodigoNaRepresentada("T01").getDescricao());
		assertEquals(2, new TransportadoraBO(comunicacao).findAll().size());
		assertEquals(3, new PlanoPagamentoBO(comunicacao).findAll().size());
		assertEquals("30/60/90 DIAS", new PlanoPagamentoBO(comunicacao).buscarPorCodigoNaRepresentada("003").getDescricao());
		// The fractional 2.5 set on the server survives the import.
		assertEquals(0, new PlanoPagamentoBO(comunicacao).buscarPorCodigoNaRepresentada("003").getPercentual().compareTo(new BigDecimal("2.5")));
		assertEquals(3, new TipoDocumentoBO(comunicacao).findAll().size());
		assertEquals("BOLETO BANCARIO", new TipoDocumentoBO(comunicacao).buscarPorCodigoNaRepresentada("1").getDescricao());
		// Branches and price lists are looked up by server id, not by code.
		assertEquals("DISTRIBUIDORA EXEMPLO LTDA - FILIAL CAMPINAS", new FilialBO(comunicacao).buscarPorIdRepresentada(2L).getRazaoSocial());
		assertEquals(2, new FilialBO(comunicacao).findAll().size());
		assertEquals(3, new PautaPrecoBO(comunicacao).findAll().size());
		assertEquals("ATACADO", new PautaPrecoBO(comunicacao).buscarPorIdRepresentada(1L).getDescricao());
	}

	@Test
	public void planosEPautasQueOServidorNaoTemFicamInativos() throws Exception {
		ComunicacaoFragment comunicacao = abrirComunicacao();
		// The first import stores all three plans and three pautas.
		acionar(comunicacao, R.id.bt_import_planos_pagamentos);
		acionar(comunicacao, R.id.bt_import_pautas_preco);
		// the server drops plan 003 and pauta 2
		ObjectNode dados = servidor.getStore().getDados();
		((ArrayNode) dados.get("condicoesPagamento")).remove(2);
		((ArrayNode) dados.get("pautas")).remove(2);
		// The second import runs after the server dropped plan 003 and pauta 2.
		acionar(comunicacao, R.id.bt_import_planos_pagamentos);
		acionar(comunicacao, R.id.bt_import_pautas_preco);
		semMensagem();

		PlanoPagamentoBO planos = new PlanoPagamentoBO(comunicacao);
		// Three rows each remain, since dropped records are kept but flagged inactive.
		assertEquals(3, planos.findAll().size());
		assertEquals(3, new PautaPrecoBO(comunicacao).findAll().size());
		assertTrue(planos.buscarPorCodigoNaRepresentada("003").isInativo());
		// Plans still sent stay active.
		assertFalse(planos.buscarPorCodigoNaRepresentada("002").isInativo());
		PautaPrecoBO pautas = new PautaPrecoBO(comunicacao);
		assertTrue(pautas.buscarPorIdRepresentada(2L).isInativo());
		assertFalse(pautas.buscarPorIdRepresentada(1L).isInativo());
	}

	@Test
	public void j42ImportaPromocoes() throws Exception {
		// one variation row too, so all seven kinds come in the zip
		ObjectNode variacao = ((ArrayNode) servidor.getStore().getDados().get("promocoesVariacao")).addObject();
		variacao.put("id", 1).put("codigo", "1").put("descricao", "SABOR LIMAO").put("idProduto", 1)
				.put("idPromocao", 1).put("percentual", 3).put("produto", "1001").put("selecionado", false)
				.put("valor", 0).put("variacao", 2);
		ComunicacaoFragment comunicacao = abrirComunicacao();
		// Products and price lists come first, because the promotion query below looks up product
		// 1001 and pauta 1 on the device.
		acionar(comunicacao, R.id.bt_import_produtos);
		acionar(comunicacao, R.id.bt_import_pautas_preco);
		acionar(comunicacao, R.id.bt_import_promocoes);
		// a second import updates the same rows
		acionar(comunicacao, R.id.bt_import_promocoes);
		semMensagem();

		Preco preco = new PrecoBO(comunicacao).findAll().iterator().next();
		assertEquals("1005", preco.getProduto());
		assertEquals("1", preco.getFilial());
		assertEquals(0, preco.getPreco().compareTo(new BigDecimal("12.00")));
		Promocao promocao = new PromocaoBO(comunicacao).buscarPorIdRepresentada(1L);
		assertEquals("PROMOCAO REFRIGERANTE COLA", promocao.getNome());
		// The imported period covers the current time, so the promotion is in force.
		assertTrue(promocao.getDataInicial().before(new Date()) && promocao.getDataFinal().after(new Date()));
		assertEquals("1", new PromocaoFilialBO(comunicacao).findAll().iterator().next().getFilial());
		assertEquals(Long.valueOf(20), new PromocaoFornecedorBO(comunicacao).findAll().iterator().next().getIdFornecedor());
		assertEquals(0, new PromocaoFornecedorHierarquiaBO(comunicacao).findAll().iterator().next().getValor().compareTo(new BigDecimal("1.99")));
		assertEquals(Integer.valueOf(2), new PromocaoVariacaoBO(comunicacao).findAll().iterator().next().getVariacao());
		// the product promotion is found by the catalogue's own query (the -10% on 1001)
		Collection<HashMap<String, Object>> achadas = new PromocaoProdutoBO(comunicacao).buscarPromocaoPorProdutoPeriodoPauta(
				new ProdutoBO(comunicacao).buscarPorCodigoNaRepresentada("1001"), new PautaPrecoBO(comunicacao).buscarPorIdRepresentada(1L));
		// Only one promotion applies to 1001 in pauta 1.
		assertEquals(1, achadas.size());
		// The query returns plain Objects in a map, so the value is converted through toString to
		// BigDecimal and compares equal to 10 whatever its numeric type.
		assertEquals(0, new BigDecimal(achadas.iterator().next().get("percentual").toString()).compareTo(BigDecimal.TEN));

		// These counts come after two imports and match a single import, so nothing was added
		// twice.
		assertEquals(2, new PrecoBO(comunicacao).findAll().size());
		assertEquals(4, new PromocaoBO(comunicacao).findAll().size());
		assertEquals(1, new PromocaoProdutoBO(comunicacao).findAll().size());
		assertEquals(1, new PromocaoFilialBO(comunicacao).findAll().size());
		assertEquals(1, new PromocaoVariacaoBO(comunicacao).findAll().size());
		assertEquals(1, new PromocaoFornecedorBO(comunicacao).findAll().size());
		assertEquals(1, new PromocaoFornecedorHierarquiaBO(comunicacao).findAll().size());
		assertEquals(1, new PromocaoHierarquiaBO(comunicacao).findAll().size());
	}

	@Test
	public void j44ImportaTudo() throws Exception {
		ComunicacaoFragment comunicacao = abrirComunicacao();
		// joao's discount limit changed on the server since the login
		((ObjectNode) servidor.getStore().getDados().get("usuarios").get(0)).put("percentualDesconto", 12);
		acionar(comunicacao, R.id.bt_import_all);
		semMensagem();
		// findLast returns the stored user, whose discount limit of 12 came from this import, not
		// from the login.
		assertEquals(0, new UsuarioBO(comunicacao).findLast().getPercentualDesconto().compareTo(new BigDecimal("12")));
		// There are only the five server clients, because this test adds no local client.
		assertEquals(5, new ClienteBO(comunicacao).findAll().size());
		assertEquals(6, new ProdutoBO(comunicacao).findAll().size());
		assertEquals(3, new EmbalagemBO(comunicacao).findAll().size());
		assertEquals(2, new TransportadoraBO(comunicacao).findAll().size());
		assertEquals(3, new PlanoPagamentoBO(comunicacao).findAll().size());
		assertEquals(3, new PautaPrecoBO(comunicacao).findAll().size());
		assertEquals(3, new TipoDocumentoBO(comunicacao).findAll().size());
		assertEquals(2, new FilialBO(comunicacao).findAll().size());
		assertEquals(4, new PromocaoBO(comunicacao).findAll().size());
		assertEquals(2, new PrecoBO(comunicacao).findAll().size());
	}

	@Test
	public void listaVaziaETransportadoraSemEstado() throws Exception {
		ComunicacaoFragment comunicacao = abrirComunicacao();
		ArrayNode transportadoras = (ArrayNode) servidor.getStore().getDados().get("transportadoras");
		// The list is copied before removeAll so it can be restored for the second import.
		ArrayNode copia = transportadoras.deepCopy();
		transportadoras.removeAll();
		acionar(comunicacao, R.id.bt_import_transportadoras);
		// An empty list produces a message, not an error.
		esperarMensagem("Dados não encontrados no servidor!");

		// The carriers are restored, and T02 is then given a null estado.
		transportadoras.addAll(copia);
		((ObjectNode) transportadoras.get(1)).putNull("estado");
		acionar(comunicacao, R.id.bt_import_transportadoras);
		// The message names the carrier's code and the missing state.
		esperarMensagem("A transportadora T02, está com o cadastro incorreto no servidor.\n\nEstado da transportadora não encontrado.");
		// Not even the valid T01 was stored, because the malformed T02 stopped the whole carrier
		// import.
		assertEquals(0, new TransportadoraBO(comunicacao).findAll().size());
	}
}
