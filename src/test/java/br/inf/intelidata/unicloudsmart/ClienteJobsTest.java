/*
 * Robolectric job tests for clients: listing and paging, searching, creating, editing, deleting,
 * validation rules, rebuilding a form, and picking a client inside a sale. Each test logs in and
 * imports the clients itself, opens the screens from home and drives them through views, menu
 * items and dialogs. The database is then read through ClienteBO to confirm what was stored. The
 * salvar helper tells a failed save from a good one by whether a new dialog appeared, so a save
 * that passes validation must show no message.
 */
package br.inf.intelidata.unicloudsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import br.inf.intelidata.unicloud.app.MainActivity;
import br.inf.intelidata.unicloud.app.componentes.BrowseActivity;
import br.inf.intelidata.unicloud.app.componentes.LookupEditCliente;
import br.inf.intelidata.unicloudsmart.bo.cliente.ClienteBO;
import br.inf.intelidata.unicloudsmart.bo.venda.VendaBO;
import br.inf.intelidata.unicloudsmart.enumeradores.Estados;
import br.inf.intelidata.unicloudsmart.enumeradores.SearchItem;
import br.inf.intelidata.unicloudsmart.enumeradores.StatusObjeto;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoPessoa;
import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;
import br.inf.intelidata.unicloudsmart.model.venda.Venda;
import br.inf.intelidata.unicloudsmart.view.cliente.ClienteFragment;
import br.inf.intelidata.unicloudsmart.view.cliente.ListaClientesView;
import br.inf.intelidata.unicloudsmart.view.venda.VendaFragment;

/** Client jobs J10-J14 and the client lookup of a sale (J45), run from the home screen. */
public class ClienteJobsTest extends JobTestSupport {

	/** Logs in as joao, imports the clients in Comunicação and opens Clientes from home. */
	private ListaClientesView abrirLista() throws Exception {
		MainActivity home = entrar("joao", "123");
		// Only the clients are imported, so the list starts with the five imported clients.
		acionar(comunicacao(home), R.id.bt_import_clientes);
		clicar(home, R.id.botao_lista_cliente);
		return proxima(home);
	}

	private static ListView listaDe(Activity tela) {
		return (ListView) tela.findViewById(R.id.lv_pontovenda_clientes);
	}

	/** Texts of one row as the adapter draws it. */
	private static String linha(ListView lv, int posicao) {
		// Passing a null convertView builds the row fresh from the adapter rather than reading
		// what is on screen.
		View v = lv.getAdapter().getView(posicao, null, lv);
		StringBuilder s = new StringBuilder();
		for (int id : new int[] { R.id.tv_pontovendaitem_option1, R.id.tv_pontovendaitem_option2,
				R.id.tv_pontovendaitem_option3, R.id.tv_pontovendaitem_situacao_cliente }) {
			// Each of the four cells is followed by '|', so an empty status ends in "||" and a
			// blocked client ends in "Bloqueado|".
			s.append(((TextView) v.findViewById(id)).getText()).append('|');
		}
		return s.toString();
	}


	/** Presses save and, when a message shows, returns it (answering OK); null when none shows. */
	private static String salvar(ClienteFragment cadastro) {
		// The count of dialogs shown so far is taken before and after the click. Any increase
		// means the save produced a message.
		int antes = dialogos();
		shadowOf(cadastro).clickMenuItem(R.id.m_cadastro_cliente_salvar);
		if (dialogos() == antes) {
			return null;
		}
		String mensagem = ultimaMensagem();
		// The positive button closes the message so the next step can act on the form again.
		responder(DialogInterface.BUTTON_POSITIVE);
		return mensagem;
	}

	private static int dialogos() {
		// ShadowDialog keeps every dialog shown in the test, so its size grows with each new one.
		return org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
	}

	private static void uf(Activity tela, int id, Estados estado) {
		((Spinner) tela.findViewById(id)).setSelection(estado.ordinal());
	}

	private static Cliente porCodigo(Activity tela, String codigo) throws Exception {
		return new ClienteBO(tela).buscarPorCodigoNaRepresentada(codigo);
	}

	@Test
	public void j10ListaClientes() throws Exception {
		ListaClientesView lista = abrirLista();
		System.out.println(descrever(lista));
		ListView lv = listaDe(lista);
		// Page 1 holds all five clients. Index 3 is client 104, which is blocked.
		assertEquals(5, lv.getAdapter().getCount());
		assertEquals("Código: 101|MERCADO BOM PRECO|CNPJ: 12.345.678/0001-95||", linha(lv, 0));
		assertEquals("Código: 102|JOSE DA SILVA|CPF: 123.456.789-09||", linha(lv, 1));
		assertEquals("Código: 104|ANA PEREIRA|CPF: 529.982.247-25|Bloqueado|", linha(lv, 3));
		View prev = lista.findViewById(R.id.prev), next = lista.findViewById(R.id.next);
		assertFalse(prev.isEnabled());

		// The second page is empty: next turns off, prev on; prev brings page one back.
		clicar(lista, R.id.next);
		// The second page has no rows.
		assertEquals(0, lv.getAdapter().getCount());
		assertFalse(next.isEnabled());
		assertTrue(prev.isEnabled());
		clicar(lista, R.id.prev);
		assertEquals(5, lv.getAdapter().getCount());
		assertFalse(prev.isEnabled());
	}

	@Test
	public void j11PesquisaClientes() throws Exception {
		ListaClientesView lista = abrirLista();
		ListView lv = listaDe(lista);
		// The search action view of the menu (sp_search + tv_search).
		EditText texto = (EditText) campoPrivado(lista, "editsearch");
		Spinner campoBusca = (Spinner) ((View) texto.getParent()).findViewById(R.id.sp_search);
		// Three search fields: 0 Código, 1 Razão Social, 2 Nome/Fantasia.
		assertEquals(3, campoBusca.getAdapter().getCount());

		texto.setText("103");
		// Setting the text filters at once, with no wait needed.
		assertEquals(1, lv.getAdapter().getCount());
		assertTrue(linha(lv, 0).startsWith("Código: 103|PADARIA PAO QUENTE|"));

		texto.setText("padaria");
		// Text that is not a number in the code field is refused with a message instead of being
		// searched.
		assertEquals("Na consulta por código, o valor deve ser númerico ( 1, 2, 3 ...100 )", ultimaMensagem());
		responder(DialogInterface.BUTTON_POSITIVE);

		campoBusca.setSelection(1); // Razão Social
		texto.setText("central");
		assertEquals(1, lv.getAdapter().getCount());
		assertTrue(linha(lv, 0).startsWith("Código: 105|SUPERMERCADO CENTRAL|"));
		texto.setText("d'agua");
		// Text with an apostrophe simply matches nothing.
		assertEquals(0, lv.getAdapter().getCount());

		campoBusca.setSelection(2); // Nome/Fantasia
		texto.setText("silva");
		assertEquals(1, lv.getAdapter().getCount());
		assertTrue(linha(lv, 0).startsWith("Código: 102|JOSE DA SILVA|"));
		texto.setText("d'agua");
		assertEquals(0, lv.getAdapter().getCount());

		// Clearing the text reloads the page.
		texto.setText("");
		assertEquals(5, lv.getAdapter().getCount());
	}

	@Test
	public void j12CadastraCliente() throws Exception {
		ListaClientesView lista = abrirLista();
		shadowOf(lista).clickMenuItem(R.id.menu_action_add);
		// The start intent is read before the form opens so the form's result can later be handed
		// back to the list with receiveResult.
		Intent pedido = shadowOf(lista).peekNextStartedActivity();
		ClienteFragment cadastro = proxima(lista);
		assertEquals("Incluir - Cliente", cadastro.getTitle().toString());

		clicar(cadastro, R.id.rb_cadastroclientegeral_fisica);
		digitar(cadastro, R.id.et_cadastroclientegeral_nome_fantasia, "CARLOS NOVO");
		digitar(cadastro, R.id.et_cadastroclientegeral_cpf, "11144477735");
		digitar(cadastro, R.id.et_cadastroclientegeral_registrogeral, "12345678");
		// backspace takes the mask's "." away like any other character
		EditText cep = (EditText) cadastro.findViewById(R.id.et_cadastroclienteendereco_cep);
		cep.setText("13");
		// The CEP mask adds "." after two digits. Deleting that "." leaves "13", which shows that
		// backspace over the mask is not blocked.
		assertEquals("13.", cep.getText().toString());
		cep.getText().delete(2, 3);
		assertEquals("13", cep.getText().toString());
		digitar(cadastro, R.id.et_cadastroclienteendereco_cep, "13010000");
		digitar(cadastro, R.id.et_cadastroclienteendereco_endereco, "RUA DAS FLORES");
		digitar(cadastro, R.id.et_cadastroclienteendereco_cidade, "CAMPINAS");
		uf(cadastro, R.id.sp_cadastroclienteendereco_uf, Estados.SP);
		digitar(cadastro, R.id.et_cadastroclientecontato_email, "carlos@exemplo.com");
		digitar(cadastro, R.id.et_cliente_observacao, "NOVO");
		digitar(cadastro, R.id.et_cliente_endereco_cobranca_cidade, "CAMPINAS");
		digitar(cadastro, R.id.et_cliente_endereco_entrega_cidade, "JUNDIAI");
		uf(cadastro, R.id.sp_cliente_endereco_entrega_uf, Estados.MG);
		assertEquals("13.010-000", ((EditText) cadastro.findViewById(R.id.et_cadastroclienteendereco_cep)).getText().toString());
		// The credit limit cannot be edited when creating a client.
		assertFalse(cadastro.findViewById(R.id.et_cliente_credito_limitecredito).isEnabled());

		// a write that fails shows its error and keeps the screen with what was typed
		SQLiteDatabase banco = new ClienteBO(lista).getRepository().getHelper().getWritableDatabase();
		// This trigger aborts every insert into CLIENTE. Saving therefore fails with an error
		// message, and the form stays open with what was typed.
		banco.execSQL("CREATE TRIGGER falha BEFORE INSERT ON CLIENTE BEGIN SELECT RAISE(ABORT, 'falha'); END");
		assertNotNull(salvar(cadastro));
		assertFalse(cadastro.isFinishing());
		banco.execSQL("DROP TRIGGER falha");
		// Once the trigger is dropped, the same form saves with no message and finishes.
		assertNull(salvar(cadastro));
		assertTrue(cadastro.isFinishing());
		shadowOf(lista).receiveResult(pedido, shadowOf(cadastro).getResultCode(), shadowOf(cadastro).getResultIntent());
		// Handing the result back reloads the list, which now has six clients.
		assertEquals(6, listaDe(lista).getAdapter().getCount());

		Cliente novo = null;
		for (Cliente c : new ClienteBO(lista).buscarTodos()) {
			if ("CARLOS NOVO".equals(c.getNome())) {
				// The client is found by name and then reloaded through findByID before its fields
				// are checked.
				novo = new ClienteBO(lista).findByID(c.getId());
			}
		}
		assertEquals(TipoPessoa.FISICA, novo.getTipoPessoa());
		assertEquals("111.444.777-35", novo.getCpf());
		// A client created on the device is stored as INCLUIDO_DISPOSITIVO, with its CPF in the
		// formatted mask.
		assertEquals(StatusObjeto.INCLUIDO_DISPOSITIVO, novo.getStatusObjeto());
		assertTrue(novo.isPermiteVender());
		assertEquals("NOVO", novo.getObservacao());
		assertEquals("CAMPINAS", novo.getEndereco().getMunicipio());
		assertEquals(Estados.SP, novo.getEndereco().getEstado());
		assertEquals("carlos@exemplo.com", novo.getContato().getEmail());
		assertEquals("CAMPINAS", novo.getEnderecoCobranca().getMunicipio());
		assertEquals("JUNDIAI", novo.getEnderecoEntrega().getMunicipio());
		assertEquals(Estados.MG, novo.getEnderecoEntrega().getEstado());
	}

	/** J12 / J13: a form rebuilt by the system, e.g. on rotation, saves what it shows. */
	@Test
	public void cadastroRecriadoSalvaOQueMostra() throws Exception {
		ListaClientesView lista = abrirLista();
		acaoNaLista(lista, R.id.lv_pontovenda_clientes, 0, R.id.menu_editar);
		// A controller is used so the form can be recreated, as happens on rotation.
		ActivityController<ClienteFragment> tela = controle(lista);
		digitar(tela.get(), R.id.et_cadastroclientegeral_razaosocial, "MERCADO BOM PRECO SA");
		ClienteFragment edicao = tela.recreate().get();
		assertNull(salvar(edicao));
		assertTrue(edicao.isFinishing());
		// The save edits the existing client rather than inserting a copy, so there are still
		// five.
		assertEquals(5, new ClienteBO(lista).buscarTodos().size());
		assertEquals("MERCADO BOM PRECO SA", porCodigo(lista, "101").getRazaoSocial());
	}

	@Test
	public void regrasDeValidacaoDoCliente() throws Exception {
		ListaClientesView lista = abrirLista();
		shadowOf(lista).clickMenuItem(R.id.menu_action_add);
		ClienteFragment cadastro = proxima(lista);

		// Pessoa física
		clicar(cadastro, R.id.rb_cadastroclientegeral_fisica);
		// Each save stops at the first rule that fails. The messages therefore come in order:
		// name, CPF, CPF check digits, then RG, which is also marked on its field.
		assertEquals("Campo nome não pode ser nulo ", salvar(cadastro));
		digitar(cadastro, R.id.et_cadastroclientegeral_nome_fantasia, "FULANO");
		assertEquals("Campo CPF não pode ser nulo ", salvar(cadastro));
		digitar(cadastro, R.id.et_cadastroclientegeral_cpf, "12345678900");
		assertEquals("CPF é invalido ", salvar(cadastro));
		digitar(cadastro, R.id.et_cadastroclientegeral_cpf, "98765432100");
		assertEquals("Campo registro geral não pode ser nulo ", salvar(cadastro));
		assertEquals("Campo obrigatório",
				((EditText) cadastro.findViewById(R.id.et_cadastroclientegeral_registrogeral)).getError().toString());

		// Pessoa jurídica: switching clears the CPF
		clicar(cadastro, R.id.rb_cadastroclientegeral_juridica);
		// Switching to pessoa jurídica clears the CPF that was typed for pessoa física.
		assertEquals("", ((EditText) cadastro.findViewById(R.id.et_cadastroclientegeral_cpf)).getText().toString());
		digitar(cadastro, R.id.et_cadastroclientegeral_nome_fantasia, "");
		assertEquals("Campo nome fantasia não pode ser nulo ", salvar(cadastro));
		digitar(cadastro, R.id.et_cadastroclientegeral_nome_fantasia, "LOJA NOVA");
		assertEquals("Campo CNPJ não pode ser nulo ", salvar(cadastro));
		digitar(cadastro, R.id.et_cadastroclientegeral_cnpj, "33444555000182");
		// 33444555000182 fails the CNPJ check digits, while 33444555000181 passes.
		assertEquals("CNPJ é invalido ", salvar(cadastro));
		digitar(cadastro, R.id.et_cadastroclientegeral_cnpj, "33444555000181");
		assertEquals("Campo razão social não pode ser vazio ", salvar(cadastro));
		digitar(cadastro, R.id.et_cadastroclientegeral_razaosocial, "LOJA NOVA LTDA");
		assertEquals("Campo inscrição estadual não pode ser vazio ", salvar(cadastro));
		digitar(cadastro, R.id.et_cadastroclientegeral_inscricaoestadual, "ISENTA");
		// "ISENTA" is refused: only digits or the exact word ISENTO are accepted.
		assertEquals("Campo inscrição estadual deve conter números ou a palavra ISENTO ", salvar(cadastro));
		assertFalse(cadastro.isFinishing());

		// Length limit: 51 letters in a 50-letter field
		String longo = "ABCDEFGHIJABCDEFGHIJABCDEFGHIJABCDEFGHIJABCDEFGHIJX";
		digitar(cadastro, R.id.et_cadastroclientegeral_razaosocial, longo);
		assertEquals("Campo limitado em 50 letras", ultimaMensagem());
		responder(DialogInterface.BUTTON_POSITIVE);
		// Typing 51 letters shows the limit message and keeps only the first 50.
		assertEquals(longo.substring(0, 50),
				((EditText) cadastro.findViewById(R.id.et_cadastroclientegeral_razaosocial)).getText().toString());

		// ISENTO passes; the city is still required
		digitar(cadastro, R.id.et_cadastroclientegeral_inscricaoestadual, "ISENTO");
		assertEquals("Campo cidade não pode ser vazio ", salvar(cadastro));
		digitar(cadastro, R.id.et_cadastroclienteendereco_cidade, "CAMPINAS");
		assertNull(salvar(cadastro));
		assertTrue(cadastro.isFinishing());
		Cliente loja = null;
		// Finds the new client by trade name. If several match, the last one is kept.
		for (Cliente c : new ClienteBO(lista).buscarClientePorFiltro("loja nova", SearchItem.NOME_FANTASIA)) {
			loja = c;
		}
		// The CNPJ is stored in its formatted mask.
		assertEquals("33.444.555/0001-81", loja.getCnpj());
		assertEquals(TipoPessoa.JURIDICA, loja.getTipoPessoa());
	}

	@Test
	public void j13EditaCliente() throws Exception {
		ListaClientesView lista = abrirLista();
		acaoNaLista(lista, R.id.lv_pontovenda_clientes, 0, R.id.menu_editar);
		ClienteFragment edicao = proxima(lista);
		// The subtitle shows the code and name of the client being edited.
		assertEquals("101 - MERCADO BOM PRECO", String.valueOf(edicao.getActionBar().getSubtitle()));
		// Every tab shows the stored client.
		assertEquals("12.345.678/0001-95", ((EditText) edicao.findViewById(R.id.et_cadastroclientegeral_cnpj)).getText().toString());
		assertEquals("SAO PAULO", ((EditText) edicao.findViewById(R.id.et_cadastroclienteendereco_cidade)).getText().toString());
		assertEquals(Estados.SP, ((Spinner) edicao.findViewById(R.id.sp_cadastroclienteendereco_uf)).getSelectedItem());
		assertEquals("compras@bompreco.com.br", ((EditText) edicao.findViewById(R.id.et_cadastroclientecontato_email)).getText().toString());
		// The credit limit is shown with Brazilian separators.
		assertEquals("5.000,00", ((EditText) edicao.findViewById(R.id.et_cliente_credito_limitecredito)).getText().toString());
		assertEquals("FINANCEIRO", ((EditText) edicao.findViewById(R.id.et_cliente_endereco_cobranca_nome)).getText().toString());

		digitar(edicao, R.id.et_cadastroclientegeral_razaosocial, "MERCADO BOM PRECO SA");
		digitar(edicao, R.id.et_cadastroclienteendereco_cidade, "OSASCO");
		uf(edicao, R.id.sp_cadastroclienteendereco_uf, Estados.RJ);
		digitar(edicao, R.id.et_cliente_endereco_entrega_numero, "55");
		assertNull(salvar(edicao));
		assertTrue(edicao.isFinishing());

		Cliente salvo = new ClienteBO(lista).findByID(porCodigo(lista, "101").getId());
		// An edited client is stored as ALTERADO_DISPOSITIVO. Fields that were not touched, such
		// as the e-mail, keep their values.
		assertEquals(StatusObjeto.ALTERADO_DISPOSITIVO, salvo.getStatusObjeto());
		assertEquals("MERCADO BOM PRECO SA", salvo.getRazaoSocial());
		assertEquals("OSASCO", salvo.getEndereco().getMunicipio());
		assertEquals(Estados.RJ, salvo.getEndereco().getEstado());
		assertEquals("55", salvo.getEnderecoEntrega().getNumero());
		assertEquals("compras@bompreco.com.br", salvo.getContato().getEmail());
	}

	@Test
	public void j14ExcluiClienteERecusaComVendas() throws Exception {
		ListaClientesView lista = abrirLista();
		// 103 has no sales: confirmed, it leaves the list.
		acaoNaLista(lista, R.id.lv_pontovenda_clientes, 2, R.id.menu_excluir);
		assertEquals("O cliente [ 103 - PADARIA PAO QUENTE ] será EXCLUIDO ! \n\nDeseja Continuar ?", ultimaMensagem());
		responder(DialogInterface.BUTTON_POSITIVE);
		assertEquals(4, listaDe(lista).getAdapter().getCount());
		assertNull(porCodigo(lista, "103"));

		// 101 with a sale is refused and stays.
		Venda venda = new Venda();
		venda.setCliente(porCodigo(lista, "101"));
		// A sale for client 101 is saved straight through VendaBO, without the sale screen.
		new VendaBO(lista).add(venda);
		acaoNaLista(lista, R.id.lv_pontovenda_clientes, 0, R.id.menu_excluir);
		// The delete is confirmed first. Only after that is it refused, because client 101 has
		// sales.
		responder(DialogInterface.BUTTON_POSITIVE);
		assertEquals("O Cliente 101 - MERCADO BOM PRECO\nnão pode ser excluido, pois já tem vendas lançadas para ele",
				ultimaMensagem());
		assertEquals(4, listaDe(lista).getAdapter().getCount());
	}

	@Test
	public void j45LookupDeClienteNaVenda() throws Exception {
		entrarEImportarTudo();
		MainActivity home = iniciar(MainActivity.class);
		clicar(home, R.id.botao_venda);
		VendaFragment venda = proxima(home);
		View lookup = venda.findViewById(R.id.le_venda_cliente);
		EditText codigo = (EditText) lookup.findViewById(R.id.editText1);
		TextView info = (TextView) lookup.findViewById(R.id.textView1);

		// Code + IME action
		codigo.setText("102");
		// The done action on the keyboard looks up the client by the typed code.
		codigo.onEditorAction(EditorInfo.IME_ACTION_DONE);
		ShadowLooper.idleMainLooper();
		assertEquals("102 - JOSE DA SILVA", info.getText().toString());

		// An unknown code shows the not-found text.
		codigo.setText("999");
		codigo.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Cliente não encontrado. ", info.getText().toString());

		// A blocked client is refused
		codigo.setText("104");
		codigo.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Cliente Bloqueado para venda.\n\nNão é permitido emitir venda para cliente bloqueado.", ultimaMensagem());
		responder(DialogInterface.BUTTON_POSITIVE);
		// A blocked client is refused with a message, and the code field is reset to "0".
		assertEquals("0", codigo.getText().toString());
		assertEquals("Cliente bloqueado. ", info.getText().toString());

		// Search button → paged browse → pick a row
		lookup.findViewById(R.id.button1).performClick();
		// The result intent is read before the browse screen opens so the pick can later be handed
		// back to the sale.
		Intent pedido = shadowOf(venda).peekNextStartedActivityForResult().intent;
		BrowseActivity<?> browse = proxima(venda);
		ListView lv = (ListView) browse.findViewById(R.id.lv_lista_pesquisa);
		assertEquals(5, lv.getAdapter().getCount());
		// Searching by Nome/Fantasia starts at three letters.
		EditText texto = (EditText) campoPrivado(browse, "editsearch");
		((Spinner) campoPrivado(browse, "spSearch")).setSelection(2);
		// Nome/Fantasia (position 2) filters only from three letters, so "me" leaves all five
		// rows.
		texto.setText("me");
		assertEquals(5, lv.getAdapter().getCount());
		texto.setText("padaria");
		assertEquals(1, lv.getAdapter().getCount());
		texto.setText("");
		// Clearing the text brings back all rows, and position 4 is client 105.
		lv.performItemClick(lv.getAdapter().getView(4, null, lv), 4, 4);
		assertTrue(browse.isFinishing());
		shadowOf(venda).receiveResult(pedido, shadowOf(browse).getResultCode(), shadowOf(browse).getResultIntent());
		ShadowLooper.idleMainLooper();
		assertEquals("105", codigo.getText().toString());
		assertEquals("105 - SUPERMERCADO CENTRAL", info.getText().toString());
		// the picked client's own plan, price list, document type and carrier
		assertTrue(VendaJobsTest.texto(venda, R.id.sp_pedido_condicao_pagamento).startsWith("30/60/90 DIAS"));
		assertEquals("Pauta Padrão PADRAO", VendaJobsTest.texto(venda, R.id.sp_pedido_pautapreco));
		assertTrue(VendaJobsTest.texto(venda, R.id.sp_tipo_documento).startsWith("DINHEIRO"));
		assertTrue(descrever(venda).contains("RODOVIARIO MINEIRO LTDA"));

		// An inactive client is refused like an unknown one, and the sale keeps no client from it
		Cliente padaria = new ClienteBO(venda).buscarPorCodigoNaRepresentada("103");
		padaria.setInativo(true);
		// The client is marked inactive straight in the repository.
		new ClienteBO(venda).getRepository().edit(padaria);
		codigo.setText("103");
		codigo.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Cliente não encontrado. ", info.getText().toString());
		// An inactive client gets the not-found text, and the lookup holds no client object.
		assertNull(((LookupEditCliente) lookup).getUserObject());
	}
}
