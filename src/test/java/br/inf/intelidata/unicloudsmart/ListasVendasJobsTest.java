/*
 * Drives the sales, quotes and history list screens under Robolectric, starting each test from a
 * login and a full import through JobTestSupport. Sales are written straight through VendaBO by
 * criarVenda, and sincronizar marks a chosen one as synchronised. The tests then open a list from
 * the home drawer and read its current page as text through linhas and codigos. Editing, deleting,
 * searching, picking dates and copying go through the same views a user touches: long-press action
 * modes, the ActionBarSherlock search view, date pickers and dialog buttons. The tests name sales
 * by id, counting 1, 2, 3 and so on in the order criarVenda saves them, so codes such as "00002"
 * are predictable.
 */
package br.inf.intelidata.unicloudsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import br.inf.intelidata.unicloud.app.MainActivity;
import com.actionbarsherlock.app.SherlockActivity;
import br.inf.intelidata.unicloudsmart.bo.cliente.ClienteBO;
import br.inf.intelidata.unicloudsmart.bo.produto.ProdutoBO;
import br.inf.intelidata.unicloudsmart.bo.venda.FilialBO;
import br.inf.intelidata.unicloudsmart.bo.venda.PautaPrecoBO;
import br.inf.intelidata.unicloudsmart.bo.venda.PlanoPagamentoBO;
import br.inf.intelidata.unicloudsmart.bo.venda.TipoDocumentoBO;
import br.inf.intelidata.unicloudsmart.bo.venda.VendaBO;
import br.inf.intelidata.unicloudsmart.bo.venda.VendaItemBO;
import br.inf.intelidata.unicloudsmart.enumeradores.StatusObjeto;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoDesconto;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoDocumentoPDV;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoFrete;
import br.inf.intelidata.unicloudsmart.model.venda.Venda;
import br.inf.intelidata.unicloudsmart.model.venda.VendaItem;
import br.inf.intelidata.unicloudsmart.view.venda.ListaOrcamentosPaginadoView;
import br.inf.intelidata.unicloudsmart.view.venda.ListaVendasHistoricoView;
import br.inf.intelidata.unicloudsmart.view.venda.ListaVendasPaginadoView;
import br.inf.intelidata.unicloudsmart.view.venda.VendaFragment;
import br.inf.intelidata.unicloudsmart.view.venda.VendaItemFragment;
import br.inf.intelidata.unicloudsmart.view.venda.VendaItemList;
import br.inf.intelidata.unicloudsmart.view.venda.VendaPagerAdapter;

/** Sales, quotes and history lists reached from the home screen's drawer (J24-J30). */
public class ListasVendasJobsTest extends JobTestSupport {

	/**
	 * Row positions in the home drawer that abrirDrawer taps: 0 opens the sales list, 1 the quotes
	 * list and 2 the history.
	 */
	private static final int VENDAS = 0, ORCAMENTOS = 1, HISTORICO = 2;
	/**
	 * Positions in the search view's field spinner (sp_search): 0 searches by sale code, 1 by
	 * product description.
	 */
	private static final int CODIGO = 0, PRODUTO = 1;

	@Test
	public void j24ListaVendasPendentesESincronizadas() throws Exception {
		MainActivity home = entrarEImportar("joao", "123");
		// The 18 orders get ids 1 to 18 and the quote that follows gets id 19; each order is
		// product 1001 × 2, which is R$ 20.00.
		for (int i = 0; i < 18; i++) {
			criarVenda(home, "101", TipoDocumentoPDV.PEDIDO, "1001:2");
		}
		criarVenda(home, "102", TipoDocumentoPDV.ORCAMENTO, "1003:1");
		// Only sale 1 becomes ATUALIZADO, so it moves to the synchronised filter while sales 2 to
		// 18 stay pending.
		sincronizar(home, 1L);

		ListaVendasPaginadoView lista = abrirDrawer(home, VENDAS);
		System.out.println(descrever(lista));
		List<String> linhas = linhas(lista);
		// 17 pending sales, newest first, 15 a page; the quote (19) and the synchronised sale (1) are left out
		assertEquals(15, linhas.size());
		assertEquals("Código: 00018 | 101 - MERCADO BOM PRECO | Itens: 01 | R$ 20.00", linhas.get(0));
		// Page 0 holds sales 18 down to 4, which is 15 rows, so page 1 can only hold 3 and 2.
		assertEquals("Código: 00004", linhas.get(14).split(" \\| ")[0]);
		assertFalse(botao(lista, R.id.prev).isEnabled());

		clicar(lista, R.id.next);
		assertEquals(Arrays.asList("Código: 00003", "Código: 00002"), codigos(lista));
		assertTrue(botao(lista, R.id.prev).isEnabled());
		clicar(lista, R.id.prev);

		// The synchronised filter shows sale 1 alone with its marker, paints its own button blue
		// and clears the other filter button's background to null.
		clicar(lista, R.id.bt_lista_vendas_sinc);
		assertEquals(Arrays.asList("[sincronizada] Código: 00001 | 101 - MERCADO BOM PRECO | Itens: 01 | R$ 20.00"), linhas(lista));
		assertEquals(lista.getResources().getColor(R.color.color_blue), corDeFundo(botao(lista, R.id.bt_lista_vendas_sinc)));
		assertNull(botao(lista, R.id.bt_lista_vendas_nao_sinc).getBackground());

		clicar(lista, R.id.bt_lista_vendas_nao_sinc);
		// Going back to the pending filter shows a full first page again, and that button now
		// takes the blue.
		assertEquals(15, linhas(lista).size());
		assertEquals(lista.getResources().getColor(R.color.color_blue), corDeFundo(botao(lista, R.id.bt_lista_vendas_nao_sinc)));
	}

	@Test
	public void j24PesquisaVendasPorCodigoEProduto() throws Exception {
		MainActivity home = entrarEImportar("joao", "123");
		criarVenda(home, "101", TipoDocumentoPDV.PEDIDO, "1001:1");
		criarVenda(home, "103", TipoDocumentoPDV.PEDIDO, "1003:1", "1004:2");
		criarVenda(home, "105", TipoDocumentoPDV.ORCAMENTO, "1003:1");
		ListaVendasPaginadoView lista = abrirDrawer(home, VENDAS);

		pesquisar(lista, CODIGO, "2");
		assertEquals(Arrays.asList("Código: 00002"), codigos(lista));
		// a quote is not a sale, even when its code is typed
		pesquisar(lista, CODIGO, "3");
		assertEquals(0, linhas(lista).size());
		// Product 1003 is "ARROZ TIPO 1 5KG", so the lower-case "arroz" finding sale 2 shows that
		// the product search ignores case.
		pesquisar(lista, PRODUTO, "arroz");
		assertEquals(Arrays.asList("Código: 00002"), codigos(lista));
		// an apostrophe is searched as typed: no product holds it
		pesquisar(lista, PRODUTO, "d'agua");
		assertEquals(0, linhas(lista).size());
		// ARROZ and FEIJAO both hold an "o": sale 2 is still listed once
		pesquisar(lista, PRODUTO, "o");
		assertEquals(2, linhas(lista).size());
		// An empty product text brings back both pending sales, newest first.
		pesquisar(lista, PRODUTO, "");
		assertEquals(Arrays.asList("Código: 00002", "Código: 00001"), codigos(lista));

		pesquisar(lista, CODIGO, "abc");
		// A code that is not a number is refused with an alert, and ultimaMensagem reads that
		// alert's text.
		assertEquals("Na consulta por código, o valor deve ser númerico ( 1, 2, 3 ...100 )", ultimaMensagem());
	}

	@Test
	public void j25EditaVendaERemoveItem() throws Exception {
		MainActivity home = entrarEImportar("joao", "123");
		// Product 1001 costs 10.00 and 1003 costs 20.00, going by the row totals asserted in these
		// tests.
		Venda venda = criarVenda(home, "101", TipoDocumentoPDV.PEDIDO, "1001:2", "1003:1");
		ListaVendasPaginadoView lista = abrirDrawer(home, VENDAS);

		acaoNaLista(lista, R.id.lv_lista_vendas, 0, R.id.menu_recurso_venda_editar);
		VendaFragment tela = proxima(lista);
		String mostrado = descrever(tela);
		System.out.println(mostrado);
		assertTrue(mostrado, mostrado.contains("MERCADO BOM PRECO"));

		// Itens tab: long-press the first item, Excluir, "Sim"; then save
		acaoNaLista(itens(tela), R.id.lv_itempedido_produtos, 0, R.id.menu_recurso_venda_excluir);
		responder(DialogInterface.BUTTON_POSITIVE);
		// Saving closes the screen, and because the sale was already stored it is marked
		// ALTERADO_DISPOSITIVO.
		shadowOf(tela).clickMenuItem(R.id.it_menu_venda_ok);
		assertTrue(tela.isFinishing());

		Venda salva = new VendaBO(home).findByID(venda.getId());
		assertEquals(StatusObjeto.ALTERADO_DISPOSITIVO, salva.getStatusObjeto());
		// findAll counts every stored item; with one sale in storage, the deleted 1001 item is
		// gone from storage as well as from the screen.
		assertEquals(1, new VendaItemBO(home).findAll().size());
		assertEquals("ARROZ TIPO 1 5KG", salva.getItens().iterator().next().getProduto().getDescricao());

		// Delivers the edit screen's RESULT_OK to the list as if VendaFragment had returned, and
		// then the list's rows are read again.
		shadowOf(lista).receiveResult(new Intent(lista, VendaFragment.class), Activity.RESULT_OK, new Intent());
		// With 1001 (2 × 10.00) removed, only 1003 (1 × 20.00) remains, which gives "Itens: 01"
		// and R$ 20.00.
		assertEquals(Arrays.asList("Código: 00001 | 101 - MERCADO BOM PRECO | Itens: 01 | R$ 20.00"), linhas(lista));
	}

	/** J25: in a saved sale, an item added and then edited replaces itself, not a saved item of the same number. */
	@Test
	public void j25EditaItemNovoDaVendaSalva() throws Exception {
		MainActivity home = entrarEImportar("joao", "123");
		criarVenda(home, "102", TipoDocumentoPDV.PEDIDO, "1005:1");            // item id 1
		criarVenda(home, "101", TipoDocumentoPDV.PEDIDO, "1001:2", "1003:1"); // item ids 2 and 3
		ListaVendasPaginadoView lista = abrirDrawer(home, VENDAS);
		acaoNaLista(lista, R.id.lv_lista_vendas, 0, R.id.menu_recurso_venda_editar);
		VendaFragment tela = proxima(lista);
		VendaJobsTest.adicionarItem(tela, "1005", "100"); // item number 3, not saved

		// Row 2 is the item just added, while saved item id 3 of sale 2 is the 1003 ARROZ line.
		acaoNaLista(itens(tela), R.id.lv_itempedido_produtos, 2, R.id.menu_recurso_venda_editar);
		VendaItemFragment edicao = proxima(tela);
		digitar(edicao, R.id.et_venda_item_dialog_quantidade, "300");
		VendaJobsTest.salvarItem(tela, edicao);
		String mostrado = descrever(tela);
		System.out.println(mostrado);
		// The ARROZ row must survive, which shows that editing the new third item left saved item
		// id 3 untouched.
		assertTrue(mostrado, mostrado.contains("1003-ARROZ TIPO 1 5KG"));
	}

	@Test
	public void j25VendaSincronizadaNaoPodeSerAlterada() throws Exception {
		MainActivity home = entrarEImportar("joao", "123");
		criarVenda(home, "101", TipoDocumentoPDV.PEDIDO, "1001:2");
		sincronizar(home, 1L);
		ListaVendasPaginadoView lista = abrirDrawer(home, VENDAS);
		// Sale 1 is ATUALIZADO, so it is listed only after switching to the synchronised filter.
		clicar(lista, R.id.bt_lista_vendas_sinc);

		acaoNaLista(lista, R.id.lv_lista_vendas, 0, R.id.menu_recurso_venda_editar);
		VendaFragment tela = proxima(lista);
		shadowOf(tela).clickMenuItem(R.id.it_menu_venda_ok);
		// The save is refused with this alert, the screen stays open and the stored status is
		// unchanged.
		assertEquals("Venda já foi atualizada e não pode ser alterada ", ultimaMensagem());
		assertFalse(tela.isFinishing());
		assertEquals(StatusObjeto.ATUALIZADO, new VendaBO(home).findByID(1L).getStatusObjeto());
	}

	@Test
	public void j26ExcluiVenda() throws Exception {
		MainActivity home = entrarEImportar("joao", "123");
		criarVenda(home, "101", TipoDocumentoPDV.PEDIDO, "1001:2");
		criarVenda(home, "102", TipoDocumentoPDV.PEDIDO, "1002:4");
		ListaVendasPaginadoView lista = abrirDrawer(home, VENDAS);

		// Row 0 is the newest sale, id 2, and choosing Excluir first asks for confirmation.
		acaoNaLista(lista, R.id.lv_lista_vendas, 0, R.id.menu_recurso_venda_excluir);
		assertEquals("A venda selecionada será EXCLUIDA ! \n\nDeseja Continuar ?", ultimaMensagem());
		responder(DialogInterface.BUTTON_POSITIVE);

		assertEquals(Arrays.asList("Código: 00001"), codigos(lista));
		// After "Sim", sale 2 is gone both from the list and from storage.
		assertNull(new VendaBO(home).findByID(2L));
	}

	@Test
	public void j27ListaOrcamentos() throws Exception {
		MainActivity home = entrarEImportar("joao", "123");
		criarVenda(home, "101", TipoDocumentoPDV.PEDIDO, "1001:2");
		// The order takes id 1, these quotes take ids 2 to 16 and the two-item quote takes id 17.
		for (int i = 0; i < 15; i++) {
			criarVenda(home, "103", TipoDocumentoPDV.ORCAMENTO, "1005:1");
		}
		criarVenda(home, "103", TipoDocumentoPDV.ORCAMENTO, "1003:1", "1004:1");
		ListaOrcamentosPaginadoView lista = abrirDrawer(home, ORCAMENTOS);
		System.out.println(descrever(lista));
		List<String> linhas = linhas(lista);
		assertEquals(15, linhas.size());
		// Quote 17 has 1003 at 20.00 plus 1004 at 8.00, which gives "Itens: 02" and R$ 28.00.
		assertEquals("Código: 00017 | 103 - PADARIA PAO QUENTE | Itens: 02 | R$ 28.00", linhas.get(0));
		clicar(lista, R.id.next);
		// Quotes 17 down to 3 fill page 0, which leaves only quote 2 for page 1.
		assertEquals(Arrays.asList("Código: 00002"), codigos(lista));

		pesquisar(lista, CODIGO, "5");
		assertEquals(Arrays.asList("Código: 00005"), codigos(lista));
		// the sale (1) is not a quote
		pesquisar(lista, CODIGO, "1");
		assertEquals(0, linhas(lista).size());
		// SUCO, ARROZ and FEIJAO hold an "o": every quote once
		pesquisar(lista, PRODUTO, "o");
		// The 16 quotes are ids 2 to 17, and each is listed once even when several of its products
		// match.
		assertEquals(16, linhas(lista).size());
		pesquisar(lista, PRODUTO, "d'agua");
		assertEquals(0, linhas(lista).size());
	}

	@Test
	public void j27SemOrcamentosNaoHaPaginaAnterior() throws Exception {
		MainActivity home = entrarEImportar("joao", "123");
		ListaOrcamentosPaginadoView lista = abrirDrawer(home, ORCAMENTOS);
		assertEquals(0, linhas(lista).size());
		assertFalse(botao(lista, R.id.prev).isEnabled());
		// With no quotes, both paging buttons are disabled.
		assertFalse(botao(lista, R.id.next).isEnabled());
	}

	@Test
	public void j28OrcamentoViraPedidoEOutroEExcluido() throws Exception {
		MainActivity home = entrarEImportar("joao", "123");
		criarVenda(home, "101", TipoDocumentoPDV.ORCAMENTO, "1001:2");
		criarVenda(home, "103", TipoDocumentoPDV.ORCAMENTO, "1005:1");
		ListaOrcamentosPaginadoView orcamentos = abrirDrawer(home, ORCAMENTOS);

		// the newest quote (2) is turned into an order: Geral tab, Orçamento → Pedido, save
		acaoNaLista(orcamentos, R.id.lv_lista_vendas, 0, R.id.menu_recurso_venda_editar);
		VendaFragment tela = proxima(orcamentos);
		Spinner tipo = (Spinner) tela.findViewById(R.id.sp_tipo_documento_pdv);
		assertEquals(TipoDocumentoPDV.ORCAMENTO, tipo.getSelectedItem());
		// Position 0 of the document type spinner is PEDIDO, as the stored type checked after
		// saving shows.
		tipo.setSelection(0);
		ShadowLooper.idleMainLooper();
		shadowOf(tela).clickMenuItem(R.id.it_menu_venda_ok);
		assertEquals(TipoDocumentoPDV.PEDIDO, new VendaBO(home).findByID(2L).getTipoDocumentoPDV());

		// The returned result makes the quotes list reload; quote 2 has left it and now appears in
		// the sales list.
		shadowOf(orcamentos).receiveResult(new Intent(orcamentos, VendaFragment.class), Activity.RESULT_OK, new Intent());
		assertEquals(Arrays.asList("Código: 00001"), codigos(orcamentos));
		// abrirDrawer opens a new sales list from the home screen, while orcamentos stays usable
		// for the deletion below.
		assertEquals(Arrays.asList("Código: 00002"), codigos(abrirDrawer(home, VENDAS)));

		// the other quote is deleted
		acaoNaLista(orcamentos, R.id.lv_lista_vendas, 0, R.id.menu_recurso_venda_excluir);
		assertEquals("O orçamento selecionado será EXCLUIDO ! \n\nDeseja Continuar ?", ultimaMensagem());
		// Confirming deletes quote 1, which empties the list and removes it from storage.
		responder(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, linhas(orcamentos).size());
		assertNull(new VendaBO(home).findByID(1L));
	}

	@Test
	public void j29HistoricoPorClienteEPeriodo() throws Exception {
		MainActivity home = entrarEImportar("joao", "123");
		criarVenda(home, "101", TipoDocumentoPDV.PEDIDO, "1001:2");
		criarVenda(home, "102", TipoDocumentoPDV.PEDIDO, "1002:4");
		Venda antiga = criarVenda(home, "101", TipoDocumentoPDV.PEDIDO, "1003:1");
		antiga.setDataHora(diasAtras(10).getTime());
		// Moves sale 3 ten days into the past and stores that change through the repository.
		new VendaBO(home).getRepository().edit(antiga);

		ListaVendasHistoricoView historico = abrirDrawer(home, HISTORICO);
		assertEquals(Arrays.asList("Código: 00003", "Código: 00002", "Código: 00001"), codigos(historico));
		// Sales 1, 2 and 3 are 20.00 + 10.00 + 20.00 = 50.00; product 1002 adds up to 10.00 at
		// quantity 4.
		assertTotais(historico, "3", "R$ 50.00");

		// client 101 typed in the lookup
		EditText codigoCliente = (EditText) historico.findViewById(R.id.le_venda_cliente).findViewById(R.id.editText1);
		codigoCliente.setText("101");
		// Sending IME_ACTION_DONE from the lookup's text field is what applies the client filter.
		codigoCliente.onEditorAction(EditorInfo.IME_ACTION_DONE);
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("Código: 00003", "Código: 00001"), codigos(historico));
		// Client 101 keeps sales 1 and 3: 20.00 + 20.00 = 40.00.
		assertTotais(historico, "2", "R$ 40.00");

		// from 5 days ago to today: the 10-day-old sale leaves
		escolherData(historico, R.id.etxt_fromdate, diasAtras(5));
		// With only the start date set, both rows stay; the period takes effect once the end date
		// is chosen too.
		assertEquals(2, linhas(historico).size());
		escolherData(historico, R.id.etxt_todate, new Date());
		System.out.println(descrever(historico));
		assertEquals(Arrays.asList("Código: 00001"), codigos(historico));
		// Only sale 1 remains, at 20.00, and the totals follow the filter.
		assertTotais(historico, "1", "R$ 20.00");
		// The chosen date is shown in the field as dd/MM/yyyy.
		assertEquals(new java.text.SimpleDateFormat("dd/MM/yyyy").format(new Date()),
				((EditText) historico.findViewById(R.id.etxt_todate)).getText().toString());
	}

	@Test
	public void j29TotaisSemOrcamentosBrindesEDescontos() throws Exception {
		MainActivity home = entrarEImportar("joao", "123");
		criarVenda(home, "101", TipoDocumentoPDV.PEDIDO, "1001:2");                 // 20.00
		criarVenda(home, "101", TipoDocumentoPDV.PEDIDO, "1003:1:10%", "1004:1:B"); // 18.00 + gift
		criarVenda(home, "101", TipoDocumentoPDV.PEDIDO_FATURAMENTO, "1005:1:3R");  // 10.00
		criarVenda(home, "101", TipoDocumentoPDV.ORCAMENTO, "1001:5");              // a quote, left out
		for (int i = 0; i < 14; i++) {
			criarVenda(home, "103", TipoDocumentoPDV.PEDIDO, "1002:2");             // 14 × 5.00
		}
		// Sale 1 moves to the synchronised filter, so the pending history excludes it.
		sincronizar(home, 1L);

		ListaVendasHistoricoView historico = abrirDrawer(home, HISTORICO);
		// pending sales 18..5 and 3 on page 0, 2 on page 1; the quote (4) and the synchronised sale (1) left out
		List<String> linhas = linhas(historico);
		assertEquals(15, linhas.size());
		assertEquals("Código: 00003 | 101 - MERCADO BOM PRECO | Itens: 01 | R$ 10.00", linhas.get(14));
		// The pending orders 2 (18.00), 3 (10.00) and 5 to 18 (14 × 5.00 = 70.00) add up to 16
		// sales and R$ 98.00.
		assertTotais(historico, "16", "R$ 98.00");
		clicar(historico, R.id.next);
		// The gift still counts as an item, which gives "Itens: 02", while the total is only the
		// discounted 1003 at 18.00.
		assertEquals(Arrays.asList("Código: 00002 | 101 - MERCADO BOM PRECO | Itens: 02 | R$ 18.00"), linhas(historico));
		// The totals cover the whole filter, not the page shown, so they stay the same on page 1.
		assertTotais(historico, "16", "R$ 98.00");

		// a new filter starts again from page 0
		clicar(historico, R.id.bt_lista_vendas_sinc);
		assertEquals(Arrays.asList("[sincronizada] Código: 00001"), codigos(historico));
		assertFalse(historico.findViewById(R.id.prev).isEnabled());
		assertTotais(historico, "1", "R$ 20.00");
	}

	@Test
	public void j30CopiaVenda() throws Exception {
		MainActivity home = entrarEImportar("joao", "123");
		criarVenda(home, "101", TipoDocumentoPDV.PEDIDO, "1001:2", "1003:1");
		ListaVendasHistoricoView historico = abrirDrawer(home, HISTORICO);

		// Copying with no row selected shows this prompt, and "OK" dismisses it.
		shadowOf(historico).clickMenuItem(R.id.menu_copy);
		assertEquals("Selecione uma venda para cópiar", ultimaMensagem());
		responder(DialogInterface.BUTTON_POSITIVE);

		ListView lv = (ListView) historico.findViewById(R.id.lv_lista_vendas);
		// Selects row 0, sale 1, the way a tap on the row would.
		lv.performItemClick(null, 0, 0);
		shadowOf(historico).clickMenuItem(R.id.menu_copy);

		// The copy is stored as a new sale with id 2, and its two items are duplicated, which
		// gives 4 stored items and 2 × 10.00 + 20.00 = 40.00.
		Venda copia = new VendaBO(home).findByID(2L);
		assertEquals(StatusObjeto.INCLUIDO_DISPOSITIVO, copia.getStatusObjeto());
		assertEquals("101 - MERCADO BOM PRECO", copia.getCliente().getDescricao());
		assertEquals(2, copia.getItens().size());
		assertEquals(new BigDecimal("40.00"), copia.getValorTotalVenda().setScale(2));
		assertEquals(4, new VendaItemBO(home).findAll().size());

		// The copy opens VendaFragment with the copied sale as its "venda" extra, and the history
		// screen finishes.
		VendaFragment tela = proxima(historico);
		assertEquals(2L, ((Venda) tela.getIntent().getSerializableExtra("venda")).getId().longValue());
		assertTrue(historico.isFinishing());
		String mostrado = descrever(tela);
		assertTrue(mostrado, mostrado.contains("MERCADO BOM PRECO"));
	}

	// ---------------------------------------------------------------------------------------------

	/** Taps a row of the home screen's drawer and returns the screen it opens. */
	private static <T extends Activity> T abrirDrawer(MainActivity home, int linha) throws Exception {
		ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
		// The row view is built from the adapter so that the drawer's click listener receives a
		// real view for that row.
		drawer.performItemClick(drawer.getAdapter().getView(linha, null, drawer), linha, linha);
		return proxima(home);
	}

	/** Every row of the list as the user reads it (rows are built by the list's own adapter). */
	private static List<String> linhas(Activity tela) {
		// Reads only the adapter's current rows, which is the page the list is showing.
		ListView lv = (ListView) tela.findViewById(R.id.lv_lista_vendas);
		List<String> linhas = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			ViewGroup linha = (ViewGroup) lv.getAdapter().getView(i, null, lv);
			// The "[sincronizada] " prefix appears only when the row's synchronised marker is
			// visible.
			StringBuilder texto = new StringBuilder(
					linha.findViewById(R.id.tv_venda_sincronizada).getVisibility() == View.VISIBLE ? "[sincronizada] " : "");
			for (int id : new int[] { R.id.tv_produto_item_option1, R.id.tv_produto_item_option2,
					R.id.tv_produto_item_option3, R.id.tv_produto_item_option4 }) {
				// Joins the row's four text fields with " | ", with no separator before the first
				// field.
				texto.append(id == R.id.tv_produto_item_option1 ? "" : " | ").append(((TextView) linha.findViewById(id)).getText());
			}
			linhas.add(texto.toString());
		}
		return linhas;
	}

	private static List<String> codigos(Activity tela) {
		List<String> codigos = new ArrayList<String>();
		for (String linha : linhas(tela)) {
			// The first field is "Código: NNNNN", preceded by the marker when the row has one.
			codigos.add(linha.split(" \\| ")[0]);
		}
		return codigos;
	}

	private static Button botao(Activity tela, int id) {
		return (Button) tela.findViewById(id);
	}

	private static int corDeFundo(View view) {
		// Works only for views whose background is a ColorDrawable, as the filter buttons' blue
		// is.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	private static void assertTotais(Activity historico, String quantidade, String total) {
		// Compares the history's quantity and total labels exactly as they are displayed.
		assertEquals(quantidade, ((TextView) historico.findViewById(R.id.tv_historico_valor_quantidade)).getText().toString());
		assertEquals(total, ((TextView) historico.findViewById(R.id.tv_historico_valor_total)).getText().toString());
	}

	/**
	 * Opens the search action view, picks the field and types the text. The menu is the one
	 * ActionBarSherlock built for the screen (its wrapper of the action bar's menu).
	 */
	private static void pesquisar(Activity tela, int campo, String texto) throws Exception {
		// Advances the main looper's clock by one second, so work posted with a delay runs before
		// the menu is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// getSherlock is private to SherlockActivity, and its mMenu field holds the menu that
		// ActionBarSherlock built for the screen.
		Method sherlock = SherlockActivity.class.getDeclaredMethod("getSherlock");
		sherlock.setAccessible(true);
		Object abs = sherlock.invoke(tela);
		Field campoMenu = abs.getClass().getDeclaredField("mMenu");
		campoMenu.setAccessible(true);
		com.actionbarsherlock.view.MenuItem item = ((com.actionbarsherlock.view.Menu) campoMenu.get(abs)).findItem(R.id.menu_search);
		// Expanding the item makes its search action view available to getActionView.
		item.expandActionView();
		View pesquisa = item.getActionView();
		((Spinner) pesquisa.findViewById(R.id.sp_search)).setSelection(campo);
		((EditText) pesquisa.findViewById(R.id.tv_search)).setText(texto);
		// Runs what the spinner and text changes posted to the main looper, so the list is
		// refiltered before the caller reads it.
		ShadowLooper.idleMainLooper();
	}

	/** Taps a date field and sets the date in the picker it opens, then "OK". */
	private static void escolherData(Activity tela, int campo, Date data) {
		// Tapping the field opens a DatePickerDialog, which ultimoDialogo then returns.
		clicar(tela, campo);
		Calendar c = Calendar.getInstance();
		c.setTime(data);
		DatePickerDialog dialogo = (DatePickerDialog) ultimoDialogo();
		assertTrue(dialogo.isShowing());
		// Calendar.MONTH counts from zero, as DatePicker.updateDate expects, so no adjustment is
		// needed.
		dialogo.getDatePicker().updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		responder(DialogInterface.BUTTON_POSITIVE);
	}

	private static VendaItemList itens(VendaFragment tela) {
		// Page 1 of the sale screen's pager is the Itens tab, whose list holds the sale's items.
		return (VendaItemList) ((VendaPagerAdapter) tela.getmPager().getAdapter()).getItemLista(1);
	}

	/** What the export does once the back-end has taken the sale. */
	private static void sincronizar(Context ctx, Long id) throws Exception {
		// Changes only the stored status to ATUALIZADO; no network call is made.
		VendaBO bo = new VendaBO(ctx);
		Collection<Venda> vendas = new ArrayList<Venda>();
		vendas.add(bo.findByID(id));
		bo.atualizarStatusVenda(vendas, StatusObjeto.ATUALIZADO);
	}

	private static Date diasAtras(int dias) {
		Calendar c = Calendar.getInstance();
		// Going back by calendar days keeps the current time of day.
		c.add(Calendar.DAY_OF_MONTH, -dias);
		return c.getTime();
	}

	/**
	 * Saves a sale the way VendaFragment's save does (Geral tab choices, now as date, the item
	 * list numbered from 1, the freight type) through VendaBO.add. Each item is
	 * "product:quantity[:N%|:NR|:B]" (percent discount, value discount in reais, gift), priced
	 * at the product's unit price.
	 */
	private static Venda criarVenda(Context ctx, String cliente, TipoDocumentoPDV tipo, String... itens) throws Exception {
		Venda venda = new Venda();
		// The branch "1", plan "001", price list "0" and document type "1" are looked up by code,
		// so they must already exist from the import.
		venda.setFilial(new FilialBO(ctx).buscarPorCodigoNaRepresentada("1"));
		venda.setPlanoPagamento(new PlanoPagamentoBO(ctx).buscarPorCodigoNaRepresentada("001"));
		venda.setPauta(new PautaPrecoBO(ctx).buscarPorCodigoNaRepresentada("0"));
		venda.setTipoDocumento(new TipoDocumentoBO(ctx).buscarPorCodigoNaRepresentada("1"));
		venda.setCliente(new ClienteBO(ctx).buscarPorCodigoNaRepresentada(cliente));
		venda.setTipoDocumentoPDV(tipo);
		venda.setDataHora(new Date().getTime());
		for (int i = 0; i < itens.length; i++) {
			// For example, "1003:1:10%" splits into product 1003, quantity 1 and a 10% discount.
			String[] partes = itens[i].split(":");
			VendaItem item = new VendaItem();
			item.setProduto(new ProdutoBO(ctx).buscarPorCodigoNaRepresentada(partes[0]));
			item.setUnidadeMedida(item.getProduto().getCodigoUnidadeMedida());
			item.setQuantidade(new BigDecimal(partes[1]));
			item.setValorUnitario(item.getProduto().getPrecoUnitario());
			item.setTipoDesconto(TipoDesconto.PORCENTAGEM);
			item.setValorDesconto(BigDecimal.ZERO);
			item.setBrinde(false);
			// A "B" suffix marks the item as a gift and leaves its discount at zero.
			if (partes.length > 2 && partes[2].equals("B")) {
				item.setBrinde(true);
			} else if (partes.length > 2) {
				item.setTipoDesconto(partes[2].endsWith("%") ? TipoDesconto.PORCENTAGEM : TipoDesconto.VALOR);
				// the discount field (FieldMoney) always gives two decimals
				item.setValorDesconto(new BigDecimal(partes[2].substring(0, partes[2].length() - 1)).setScale(2));
			}
			// Items are numbered from 1 in the order they are passed in.
			item.setNrItem(i + 1);
			venda.addVendaItem(item);
		}
		venda.setTipoFrete(TipoFrete.EMITENTE);
		new VendaBO(ctx).add(venda);
		// findLast returns the sale just saved, with its stored id.
		return new VendaBO(ctx).findLast();
	}
}
