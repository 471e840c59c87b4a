package br.inf.intelidata.unicloudsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import br.inf.intelidata.unicloud.app.MainActivity;
import br.inf.intelidata.unicloud.app.componentes.LookupEdit;
import br.inf.intelidata.unicloudsmart.bo.cliente.ClienteBO;
import br.inf.intelidata.unicloudsmart.bo.venda.VendaBO;
import br.inf.intelidata.unicloudsmart.bo.venda.VendaItemBO;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoDocumentoPDV;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoFrete;
import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;
import br.inf.intelidata.unicloudsmart.model.venda.Venda;
import br.inf.intelidata.unicloudsmart.model.venda.VendaItem;
import br.inf.intelidata.unicloudsmart.view.cliente.ListaClientesView;
import br.inf.intelidata.unicloudsmart.view.venda.VendaFragment;
import br.inf.intelidata.unicloudsmart.view.venda.VendaItemFragment;
import br.inf.intelidata.unicloudsmart.view.venda.VendaItemList;
import br.inf.intelidata.unicloudsmart.view.venda.VendaItemPagerAdapter;
import br.inf.intelidata.unicloudsmart.view.venda.VendaPagerAdapter;

/** Sale and quote jobs (J15-J23, J45): from the home screen or the client list, on imported data. */
public class VendaJobsTest extends JobTestSupport {

	/** J16: home → Venda, client by code, one item, save; what the tabs show and what is stored. */
	@Test
	public void j16CriaPedidoComItem() throws Exception {
		VendaFragment venda = abrirVenda();
		escolher(venda, R.id.le_venda_cliente, "101");
		String tela = descrever(venda);
		System.out.println(tela);
		// the client's preferred plan, price list and carrier; the user's branch
		assertTrue(tela.contains("101 - MERCADO BOM PRECO"));
		assertTrue(texto(venda, R.id.sp_pedido_condicao_pagamento).startsWith("30 DIAS "));
		assertTrue(texto(venda, R.id.sp_pedido_pautapreco).endsWith("ATACADO"));
		assertTrue(texto(venda, R.id.sp_venda_filial).endsWith("DISTRIBUIDORA EXEMPLO LTDA"));
		assertTrue(tela.contains("TRANSPORTES RAPIDO LTDA"));
		// the delivery tab follows the client picked in the lookup
		assertEquals("AVENIDA PAULISTA", campo(venda, R.id.et_cliente_endereco_entrega_endereco));

		VendaItemFragment item = novoItem(venda);
		// each page keeps its own page number
		assertEquals(1, ((VendaItemPagerAdapter) item.getmPager().getAdapter()).getItemLista(0).getArguments().getInt("current_page"));
		escolher(item, R.id.le_venda_item_produto, "1005");
		clicar(item, R.id.bt_venda_item_dialog_plus_one);
		clicar(item, R.id.bt_venda_item_dialog_plus_one);
		assertEquals("12,20", campo(item, R.id.fm_venda_item_dialog_preco)); // pauta ATACADO price
		salvarItem(venda, item);
		tela = descrever(venda);
		System.out.println(tela);
		assertTrue(tela.contains("Item: 01"));
		assertTrue(tela.contains("1005-SUCO DE UVA 1L"));
		assertEquals("24.40", texto(venda, R.id.tv_venda_resumo_valor_total));
		// drawing a summary row tells the list of no change, so it asks for no new layout
		ListView resumo = (ListView) venda.findViewById(R.id.lv_venda_resumo);
		final int[] avisos = { 0 };
		resumo.getAdapter().registerDataSetObserver(new DataSetObserver() {
			public void onChanged() { avisos[0]++; }
		});
		resumo.getAdapter().getView(0, null, resumo);
		assertEquals(0, avisos[0]);

		digitar(venda, R.id.et_venda_observacao, "ENTREGAR DE MANHA");
		// a write that fails shows its error and keeps the sale open
		SQLiteDatabase banco = new VendaBO(venda).getRepository().getHelper().getWritableDatabase();
		banco.execSQL("CREATE TRIGGER falha BEFORE INSERT ON VENDA BEGIN SELECT RAISE(ABORT, 'falha'); END");
		shadowOf(venda).clickMenuItem(R.id.it_menu_venda_ok);
		assertTrue(ultimoDialogo().isShowing());
		assertFalse(venda.isFinishing());
		responder(DialogInterface.BUTTON_POSITIVE);
		banco.execSQL("DROP TRIGGER falha");
		shadowOf(venda).clickMenuItem(R.id.it_menu_venda_ok);
		assertTrue(venda.isFinishing());
		Venda salva = unicaVenda(venda);
		assertEquals("101", salva.getCliente().getCodigoRepresentada());
		assertEquals(TipoDocumentoPDV.PEDIDO, salva.getTipoDocumentoPDV());
		assertEquals("ENTREGAR DE MANHA", salva.getObservacao());
		assertEquals("AVENIDA PAULISTA", salva.getEnderecoEntrega().getEndereco());
		List<VendaItem> itens = itensSalvos(venda);
		assertEquals(1, itens.size());
		assertEquals(0, new BigDecimal("12.20").compareTo(itens.get(0).getValorUnitario()));
		assertEquals(0, new BigDecimal("2").compareTo(itens.get(0).getQuantidade()));
	}

	/** J16: a sale rebuilt by the system, e.g. on rotation, keeps its client and items and saves. */
	@Test
	public void j16VendaRecriadaSalva() throws Exception {
		MainActivity home = entrarEImportar("joao", "123");
		clicar(home, R.id.botao_venda);
		ActivityController<VendaFragment> tela = controle(home);
		escolher(tela.get(), R.id.le_venda_cliente, "101");
		adicionarItem(tela.get(), "1005", "100");
		VendaFragment venda = tela.recreate().get();
		assertEquals(1, ((ListView) venda.findViewById(R.id.lv_itempedido_produtos)).getCount());
		adicionarItem(venda, "1001", "100");
		shadowOf(venda).clickMenuItem(R.id.it_menu_venda_ok);
		assertTrue(venda.isFinishing());
		assertEquals("101", unicaVenda(venda).getCliente().getCodigoRepresentada());
		assertEquals(2, itensSalvos(venda).size());
	}

	/** J15: Clientes → long press → Venda; the sale opens filled for the client and is saved as a quote. */
	@Test
	public void j15VendaParaClienteDaListaComoOrcamento() throws Exception {
		MainActivity home = entrarEImportar("joao", "123");
		// an inactive client is refused
		Cliente inativo = cliente(home, "105");
		inativo.setInativo(true);
		new ClienteBO(home).getRepository().edit(inativo);
		clicar(home, R.id.botao_lista_cliente);
		ListaClientesView lista = proxima(home);
		acaoNaLista(lista, R.id.lv_pontovenda_clientes, posicaoCliente(lista, "105"), R.id.menu_venda);
		assertEquals("Cliente inativo.\n\nNão é permitido lançar venda para cliente inativo.", ultimaMensagem());
		assertEquals(null, shadowOf(lista).getNextStartedActivity());

		acaoNaLista(lista, R.id.lv_pontovenda_clientes, posicaoCliente(lista, "101"), R.id.menu_venda);
		VendaFragment venda = proxima(lista);
		String tela = descrever(venda);
		System.out.println(tela);
		assertEquals("Cliente: 101 - MERCADO BOM PRECO", String.valueOf(venda.getSupportActionBar().getSubtitle()));
		assertTrue(tela.contains("101 - MERCADO BOM PRECO"));
		assertTrue(texto(venda, R.id.sp_pedido_pautapreco).endsWith("ATACADO"));
		assertTrue(texto(venda, R.id.sp_pedido_condicao_pagamento).startsWith("30 DIAS "));
		assertEquals("BOLETO BANCARIO", texto(venda, R.id.sp_tipo_documento));
		assertTrue(tela.contains("TRANSPORTES RAPIDO LTDA"));
		assertEquals("AVENIDA PAULISTA", campo(venda, R.id.et_cliente_endereco_entrega_endereco));

		selecionar(venda, R.id.sp_tipo_documento_pdv, "Orçamento");
		adicionarItem(venda, "1005", "100");
		shadowOf(venda).clickMenuItem(R.id.it_menu_venda_ok);
		assertEquals(TipoDocumentoPDV.ORCAMENTO, unicaVenda(venda).getTipoDocumentoPDV());
	}

	/** J16 rules: the save checks in order, a blocked client, and Up asking before leaving. */
	@Test
	public void validacaoDaVendaESaida() throws Exception {
		VendaFragment venda = abrirVenda("maria", "456");
		// the branch is preselected with the user's: maria works at branch 2
		assertTrue(texto(venda, R.id.sp_venda_filial).endsWith("FILIAL CAMPINAS"));
		shadowOf(venda).clickMenuItem(R.id.it_menu_venda_ok);
		assertEquals("Um cliente deve ser informado para a venda ", ultimaMensagem());

		escolher(venda, R.id.le_venda_cliente, "104");
		assertEquals("Cliente Bloqueado para venda.\n\nNão é permitido emitir venda para cliente bloqueado.", ultimaMensagem());
		assertTrue(descrever(venda).contains("Cliente bloqueado. "));

		escolher(venda, R.id.le_venda_cliente, "102");
		shadowOf(venda).clickMenuItem(R.id.it_menu_venda_ok);
		assertEquals("A venda atual não tem itens e não pode ser gravada! ", ultimaMensagem());
		assertFalse(venda.isFinishing());

		shadowOf(venda).clickMenuItem(android.R.id.home);
		assertEquals("A venda não foi salva!\n\nDeseja sair da venda ?", ultimaMensagem());
		responder(DialogInterface.BUTTON_POSITIVE);
		assertTrue(venda.isFinishing());
		assertEquals(0, new VendaBO(venda).findAll().size());
	}

	/** J17: an item by product and packaging, quantity ±1, the price rules and the item checks. */
	@Test
	public void j17ItemComEmbalagemEValidacoes() throws Exception {
		VendaFragment venda = abrirVenda();
		escolher(venda, R.id.le_venda_cliente, "102"); // no preferences: pauta PADRAO, branch 1
		selecionar(venda, R.id.sp_pedido_condicao_pagamento, "A VISTA");
		VendaItemFragment item = novoItem(venda);

		salvarItem(venda, item);
		assertEquals("Produto não pode ser nulo ", ultimaMensagem());

		escolher(item, R.id.le_venda_item_produto, "1006");
		assertEquals("Não é permitido emitir venda com produto inativo.", ultimaMensagem());
		assertTrue(descrever(item).contains("Produto inativo."));

		escolher(item, R.id.le_venda_item_produto, "1005");
		assertEquals("12,00", campo(item, R.id.fm_venda_item_dialog_preco)); // branch price
		salvarItem(venda, item);
		assertEquals("Quantidade deve ser maior que zero ", ultimaMensagem());

		escolher(item, R.id.le_venda_item_produto, "1001");
		assertEquals("9,00", campo(item, R.id.fm_venda_item_dialog_preco)); // promotion -10% at branch 1
		selecionar(item, R.id.sp_venda_item_dialog_un, "CX");
		assertEquals("54,00", campo(item, R.id.fm_venda_item_dialog_preco));
		digitar(item, R.id.et_venda_item_dialog_quantidade, "100000");
		clicar(item, R.id.bt_venda_item_dialog_plus_one); // "1.000,00" is read back as 1000
		assertEquals("1.001,00", campo(item, R.id.et_venda_item_dialog_quantidade));
		digitar(item, R.id.et_venda_item_dialog_quantidade, "0");
		clicar(item, R.id.bt_venda_item_dialog_minus_one); // nothing below zero
		assertEquals("0,00", campo(item, R.id.et_venda_item_dialog_quantidade));
		digitar(item, R.id.et_venda_item_dialog_quantidade, "50");
		clicar(item, R.id.bt_venda_item_dialog_minus_one); // nor from a fraction
		assertEquals("0,00", campo(item, R.id.et_venda_item_dialog_quantidade));
		clicar(item, R.id.bt_venda_item_dialog_plus_one);
		clicar(item, R.id.bt_venda_item_dialog_plus_one);
		clicar(item, R.id.bt_venda_item_dialog_minus_one);
		assertEquals("1,00", campo(item, R.id.et_venda_item_dialog_quantidade));
		digitar(item, R.id.fm_venda_item_dialog_preco, "123456789012");
		((TextView) item.findViewById(R.id.fm_venda_item_dialog_preco)).append("3"); // past the longest amount
		assertEquals("1.234.567.890,12", campo(item, R.id.fm_venda_item_dialog_preco));
		digitar(item, R.id.fm_venda_item_dialog_preco, "0");
		salvarItem(venda, item);
		assertEquals("Preço não informado para o produto ", ultimaMensagem());

		digitar(item, R.id.fm_venda_item_dialog_preco, "5400");
		salvarItem(venda, item);
		String tela = descrever(venda);
		System.out.println(tela);
		assertTrue(tela.contains("1001-REFRIGERANTE COLA 2L"));
		assertTrue(tela.contains("Total: R$ 54.00"));
	}

	/** J18: discount by % within and over the limit, the one-cent rule, and a gift counted only in quantity. */
	@Test
	public void j18DescontoLimiteCentavoEBrinde() throws Exception {
		VendaFragment venda = abrirVenda();
		escolher(venda, R.id.le_venda_cliente, "102");
		selecionar(venda, R.id.sp_pedido_condicao_pagamento, "A VISTA");
		VendaItemFragment item = novoItem(venda);
		escolher(item, R.id.le_venda_item_produto, "1005");
		clicar(item, R.id.bt_venda_item_dialog_plus_one); // 1 x 12,00

		desconto(item, "500"); // 5 %
		assertEquals("R$ 12.00", texto(item, R.id.tv_venda_item_desconto_total_bruto));
		assertEquals("R$ 11.40", texto(item, R.id.tv_venda_item_desconto_total_liquido));

		desconto(item, "2000"); // 20 % is over joao's 10 %
		assertEquals("Desconto não permitido para esse usuário. \nLimite de desconto: 10%", ultimaMensagem());
		assertEquals("0,00", campo(item, R.id.fm_venda_item_dialog_valor_desconto));
		assertEquals("R$ 12.00", texto(item, R.id.tv_venda_item_desconto_total_liquido));

		desconto(item, "1"); // 0,01 % of 12,00 is 0,0012: less than a cent
		assertEquals("O desconto não pode ser menor que 1 centavo", ultimaMensagem());
		assertEquals("0,00", campo(item, R.id.fm_venda_item_dialog_valor_desconto));

		desconto(item, "1000"); // 10 % is allowed
		salvarItem(venda, item);

		VendaItemFragment brinde = novoItem(venda);
		escolher(brinde, R.id.le_venda_item_produto, "1005");
		clicar(brinde, R.id.bt_venda_item_dialog_plus_one);
		clicar(brinde, R.id.bt_venda_item_dialog_plus_one);
		clicar(brinde, R.id.cb_venda_item_dialog_brinde);
		assertEquals("R$ 0.00", texto(brinde, R.id.tv_venda_item_desconto_total_liquido));
		salvarItem(venda, brinde);

		// 1 + 2 units; only the first counts in value: 12,00 - 10 %
		assertEquals("3.00", texto(venda, R.id.tv_venda_resumo_qt_total));
		assertEquals("10.80", texto(venda, R.id.tv_venda_resumo_valor_total));
		shadowOf(venda).clickMenuItem(R.id.it_menu_venda_ok);
		List<VendaItem> itens = itensSalvos(venda);
		assertEquals(2, itens.size());
		assertTrue(itens.get(1).getBrinde());
	}

	/** J19 / J20: edit an item through the action mode, remove another; items are renumbered 1..n. */
	@Test
	public void j19j20EditaERemoveItem() throws Exception {
		VendaFragment venda = abrirVenda();
		escolher(venda, R.id.le_venda_cliente, "101");
		adicionarItem(venda, "1005", "100");
		adicionarItem(venda, "1001", "200");
		adicionarItem(venda, "1005", "300");

		// edit item 2: quantity 2 → 5
		acaoNaLista(itensFragment(venda), R.id.lv_itempedido_produtos, 1, R.id.menu_recurso_venda_editar);
		VendaItemFragment edicao = proxima(venda);
		ShadowLooper.idleMainLooper();
		// the editor gets the sale's branch too, so pricing the promoted product shows no error
		assertFalse(ultimoDialogo().isShowing() && ultimaMensagem().contains("Exception"));
		assertTrue(descrever(edicao).contains("REFRIGERANTE COLA 2L"));
		assertEquals("8,55", campo(edicao, R.id.fm_venda_item_dialog_preco)); // ATACADO 9,50 - 10 %
		assertEquals("2,00", campo(edicao, R.id.et_venda_item_dialog_quantidade));
		digitar(edicao, R.id.et_venda_item_dialog_quantidade, "500");
		salvarItem(venda, edicao);
		assertEquals("9.00", texto(venda, R.id.tv_venda_resumo_qt_total));

		// remove item 1; the others become items 1 and 2
		acaoNaLista(itensFragment(venda), R.id.lv_itempedido_produtos, 0, R.id.menu_recurso_venda_excluir);
		assertEquals("O item selecionado será EXCLUIDO ! \n\nDeseja Continuar ?", ultimaMensagem());
		responder(DialogInterface.BUTTON_POSITIVE);
		String tela = descrever(venda);
		System.out.println(tela);
		assertFalse(tela.contains("Item: 03"));
		assertEquals("8.00", texto(venda, R.id.tv_venda_resumo_qt_total));

		shadowOf(venda).clickMenuItem(R.id.it_menu_venda_ok);
		List<VendaItem> itens = itensSalvos(venda);
		assertEquals(2, itens.size());
		assertEquals(Integer.valueOf(1), itens.get(0).getNrItem());
		assertEquals("1001", itens.get(0).getProduto().getCodigoRepresentada());
		assertEquals(0, new BigDecimal("5").compareTo(itens.get(0).getQuantidade()));
		assertEquals(Integer.valueOf(2), itens.get(1).getNrItem());
	}

	/** J19: an item editor rebuilt by the system, e.g. on rotation, still edits the same item. */
	@Test
	public void j19EdicaoDeItemRecriada() throws Exception {
		VendaFragment venda = abrirVenda();
		escolher(venda, R.id.le_venda_cliente, "101");
		adicionarItem(venda, "1005", "100");
		adicionarItem(venda, "1001", "200");
		acaoNaLista(itensFragment(venda), R.id.lv_itempedido_produtos, 1, R.id.menu_recurso_venda_editar);
		VendaItemFragment edicao = JobTestSupport.<VendaItemFragment>controle(venda).recreate().get();
		assertTrue(texto(edicao, R.id.sp_venda_item_dialog_un).endsWith("UN")); // the units shown again
		digitar(edicao, R.id.et_venda_item_dialog_quantidade, "500");
		salvarItem(venda, edicao);
		assertTrue(edicao.isFinishing());
		assertEquals("6.00", texto(venda, R.id.tv_venda_resumo_qt_total));
		assertEquals(2, itensFragment(venda).getObjeto().size());
	}

	/** J21 / J22: carrier typed by id, freight type, an edited delivery address; all stored with the sale. */
	@Test
	public void j21j22TransportadoraFreteEEntrega() throws Exception {
		VendaFragment venda = abrirVenda();
		escolher(venda, R.id.le_venda_cliente, "102");
		adicionarItem(venda, "1005", "100");

		escolher(venda, R.id.le_venda_transportadora, "X");
		assertNotNull(ultimaMensagem()); // a non-numeric id is a NumberFormatException, shown
		escolher(venda, R.id.le_venda_transportadora, "1");
		assertTrue(descrever(venda).contains("TRANSPORTES RAPIDO LTDA"));
		selecionar(venda, R.id.sp_pedido_tipo_frete, "Sem Frete");
		digitar(venda, R.id.et_cliente_endereco_entrega_endereco, "RUA NOVA");
		digitar(venda, R.id.et_cliente_endereco_entrega_numero, "77");

		shadowOf(venda).clickMenuItem(R.id.it_menu_venda_ok);
		Venda salva = unicaVenda(venda);
		assertEquals(Long.valueOf(1), salva.getTransportadora().getId());
		assertEquals(TipoFrete.SEMFRETE, salva.getTipoFrete());
		assertEquals("RUA NOVA", salva.getEnderecoEntrega().getEndereco());
		assertEquals("77", salva.getEnderecoEntrega().getNumero());
	}

	/** J23: a new plan reprices the items on "Sim", is undone on "Não" and kept unpriced on "Não Aplicar". */
	@Test
	public void j23AlteraCondicaoPagamento() throws Exception {
		VendaFragment venda = abrirVenda();
		escolher(venda, R.id.le_venda_cliente, "101"); // plan 30 DIAS, pauta ATACADO
		adicionarItem(venda, "1005", "100"); // 12,20

		selecionar(venda, R.id.sp_pedido_condicao_pagamento, "30/60/90 DIAS"); // +5 %
		assertTrue(ultimaMensagem().startsWith("A alteração da condição de pagamento vai alterar o valor dos itens da venda."));
		responder(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(texto(venda, R.id.sp_pedido_condicao_pagamento).startsWith("30 DIAS "));
		assertEquals("12.20", texto(venda, R.id.tv_venda_resumo_valor_total));

		selecionar(venda, R.id.sp_pedido_condicao_pagamento, "30/60/90 DIAS");
		responder(DialogInterface.BUTTON_NEUTRAL);
		assertTrue(texto(venda, R.id.sp_pedido_condicao_pagamento).startsWith("30/60/90 DIAS "));
		assertEquals("12.20", texto(venda, R.id.tv_venda_resumo_valor_total));

		selecionar(venda, R.id.sp_pedido_condicao_pagamento, "A VISTA");
		selecionar(venda, R.id.sp_pedido_condicao_pagamento, "30/60/90 DIAS");
		responder(DialogInterface.BUTTON_POSITIVE);
		assertTrue(descrever(venda).contains("Unit: R$ 12.81"));
		assertEquals("12.81", texto(venda, R.id.tv_venda_resumo_valor_total));
	}

	/** J45: product and carrier picked through the browse screen. */
	@Test
	public void j45ProdutoETransportadoraPelaPesquisa() throws Exception {
		VendaFragment venda = abrirVenda();
		escolher(venda, R.id.le_venda_cliente, "105"); // pauta PADRAO, plan 30/60/90 DIAS (+5 %), carrier T02
		pesquisar(venda, R.id.le_venda_transportadora, null, "TRANSPORTES RAPIDO");
		assertTrue(descrever(venda).contains("TRANSPORTES RAPIDO LTDA"));

		VendaItemFragment item = novoItem(venda);
		pesquisar(item, R.id.le_venda_item_produto, "uva", "SUCO DE UVA");
		assertEquals("1005", campo(item, R.id.editText1));
		assertEquals("12,60", campo(item, R.id.fm_venda_item_dialog_preco)); // branch price + 5 %
	}

	/** J45: in the browse screen an apostrophe is searched as typed; no carrier or product holds it. */
	@Test
	public void j45PesquisaComApostrofo() throws Exception {
		VendaFragment venda = abrirVenda();
		Activity[] telas = { venda, novoItem(venda) };
		int[] lookups = { R.id.le_venda_transportadora, R.id.le_venda_item_produto };
		String[] campos = { "Nome/Fantasia", "Descrição" };
		for (int i = 0; i < telas.length; i++) {
			telas[i].findViewById(lookups[i]).findViewById(R.id.button1).performClick();
			Activity browse = proxima(telas[i]);
			Spinner tipo = (Spinner) campoPrivado(browse, "spSearch");
			tipo.setSelection(posicao(tipo.getAdapter(), tipo, campos[i]));
			((TextView) campoPrivado(browse, "editsearch")).setText("d'agua");
			ShadowLooper.idleMainLooper();
			assertEquals(0, ((ListView) browse.findViewById(R.id.lv_lista_pesquisa)).getAdapter().getCount());
		}
	}

	// ---- helpers ----

	/** Logs in as joao, imports everything and opens a new sale from the home screen. */
	static VendaFragment abrirVenda() throws Exception {
		return abrirVenda("joao", "123");
	}

	static VendaFragment abrirVenda(String usuario, String senha) throws Exception {
		MainActivity home = entrarEImportar(usuario, senha);
		clicar(home, R.id.botao_venda);
		return proxima(home);
	}

	/** Types a code into a lookup field and fires its editor action, as the keyboard's "done" does. */
	static void escolher(Activity tela, int lookup, String codigo) {
		LookupEdit<?> campo = (LookupEdit<?>) tela.findViewById(lookup);
		campo.getEditText().setText(codigo);
		campo.getEditText().onEditorAction(EditorInfo.IME_ACTION_DONE);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Presses the lookup's search button; in the browse screen, searches by description when
	 * {@code busca} is given (then only one row is left), and taps the row that shows {@code trecho}.
	 */
	static void pesquisar(Activity tela, int lookup, String busca, String trecho) throws Exception {
		tela.findViewById(lookup).findViewById(R.id.button1).performClick();
		Activity browse = proxima(tela);
		System.out.println(descrever(browse));
		ListView lv = (ListView) browse.findViewById(R.id.lv_lista_pesquisa);
		if (browse.findViewById(R.id.next) != null) {
			// paged (products): next page and back, the rows come back and no wait dialog is left open
			int linhas = lv.getAdapter().getCount();
			browse.findViewById(R.id.next).performClick();
			browse.findViewById(R.id.prev).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals(linhas, lv.getAdapter().getCount());
			assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		}
		if (busca != null) {
			// the search action view (sp_search, tv_search) as the menu built it; ABS keeps it off the window
			Spinner tipo = (Spinner) campoPrivado(browse, "spSearch");
			tipo.setSelection(posicao(tipo.getAdapter(), tipo, "Descrição"));
			((TextView) campoPrivado(browse, "editsearch")).setText(busca);
			ShadowLooper.idleMainLooper();
			assertEquals(1, lv.getAdapter().getCount());
		}
		int posicao = posicao(lv.getAdapter(), lv, trecho);
		lv.performItemClick(lv.getAdapter().getView(posicao, null, lv), posicao, posicao);
		assertTrue(browse.isFinishing());
		shadowOf(tela).receiveResult(browse.getIntent(), shadowOf(browse).getResultCode(), shadowOf(browse).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	/** Items tab → "Adicionar item": the item screen. */
	static VendaItemFragment novoItem(VendaFragment venda) throws Exception {
		clicar(venda, R.id.bt_itempedido_add);
		return proxima(venda);
	}

	/** Adds an item by product code and quantity digits (as typed: "200" is 2,00). */
	static void adicionarItem(VendaFragment venda, String produto, String quantidade) throws Exception {
		VendaItemFragment item = novoItem(venda);
		escolher(item, R.id.le_venda_item_produto, produto);
		digitar(item, R.id.et_venda_item_dialog_quantidade, quantidade);
		salvarItem(venda, item);
		assertTrue(item.isFinishing());
	}

	/** Saves the item screen and, if it closed, hands its result back to the sale. */
	static void salvarItem(VendaFragment venda, VendaItemFragment item) {
		shadowOf(item).clickMenuItem(R.id.m_cadastro_venda_item_salvar);
		if (item.isFinishing()) {
			shadowOf(venda).receiveResult(item.getIntent(), shadowOf(item).getResultCode(), shadowOf(item).getResultIntent());
			ShadowLooper.idleMainLooper();
		}
	}

	/** Desconto tab: types the value and presses "done". */
	private static void desconto(Activity item, String digitos) {
		digitar(item, R.id.fm_venda_item_dialog_valor_desconto, digitos);
		((TextView) item.findViewById(R.id.fm_venda_item_dialog_valor_desconto)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		ShadowLooper.idleMainLooper();
	}

	static VendaItemList itensFragment(VendaFragment venda) {
		return (VendaItemList) ((VendaPagerAdapter) venda.getmPager().getAdapter()).getItemLista(VendaPagerAdapter.TAG_VENDA_ITEM_LIST);
	}


	private static int posicaoCliente(ListaClientesView lista, String codigo) {
		ListView lv = (ListView) lista.findViewById(R.id.lv_pontovenda_clientes);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (codigo.equals(((Cliente) lv.getAdapter().getItem(i)).getCodigoRepresentada())) {
				return i;
			}
		}
		throw new AssertionError("cliente " + codigo + " fora da lista");
	}

	private static Cliente cliente(Activity tela, String codigo) throws Exception {
		for (Cliente c : new ClienteBO(tela).findAll()) {
			if (codigo.equals(c.getCodigoRepresentada())) {
				return c;
			}
		}
		throw new AssertionError("cliente " + codigo);
	}

	/** Selects the spinner row whose shown text holds {@code trecho}. */
	static void selecionar(Activity tela, int spinner, String trecho) {
		Spinner sp = (Spinner) tela.findViewById(spinner);
		sp.setSelection(posicao(sp.getAdapter(), sp, trecho));
		ShadowLooper.idleMainLooper();
	}

	private static int posicao(Adapter adapter, ViewGroup pai, String trecho) {
		List<String> vistos = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			String texto = textoDe(adapter.getView(i, null, pai));
			if (texto.contains(trecho)) {
				return i;
			}
			vistos.add(texto);
		}
		throw new AssertionError(trecho + " não está entre " + vistos);
	}

	/** Text a spinner shows for its selection, or a TextView's text. */
	static String texto(Activity tela, int id) {
		View v = tela.findViewById(id);
		if (v instanceof Spinner) {
			return textoDe(((Spinner) v).getSelectedView()).trim();
		}
		return ((TextView) v).getText().toString();
	}

	static String campo(Activity tela, int id) {
		return ((TextView) tela.findViewById(id)).getText().toString();
	}

	private static String textoDe(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + " ";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(textoDe(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	private static Venda unicaVenda(Activity tela) throws Exception {
		List<Venda> vendas = new ArrayList<Venda>(new VendaBO(tela).findAll());
		assertEquals(1, vendas.size());
		return vendas.get(0);
	}

	/** Stored items, by item number. */
	private static List<VendaItem> itensSalvos(Activity tela) throws Exception {
		List<VendaItem> itens = new ArrayList<VendaItem>(new VendaItemBO(tela).findAll());
		java.util.Collections.sort(itens, new java.util.Comparator<VendaItem>() {
			public int compare(VendaItem a, VendaItem b) {
				return a.getNrItem().compareTo(b.getNrItem());
			}
		});
		return itens;
	}
}
