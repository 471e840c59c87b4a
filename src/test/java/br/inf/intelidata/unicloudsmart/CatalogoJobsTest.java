/*
 * Robolectric job tests for the catalogue. They log in, import data, open the price-list screen,
 * pick a list, page and search the product list, and open a product's detail. Further tests call
 * ProdutoBO.getPreco directly to check how the price list, branch, payment plan, packaging and
 * promotions combine. Helpers read every adapter row as text and block until a background page
 * load has dismissed its wait dialog, so any assertion on rows must follow a wait. The price tests
 * change promotions and preferences through the BOs before each assertion, so each expected value
 * depends on the edits made above it in the same test.
 */
package br.inf.intelidata.unicloudsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import br.inf.intelidata.unicloud.app.MainActivity;
import br.inf.intelidata.unicloud.r2d2rest.pojo.TipoCampoExtra;
import br.inf.intelidata.unicloudsmart.bo.produto.EmbalagemBO;
import br.inf.intelidata.unicloudsmart.bo.configuracao.PreferenciaRetaguardaBO;
import br.inf.intelidata.unicloudsmart.bo.produto.ExtrasBO;
import br.inf.intelidata.unicloudsmart.bo.produto.ProdutoBO;
import br.inf.intelidata.unicloudsmart.bo.produto.PromocaoFilialBO;
import br.inf.intelidata.unicloudsmart.bo.produto.PromocaoProdutoBO;
import br.inf.intelidata.unicloudsmart.bo.produto.PromocaoVariacaoBO;
import br.inf.intelidata.unicloudsmart.bo.venda.FilialBO;
import br.inf.intelidata.unicloudsmart.bo.venda.PautaPrecoBO;
import br.inf.intelidata.unicloudsmart.bo.venda.PlanoPagamentoBO;
import br.inf.intelidata.unicloudsmart.bo.venda.PromocaoBO;
import br.inf.intelidata.unicloudsmart.model.configuracao.PautaPreco;
import br.inf.intelidata.unicloudsmart.model.configuracao.PreferenciaRetaguarda;
import br.inf.intelidata.unicloudsmart.model.produto.Extras;
import br.inf.intelidata.unicloudsmart.model.produto.Produto;
import br.inf.intelidata.unicloudsmart.model.produto.ProdutoAdapter;
import br.inf.intelidata.unicloudsmart.model.promocao.ProdutoPreco;
import br.inf.intelidata.unicloudsmart.model.promocao.PromocaoFilial;
import br.inf.intelidata.unicloudsmart.model.promocao.PromocaoProduto;
import br.inf.intelidata.unicloudsmart.model.promocao.PromocaoVariacao;
import br.inf.intelidata.unicloudsmart.model.venda.Filial;
import br.inf.intelidata.unicloudsmart.model.venda.PlanoPagamento;
import br.inf.intelidata.unicloudsmart.model.venda.Promocao;
import br.inf.intelidata.unicloudsmart.view.comunicacao.ComunicacaoFragment;
import br.inf.intelidata.unicloudsmart.view.produto.ListaPautasView;
import br.inf.intelidata.unicloudsmart.view.produto.ListaProdutosPaginadoView;
import br.inf.intelidata.unicloudsmart.view.produto.ProdutoView;

/** Catalogue jobs: Home → Catálogo → price lists → a page of products → product detail; and the price rules. */
public class CatalogoJobsTest extends JobTestSupport {

	/**
	 * Pattern with two fixed decimals, so 9 prints as 9.00 and 2.375 prints as 2.38 under
	 * DecimalFormat's default half-even rounding.
	 */
	private static final DecimalFormat DF = new DecimalFormat("0.00");

	/** Logs in as joao (branch 1), imports everything and opens Catálogo from the home screen. */
	private static ListaPautasView abrirCatalogo() throws Exception {
		// joao belongs to branch 1, so every promotion or price that is restricted to a branch is
		// resolved for branch 1 in these screens.
		MainActivity home = entrarEImportar("joao", "123");
		clicar(home, R.id.botao_catalogo);
		return proxima(home);
	}

	/** Taps a price list and waits for the first page, loaded behind the wait dialog. */
	private static ListaProdutosPaginadoView escolherPauta(ListaPautasView pautas, int posicao) throws Exception {
		// Position counts from 0 in the order the screen lists them (PADRAO, ATACADO, VAREJO). The
		// list screen finishes once the choice is made, and the product screen opens with a wait
		// message naming page 1.
		shadowOf((ListView) pautas.findViewById(R.id.lv_pauta_preco)).performItemClick(posicao);
		assertTrue(pautas.isFinishing());
		ListaProdutosPaginadoView produtos = proxima(pautas);
		assertEquals("Buscando produtos da página 1", ultimaMensagem());
		esperarPagina();
		return produtos;
	}

	/** The page's AsyncTask runs on a background thread; its wait dialog is dismissed once the rows are in. */
	private static void esperarPagina() throws Exception {
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the last dialog is no longer showing. Reading rows before that would
				// see the adapter before the page's rows arrive.
				return !ultimoDialogo().isShowing();
			}
		});
	}

	/** Each row of the product list as the user reads it (scrolling): code | description | unit | price | stock. */
	private static String linhas(ListaProdutosPaginadoView tela) {
		ListView lista = (ListView) tela.findViewById(R.id.lv_lista_pedidos);
		StringBuilder texto = new StringBuilder();
		int[] ids = { R.id.tv_produto_item_option1, R.id.tv_produto_item_option2, R.id.tv_produto_item_option3,
				R.id.tv_produto_item_preco, R.id.tv_produto_item_saldo_estoque };
		// getView is called with a null convertView for every index, so rows that would be
		// scrolled off screen are still built and read.
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			View linha = lista.getAdapter().getView(i, null, lista);
			for (int id : ids) {
				texto.append(((TextView) linha.findViewById(id)).getText().toString().trim());
				// The stock cell ends each row with a newline and every other cell is followed by
				// " | ". An empty page therefore reads as "" and a full page splits into one entry
				// per product.
				texto.append(id == R.id.tv_produto_item_saldo_estoque ? "\n" : " | ");
			}
		}
		return texto.toString();
	}

	/** Menu Pesquisar (tapped in the action bar once): picks the field (0 Código, 1 Descrição) and types the text. */
	private static void pesquisar(ListaProdutosPaginadoView tela, int campo, String texto) {
		View barra = tela.getWindow().getDecorView();
		// The menu item is pressed only while tv_search is absent, so later searches reuse the
		// action view already open instead of pressing the item again.
		if (barra.findViewById(R.id.tv_search) == null) {
			barra.findViewById(R.id.menu_search).performClick();
			// Runs the tasks queued on the main looper so the expanded search views exist before
			// they are looked up.
			ShadowLooper.idleMainLooper();
		}
		((Spinner) barra.findViewById(R.id.sp_search)).setSelection(campo);
		((EditText) barra.findViewById(R.id.tv_search)).setText(texto);
		// Lets the filtering queued by the text change finish before the caller reads the rows.
		ShadowLooper.idleMainLooper();
	}

	private static String texto(Activity tela, int id) {
		return ((TextView) tela.findViewById(id)).getText().toString();
	}

	private static void selecionar(Activity tela, int id, int posicao) {
		((Spinner) tela.findViewById(id)).setSelection(posicao);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void j31NavegaCatalogoPorPauta() throws Exception {
		ListaPautasView pautas = abrirCatalogo();
		String tela = descrever(pautas);
		System.out.println(tela);
		// Each list appears as description, then code, and the order fixes the positions used
		// below: 0 PADRAO, 1 ATACADO, 2 VAREJO.
		assertTrue(tela, tela.contains("Pauta Padrão\n  PADRAO\n  Pauta 1\n  ATACADO\n  Pauta 2\n  VAREJO"));

		// VAREJO: the 5 active products, priced by the list and their promotions at joao's branch 1 (14.10 less 10%: 12.69)
		ListaProdutosPaginadoView produtos = escolherPauta(pautas, 2);
		System.out.println(descrever(produtos));
		assertEquals("Código: 1001 | REFRIGERANTE COLA 2L | Un: UN | R$: 12.69 | 120.00\n"
				+ "Código: 1002 | DETERGENTE NEUTRO 500ML | Un: UN | R$: 1.99 | 300.00\n"
				+ "Código: 1003 | ARROZ TIPO 1 5KG | Un: UN | R$: 19.95 | 80.00\n"
				+ "Código: 1004 | FEIJAO CARIOCA 1KG | Un: UN | R$: 7.14 | 150.00\n"
				+ "Código: 1005 | SUCO DE UVA 1L | Un: UN | R$: 13.80 | 60.00\n", linhas(produtos));
		// Previous starts disabled on page 1.
		assertFalse(produtos.findViewById(R.id.prev).isEnabled());

		// Next: page 2 is empty and only Previous stays on; Previous brings page 1 back
		clicar(produtos, R.id.next);
		assertEquals("Buscando produtos da página 2", ultimaMensagem());
		esperarPagina();
		assertEquals("", linhas(produtos));
		assertTrue(produtos.findViewById(R.id.prev).isEnabled());
		assertFalse(produtos.findViewById(R.id.next).isEnabled());
		clicar(produtos, R.id.prev);
		esperarPagina();
		// Coming back from the empty page reloads all 5 rows of page 1.
		assertEquals(5, linhas(produtos).split("\n").length);

		// Search: a description needs 3+ letters; a code must be numeric
		pesquisar(produtos, 1, "ar");
		// "ar" has only 2 letters, below the 3-letter minimum, so the list is left unfiltered.
		assertEquals(5, linhas(produtos).split("\n").length);
		pesquisar(produtos, 1, "arr");
		assertEquals("Código: 1003 | ARROZ TIPO 1 5KG | Un: UN | R$: 19.95 | 80.00\n", linhas(produtos));
		pesquisar(produtos, 0, "1004");
		assertEquals("Código: 1004 | FEIJAO CARIOCA 1KG | Un: UN | R$: 7.14 | 150.00\n", linhas(produtos));
		pesquisar(produtos, 0, "abc");
		// With the code field chosen, non-numeric text brings up a message instead of filtering.
		assertEquals("Na consulta por código, o valor deve ser númerico ( 1, 2, 3 ...100 )", esperarMensagem("númerico"));
	}

	@Test
	public void j31SemPautasAbreAListaDeProdutos() throws Exception {
		// Only the products are imported here, so there are no price lists or promotions. The
		// price-list screen finishes at once and hands over to the product list.
		MainActivity home = entrar("joao", "123");
		acionar(comunicacao(home), R.id.bt_import_produtos);
		clicar(home, R.id.botao_catalogo);
		ListaPautasView pautas = proxima(home);
		assertTrue(pautas.isFinishing());
		ListaProdutosPaginadoView produtos = proxima(pautas);
		esperarPagina();
		// no price list, no promotion imported: the unit prices
		assertEquals("Código: 1001 | REFRIGERANTE COLA 2L | Un: UN | R$: 10.00 | 120.00",
				linhas(produtos).split("\n")[0]);
		assertEquals(5, linhas(produtos).split("\n").length);
	}

	@Test
	public void j32DetalheDoProduto() throws Exception {
		MainActivity home = entrarEImportar("joao", "123");
		// product extras: a check box and a list, as the back-end may describe them
		ExtrasBO extrasBO = new ExtrasBO(home);
		// The product extras are edited in the database before the screen opens, so the detail
		// builds its extra fields from this configuration: extra 1 as a check box, extra 2 as a
		// spinner with the options COLA and LIMAO.
		Extras extras = extrasBO.buscarPorClasse(Extras.EXTRAS_PRODUTO);
		extras.setExtra1("RETORNAVEL");
		extras.setTipoExtra1(TipoCampoExtra.CHECBOX);
		extras.setExtra2("SABOR");
		extras.setTipoExtra2(TipoCampoExtra.COMBO);
		extras.setMascaraExtra2("COLA;LIMAO");
		extrasBO.CRUD(extras);
		ProdutoBO produtoBO = new ProdutoBO(home);
		Produto cola = produtoBO.buscarPorCodigoNaRepresentada("1001");
		// The value "1" is stored for the check-box extra, and the detail shows it as checked.
		// Extra 3 has no configured type and is shown as plain text.
		cola.setExtra1("1");
		cola.setExtra2("COLA");
		cola.setExtra3("GARRAFA PET");
		produtoBO.CRUD(cola);

		clicar(home, R.id.botao_catalogo);
		// Position 0 is the PADRAO list.
		ListaProdutosPaginadoView produtos = escolherPauta((ListaPautasView) proxima(home), 0);
		shadowOf((ListView) produtos.findViewById(R.id.lv_lista_pedidos)).performItemClick(0);
		ProdutoView produto = proxima(produtos);
		System.out.println(descrever(produto));
		// opens on the first active list, PADRAO: 10.00 less 10% (product promotion of branch 1)
		assertEquals("1001", texto(produto, R.id.et_produto_codigo));
		assertEquals("REFRIGERANTE COLA 2L", texto(produto, R.id.et_produto_descricao));
		assertEquals("120.00", texto(produto, R.id.et_produto_estoque));
		// 10.00 less the 10% branch-1 promotion gives 9.00.
		assertEquals("9.00", texto(produto, R.id.et_produto_valor));
		assertEquals("RETORNAVEL", texto(produto, R.id.tv_produto_extra_1));
		assertTrue(((CheckBox) ((LinearLayout) produto.findViewById(R.id.ll_produto_extra_1)).getChildAt(1)).isChecked());
		assertEquals("SABOR", texto(produto, R.id.tv_produto_extra_2));
		assertEquals("COLA", ((Spinner) ((LinearLayout) produto.findViewById(R.id.ll_produto_extra_2)).getChildAt(1)).getSelectedItem());
		assertEquals("GARRAFA PET", ((EditText) ((LinearLayout) produto.findViewById(R.id.ll_produto_extra_3)).getChildAt(1)).getText().toString());
		// Extras 4 to 6 are left unconfigured and still appear as edit fields.
		for (int id : new int[] { R.id.ll_produto_extra_4, R.id.ll_produto_extra_5, R.id.ll_produto_extra_6 }) {
			assertTrue(((LinearLayout) produto.findViewById(id)).getChildAt(1) instanceof EditText);
		}

		// ATACADO: 9.50 less 10%; the CX packaging has its own price and no promotion
		selecionar(produto, R.id.sp_produto_pauta, 1);
		// Position 1 is ATACADO: 9.50 less 10% gives 8.55.
		assertEquals("8.55", texto(produto, R.id.et_produto_valor));
		selecionar(produto, R.id.sp_produto_un, 1);
		// Unit position 1 is the CX packaging, which shows its own price of 54.00 with no
		// promotion taken off.
		assertEquals("54.00", texto(produto, R.id.et_produto_valor));

		// 1005: the branch 1 price and the additional information
		shadowOf((ListView) produtos.findViewById(R.id.lv_lista_pedidos)).performItemClick(4);
		produto = proxima(produtos);
		assertEquals("12.00", texto(produto, R.id.et_produto_valor));
		assertEquals("MANTER REFRIGERADO APOS ABERTO", texto(produto, R.id.et_produto_inf_adicional));
	}

	private static Filial filial(Context ctx, long id) throws Exception {
		// Looks up the branch by its server id.
		return new FilialBO(ctx).buscarPorIdRepresentada(id);
	}

	private static PautaPreco pauta(Context ctx, long id) throws Exception {
		// Looks up the price list by its server id: 0 is PADRAO, 1 is ATACADO and 2 is VAREJO,
		// matching the prices asserted for 1005.
		return new PautaPrecoBO(ctx).buscarPorIdRepresentada(id);
	}

	/** ProdutoBO.getPreco as the screens call it, read as "price" or "price promo code" (promotion applied). */
	private static String preco(Context ctx, PlanoPagamento plano, Filial filial, String codigo, PautaPreco pauta) throws Exception {
		ProdutoBO bo = new ProdutoBO(ctx);
		// The last two arguments (a variation map and a packaging) are null here, so the product's
		// base unit is priced.
		ProdutoPreco preco = bo.getPreco(plano, filial, bo.buscarPorCodigoNaRepresentada(codigo), pauta, null, null);
		// The promotion part is appended only when the promotion price is above zero. For example,
		// 10.00 with promotion 9.00 from promotion 1 reads "10.00 9.00 1", and no promotion reads
		// just "10.00".
		return DF.format(preco.getPreco()) + (preco.getPrecoPromocao().signum() > 0
				? " " + DF.format(preco.getPrecoPromocao()) + " " + preco.getCodigoPromocao() : "");
	}

	@Test
	public void precoPorPautaFilialPlanoEEmbalagem() throws Exception {
		Context ctx = entrarEImportarTudo();
		Filial matriz = filial(ctx, 1);
		// 1005: branch price (12.00 / 12.50) over the unit price; a chosen list's price over both
		assertEquals("12.00", preco(ctx, null, matriz, "1005", pauta(ctx, 0)));
		assertEquals("12.50", preco(ctx, null, filial(ctx, 2), "1005", pauta(ctx, 0)));
		assertEquals("12.20", preco(ctx, null, matriz, "1005", pauta(ctx, 1)));
		assertEquals("13.80", preco(ctx, null, matriz, "1005", pauta(ctx, 2)));
		// plan 003 (+5%): getPreco gives the list price, the product row adds the plan once
		PlanoPagamento p003 = new PlanoPagamentoBO(ctx).buscarPorCodigoNaRepresentada("003");
		// The payment plan does not change what getPreco returns.
		assertEquals("12.20", preco(ctx, p003, matriz, "1005", pauta(ctx, 1)));
		assertEquals("10.00 9.00 1", preco(ctx, p003, matriz, "1001", pauta(ctx, 0))); // a promoted product too
		ProdutoBO bo = new ProdutoBO(ctx);
		ProdutoAdapter linhas = new ProdutoAdapter(ctx, new ArrayList<>(Arrays.asList(bo.buscarPorCodigoNaRepresentada("1005"))), pauta(ctx, 1));
		linhas.setCondicaoPagamentoSelecionada(p003);
		linhas.setFilialSelecionada(matriz);
		View linha = linhas.getView(0, null, new ListView(ctx));
		// The row applies plan 003's 5% once to the list price: 12.20 × 1.05 = 12.81.
		assertEquals("R$: 12.81", ((TextView) linha.findViewById(R.id.tv_produto_item_preco)).getText().toString());
		// a packaging has its own price, even for a product on promotion
		Produto cola = bo.buscarPorCodigoNaRepresentada("1001");
		// Takes the first packaging of 1001, so the product must have at least one packaging.
		ProdutoPreco caixa = bo.getPreco(null, matriz, cola, pauta(ctx, 1), null, new EmbalagemBO(ctx).buscarPorProduto(cola).iterator().next());
		// The promotion price is concatenated without DF, so the assertion expects the
		// BigDecimal's own text, "0": the packaging price carries no promotion.
		assertEquals("54.00 0", DF.format(caixa.getPreco()) + " " + caixa.getPrecoPromocao());
	}

	@Test
	public void promocoesPorProdutoFornecedorGrupoEFilial() throws Exception {
		ComunicacaoFragment ctx = entrarEImportarTudo();
		PautaPreco padrao = pauta(ctx, 0);
		Filial matriz = filial(ctx, 1), campinas = filial(ctx, 2);
		assertEquals("10.00 9.00 1", preco(ctx, null, matriz, "1001", padrao));  // product, branch 1 only
		assertEquals("10.00", preco(ctx, null, campinas, "1001", padrao));
		// Promotion 4 sets a fixed price of 1.99 instead of taking a percentage off.
		assertEquals("2.50 1.99 4", preco(ctx, null, matriz, "1002", padrao));   // supplier + group, fixed price
		// 1003 matches both the supplier promotion (2) and the group promotion (3). Promotion 2
		// wins: 20.00 less 5% gives 19.00.
		assertEquals("20.00 19.00 2", preco(ctx, null, matriz, "1003", padrao)); // supplier before group
		// Group promotion 3 takes 15% off: 8.00 × 0.85 = 6.80.
		assertEquals("8.00 6.80 3", preco(ctx, null, matriz, "1004", padrao));   // group
		assertEquals("12.00", preco(ctx, null, matriz, "1005", padrao));

		// the supplier promotion restricted to branch 2: branch 1 falls to the group promotion
		PromocaoFilial soCampinas = new PromocaoFilial();
		// Links promotion 2 to branch 2 only, which takes it out of reach of branch 1.
		soCampinas.setIdPromocao(2L);
		soCampinas.setIdFilial(2L);
		soCampinas.setFilial("2");
		new PromocaoFilialBO(ctx).CRUD(soCampinas);
		// Branch 1 falls back to group promotion 3: 20.00 less 15% gives 17.00.
		assertEquals("20.00 17.00 3", preco(ctx, null, matriz, "1003", padrao));
		assertEquals("20.00 19.00 2", preco(ctx, null, campinas, "1003", padrao));

		// the product promotion held by variation 2 only: the same product priced for variation 3 has none
		PromocaoVariacao limao = new PromocaoVariacao();
		limao.setIdPromocao(1L);
		limao.setProduto("1001");
		limao.setVariacao(2);
		// Ties promotion 1 on product 1001 to variation 2.
		new PromocaoVariacaoBO(ctx).CRUD(limao);
		ProdutoBO bo = new ProdutoBO(ctx);
		Produto cola = bo.buscarPorCodigoNaRepresentada("1001");
		// A one-entry map keyed by variation 2 keeps the 9.00 promotion. Keyed by 3, no promotion
		// applies and the promotion price is zero.
		assertEquals("9.00", DF.format(bo.getPreco(null, matriz, cola, padrao, Collections.singletonMap(2, 1), null).getPrecoPromocao()));
		assertEquals(0, bo.getPreco(null, matriz, cola, padrao, Collections.singletonMap(3, 1), null).getPrecoPromocao().signum());

		// branch prices off: 1005 at 10% off is discounted from the unit price it shows, not the branch price
		PromocaoProduto suco = new PromocaoProduto();
		suco.setIdPromocao(1L);
		suco.setIdProduto(5L);
		suco.setPercentual(BigDecimal.TEN);
		suco.setValor(BigDecimal.ZERO);
		// Adds product id 5 (1005) to promotion 1 at 10%, with the fixed value left at zero.
		new PromocaoProdutoBO(ctx).CRUD(suco);
		// With branch prices on, 10% comes off the 12.00 branch price: 10.80.
		assertEquals("12.00 10.80 1", preco(ctx, null, matriz, "1005", padrao));
		PreferenciaRetaguardaBO preferencias = new PreferenciaRetaguardaBO(ctx);
		PreferenciaRetaguarda preferencia = preferencias.findLast();
		preferencia.setPrecoPorFilial(false);
		preferencias.CRUD(preferencia);
		// With branch prices off, the unit price 13.00 is shown and 10% comes off it: 11.70.
		assertEquals("13.00 11.70 1", preco(ctx, null, matriz, "1005", padrao));
	}

	@Test
	public void promocoesInativasOuForaDoPeriodoSaoIgnoradas() throws Exception {
		ComunicacaoFragment ctx = entrarEImportarTudo();
		PromocaoBO promocoes = new PromocaoBO(ctx);
		Promocao produto = promocoes.buscarPorIdRepresentada(1L);
		produto.setInativo(true);
		promocoes.CRUD(produto);
		Calendar data = Calendar.getInstance();
		// Calendar.add moves back one day across month and year boundaries, so the group promotion
		// ends the day before the test runs.
		data.add(Calendar.DAY_OF_MONTH, -1);
		Promocao grupo = promocoes.buscarPorIdRepresentada(3L);
		grupo.setDataFinal(data.getTime());
		promocoes.CRUD(grupo);
		Promocao fornecedorGrupo = promocoes.buscarPorIdRepresentada(4L);
		// Calendar.set with year, month and day keeps the time of day of the current instant. The
		// window set here lies wholly in the past.
		data.set(2014, Calendar.JANUARY, 1);
		fornecedorGrupo.setDataInicial(data.getTime());
		data.set(2014, Calendar.DECEMBER, 31);
		fornecedorGrupo.setDataFinal(data.getTime());
		promocoes.CRUD(fornecedorGrupo);

		PautaPreco padrao = pauta(ctx, 0);
		Filial matriz = filial(ctx, 1);
		// With promotion 1 inactive, 1001 keeps its plain price.
		assertEquals("10.00", preco(ctx, null, matriz, "1001", padrao));       // inactive
		// Once the fixed-price promotion 4 is out of its period, the supplier promotion applies:
		// 2.50 less 5% is 2.375, which prints as 2.38.
		assertEquals("2.50 2.38 2", preco(ctx, null, matriz, "1002", padrao)); // 2014 only: the supplier one applies
		// The group promotion has ended, so 1004 keeps its price of 8.00.
		assertEquals("8.00", preco(ctx, null, matriz, "1004", padrao));        // ended yesterday
	}
}
