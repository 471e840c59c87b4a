/*
 * Edits one sale line on a fragment page: a product lookup, a spinner of the product's base unit
 * and its packagings, a quantity with plus and minus buttons, a unit price and extra information.
 * The price list, payment plan and branch come from the arguments Bundle or from
 * passDataToFragment, and they are handed to the lookup and used for every price query. Choosing a
 * product or a packaging looks up a price, with the promotion price first, and writes it into the
 * price field. Each commit from the keyboard or the buttons copies the form into the shared
 * vendaItem through getObjeto and sends it to the activity. setVendaItem must run before
 * onCreateView for the form to be filled in.
 */
package br.inf.intelidata.unicloudsmart.view.venda;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import br.inf.intelidata.unicloud.app.BaseFragment;
import br.inf.intelidata.unicloud.app.componentes.FieldMoney;
import br.inf.intelidata.unicloud.app.componentes.LookupEdit;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloud.app.utils.StringUtils;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.bo.produto.EmbalagemBO;
import br.inf.intelidata.unicloudsmart.bo.produto.ProdutoBO;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.configuracao.PautaPreco;
import br.inf.intelidata.unicloudsmart.model.produto.Produto;
import br.inf.intelidata.unicloudsmart.model.promocao.ProdutoPreco;
import br.inf.intelidata.unicloudsmart.model.venda.Embalagem;
import br.inf.intelidata.unicloudsmart.model.venda.Filial;
import br.inf.intelidata.unicloudsmart.model.venda.PlanoPagamento;
import br.inf.intelidata.unicloudsmart.model.venda.UnidadeMedidaAdapter;
import br.inf.intelidata.unicloudsmart.model.venda.VendaItem;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;

public class VendaItemView extends BaseFragment {

	/**
	 * Root of the inflated layout; the lazy getters search it, so it must be set before any of
	 * them runs.
	 */
	private View vendaItemView;
	private EditText editInformacaoAdicional;
	private Spinner spUnidadeMedida;
	private FieldMoney etQuantidade;
	private FieldMoney fmPrecoUnitario;
	private LookupEdit<Produto> leProduto;
	private Button btPlus;
	private Button btMinus;
	/**
	 * Formats with the default locale's symbols, so 1234.5 may read "1.234,50"; getQuantidade
	 * undoes that grouping when it parses the field.
	 */
	final DecimalFormat DF = new DecimalFormat("#,##0.00");

	private PautaPreco pautaPreco;
	private PlanoPagamento condicaoPagamento;
	private Filial filial;

	/**
	 * The line being edited; getObjeto writes the form into this same instance, so a holder of the
	 * reference sees each update.
	 */
	private VendaItem vendaItem;

	private ProdutoBO produtoBO;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		vendaItemView = inflater.inflate(R.layout.venda_item_geral, container, false);
		// A page kept through a recreation looks its lazily found views up again in the new layout.
		spUnidadeMedida = null;
		editInformacaoAdicional = null;
		Bundle extras = getArguments();
		// Each key is optional; a missing key keeps the value a setter may already have stored.
		if (extras != null && extras.containsKey("pautaPreco")) pautaPreco = (PautaPreco) extras.get("pautaPreco");
		if (extras != null && extras.containsKey("condicaoPagamento"))	condicaoPagamento = (PlanoPagamento) extras.get("condicaoPagamento");
		if (extras != null && extras.containsKey("filial"))	 filial = (Filial) extras.get("filial");
		
		// initComponents must run first, because setObjeto writes into the fields it looks up.
		initComponents();
		setObjeto(vendaItem);
		return vendaItemView;
	}

	public View getVendaItemView() {
		return vendaItemView;
	}

	public Spinner getSpinnerUnidadeMedida() {
		if (spUnidadeMedida == null) {
			spUnidadeMedida = (Spinner) getVendaItemView().findViewById(R.id.sp_venda_item_dialog_un);
			spUnidadeMedida.setFocusableInTouchMode(false);
			spUnidadeMedida.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Spinner entries are either the product's unit code or an Embalagem; the unit
					// code clears the item's packaging and prices the bare product.
					Object item = ((Spinner) parent).getAdapter().getItem(position);
					if (item instanceof Embalagem) {
						setPrecoPromocao((Embalagem) item);
					} else {
						Produto produto = leProduto.getUserObject();
						if (produto != null) {
							if (vendaItem != null)
								vendaItem.setEmbalagem(null);
							setPrecoPromocao(produto);
						}
					}
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}

		return spUnidadeMedida;
	}

	/**
	 * Lists the base unit first and then each packaging of the product; a null product yields an
	 * empty adapter, and on a failure a message is shown and the old adapter stays.
	 */
	public void carregarUnidadesMedida(Produto produto) {

		try {

			Collection<Object> unidadesMedida = new ArrayList<Object>();

			if (produto != null) {
				unidadesMedida.add(produto.getCodigoUnidadeMedida());
				Collection<Embalagem> embalagens = new EmbalagemBO(getContext()).buscarPorProduto(produto);
				if (!Funcoes.isEmpty(embalagens)) {
					for (Embalagem embalagem : embalagens) {
						unidadesMedida.add(embalagem);
					}
				}

			}

			UnidadeMedidaAdapter dataAdapter = new UnidadeMedidaAdapter(getContext(), unidadesMedida);

			getSpinnerUnidadeMedida().setAdapter(dataAdapter);

		} catch (Exception e) {
			Funcoes.showMensagem(getActivity(), e);
			e.printStackTrace();
		}

	}

	public void initComponents() {

		getSpinnerUnidadeMedida();
		getEditInformacaoAdicional();
		etQuantidade = (FieldMoney) getVendaItemView().findViewById(R.id.et_venda_item_dialog_quantidade);
		etQuantidade.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Returning false lets the default Next action still move focus after the item is
				// sent.
				if (actionId == EditorInfo.IME_ACTION_NEXT) repassarDados();
				return false;
			}
		});

		fmPrecoUnitario = (FieldMoney) getVendaItemView().findViewById(R.id.fm_venda_item_dialog_preco);
		// The price can be typed only when the back-office preference allows it; otherwise only
		// setPreco fills it.
		fmPrecoUnitario.setEnabled(getPreferenciasRetaguarda().isPermiteAlterarPreco());
		fmPrecoUnitario.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				if (actionId == EditorInfo.IME_ACTION_DONE) repassarDados();
				return false;
			}
		});

		leProduto = (LookupEdit<Produto>) getVendaItemView().findViewById(R.id.le_venda_item_produto);
		// The lookup gets the same price context as this page; passDataToFragment handles a
		// Produto that arrives under objetoLookup.
		leProduto.setFragmentCommunicator(this);
		leProduto.setPautaPreco(pautaPreco);
		leProduto.setCondicaoPagamento(condicaoPagamento);
		leProduto.setFilial(filial);
		
		btPlus = (Button) getVendaItemView().findViewById(R.id.bt_venda_item_dialog_plus_one);
		btPlus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Adds one to the parsed quantity, so "2,50" becomes 3.50 and is shown with two
				// decimals.
				BigDecimal value = BigDecimal.ONE;
				value = value.add(getQuantidade());
				etQuantidade.setText(DF.format(value));
				repassarDados();
			}
		});

		btMinus = (Button) getVendaItemView().findViewById(R.id.bt_venda_item_dialog_minus_one);
		btMinus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For example 0.5 becomes 0 rather than -0.5, and 0 is left untouched with nothing
				// sent.
				BigDecimal value = getQuantidade();
				// Decrements only while the quantity is positive, and never below zero.
				if (getQuantidade().compareTo(BigDecimal.ZERO) > 0) {
					value = value.subtract(BigDecimal.ONE).max(BigDecimal.ZERO);
					etQuantidade.setText(DF.format(value));
					repassarDados();

				}
			}
		});

	}

	/**
	 * Sends the current form as a VendaItem under the key "vendaItem".
	 */
	protected void repassarDados() {

		Bundle bundle = new Bundle();
		bundle.putSerializable("vendaItem", getObjeto());

		passDataToActivity(bundle);
	}

	/**
	 * Creates the item when none exists; the unit comes from the selected packaging or, for a
	 * plain unit, from the product's code, and with neither it keeps its previous unit. It also
	 * hides the keyboard.
	 */
	public VendaItem getObjeto() {

		if (vendaItem == null) vendaItem = new VendaItem();
		vendaItem.setProduto(leProduto.getUserObject());
		vendaItem.setQuantidade(getQuantidade());
		vendaItem.setValorUnitario(fmPrecoUnitario.getBigDecimalValue());
		vendaItem.setInformacaoAdicional(getEditInformacaoAdicional().getText().toString());
		Object item = getSpinnerUnidadeMedida().getSelectedItem();
		if (item instanceof Embalagem) {
			vendaItem.setEmbalagem((Embalagem) item);
			vendaItem.setUnidadeMedida(((Embalagem) item).getUnidadeMedida());
		} else {
			Produto produto = leProduto.getUserObject();
			if (produto != null)
				vendaItem.setUnidadeMedida(produto.getCodigoUnidadeMedida());
		}

		Funcoes.hideTeclado(context, fmPrecoUnitario);
		return vendaItem;
	}

	public UnidadeMedidaAdapter getUnidadeMedidaAdapter() {
		return (UnidadeMedidaAdapter) getSpinnerUnidadeMedida().getAdapter();
	}

	/**
	 * The unit list is loaded before the selection so that getPosicaoItem searches the adapter for
	 * this product; the price and the information text are posted to the UI thread.
	 */
	private void setObjeto(final VendaItem vendaItem) {

		this.vendaItem = vendaItem;
		if (vendaItem != null) {
			carregarUnidadesMedida(vendaItem.getProduto());
			// Shown through BigDecimal's toString, so 2.00 appears as "2.00".
			etQuantidade.setText(vendaItem.getQuantidade() + "");
			leProduto.setUserObject(vendaItem.getProduto());

			if (vendaItem.getEmbalagem() != null) {
				getSpinnerUnidadeMedida().setSelection(getUnidadeMedidaAdapter().getPosicaoItem(vendaItem.getEmbalagem()), true);
			} else {
				getSpinnerUnidadeMedida().setSelection(getUnidadeMedidaAdapter().getPosicaoItem(vendaItem.getUnidadeMedida()), true);
			}

			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					fmPrecoUnitario.setBigDecimalValue(vendaItem.getValorUnitario());
					getEditInformacaoAdicional().setText(vendaItem.getInformacaoAdicional());
				}
			});
		}
	}

	public void setVendaItem(VendaItem vendaItem) {
		this.vendaItem = vendaItem;
	}

	/**
	 * Trace: "1.234,50" becomes "1.234.50", which has two dots, so the first dot is dropped,
	 * giving 1234.50; an empty field counts as 0, and text left that is not a number makes the
	 * BigDecimal constructor throw NumberFormatException.
	 */
	public BigDecimal getQuantidade() {
		String qt = etQuantidade.getText().toString();

		if (qt == null || qt.isEmpty()) qt = "0";
		qt = qt.replace(",", ".");

		// keeps only the last separator as the decimal point
		int matches = StringUtils.countMatches(qt, ".");
		if (matches > 1) {
			for (int i = 0; i < matches - 1; i++) {
				qt = StringUtils.replaceOnce(qt, ".", "");
			}
		}
		return new BigDecimal(qt);
	}

	/**
	 * Updates the price context, then handles a newly chosen product: the same product as the
	 * item's is ignored, so reopening a line does not reset its units or its price.
	 */
	public void passDataToFragment(Bundle bundle) {
		super.passDataToFragment(bundle);
		if (bundle.containsKey("pautaPreco")) pautaPreco = (PautaPreco) bundle.get("pautaPreco");
		if (bundle.containsKey("condicaoPagamento")) condicaoPagamento = (PlanoPagamento) bundle.get("condicaoPagamento");
		if (bundle.containsKey("objetoLookup") && (bundle.get("objetoLookup") != null) && (bundle.get("objetoLookup") instanceof Produto)) {
			Produto produto = (Produto) bundle.get("objetoLookup");
			Produto produtoItem = vendaItem != null ? vendaItem.getProduto() : null;

			if (produto != null && !produto.equals(produtoItem)) {
				carregarUnidadesMedida(produto);
				setPrecoPromocao(produto);
				if (getPreferenciasRetaguarda().isVisualizarInfProdutoNota()) {
					// Copies the product's own note only when the preference shows product
					// information.
					getEditInformacaoAdicional().setText(produto.getInformacaoAdicional());
				}
			}
		}

	}

	public PlanoPagamento getCondicaoPagamento() {
		return condicaoPagamento;
	}

	public void setCondicaoPagamento(PlanoPagamento condicaoPagamento) {
		this.condicaoPagamento = condicaoPagamento;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	/**
	 * Created on first use and reused for every price query.
	 */
	private ProdutoBO getProdutoBO() {
		if (produtoBO == null)
			produtoBO = new ProdutoBO(getContext());
		return produtoBO;
	}

	public void setPrecoPromocao(Embalagem embalagem) {
		setPrecoPromocao(null, embalagem);
	}

	public void setPrecoPromocao(Produto produto) {
		setPrecoPromocao(produto, null);
	}

	/**
	 * The promotion price wins only when it is above zero; for example promotion 0 and regular
	 * 10.00 give 10.00. On a failure a message is shown and the field keeps its value.
	 */
	public void setPrecoPromocao(Produto produto, Embalagem embalagem) {
		try {
			ProdutoPreco produtoPreco = getProdutoBO().getPreco(getCondicaoPagamento(), filial, produto, pautaPreco, null, embalagem);
			BigDecimal preco = BigDecimal.ZERO;
			if (produtoPreco.getPrecoPromocao().compareTo(BigDecimal.ZERO) > 0)
				preco = produtoPreco.getPrecoPromocao();
			else
				preco = produtoPreco.getPreco();
			setPreco(preco);
		} catch (Exception e) {
			Funcoes.showMensagem(context, e);
			e.printStackTrace();
		}
	}

	/**
	 * When adding a line the adjusted price is always written; when editing, it is written and
	 * sent only if the product or unit differs from the saved item, so an existing line keeps its
	 * stored price.
	 */
	public void setPreco(BigDecimal precoPauta) {
		if (fmPrecoUnitario != null && Transacao.INCLUIR.equals(getTransacao())) {
			BigDecimal precoAjusteCondicaoPagamento = Produto.getPrecoAjusteCondicaoPagamento(precoPauta, getCondicaoPagamento());
			fmPrecoUnitario.setBigDecimalValue(precoAjusteCondicaoPagamento);
		} else if (fmPrecoUnitario != null) {
			Produto produtoVenda = vendaItem.getProduto();
			Produto produtoEdit = leProduto.getUserObject();
			String unidadeMedidaVenda = vendaItem.getUnidadeMedida();
			String unidadeMedidaEdit;
			Object item = getSpinnerUnidadeMedida().getSelectedItem();
			if (item instanceof Embalagem) {
				unidadeMedidaEdit = ((Embalagem) item).getUnidadeMedida();
			} else {
				unidadeMedidaEdit = produtoEdit.getCodigoUnidadeMedida();
			}

			if (vendaItem != null
					&& ((!produtoVenda.equals(produtoEdit)) || (!unidadeMedidaEdit.equals(unidadeMedidaVenda)))) {

				BigDecimal precoAjusteCondicaoPagamento = Produto.getPrecoAjusteCondicaoPagamento(precoPauta, getCondicaoPagamento());
				fmPrecoUnitario.setBigDecimalValue(precoAjusteCondicaoPagamento);
				repassarDados();
			}
		}

	}

	/**
	 * Looked up once; it stays disabled when the preference hides product information.
	 */
	public EditText getEditInformacaoAdicional() {
		if (editInformacaoAdicional == null) {
			editInformacaoAdicional = (EditText) getVendaItemView().findViewById(R.id.et_venda_item_informacao_adicional);
			if (!getPreferenciasRetaguarda().isVisualizarInfProdutoNota())
				editInformacaoAdicional.setEnabled(false);
		}
		return editInformacaoAdicional;
	}

}
