/*
 * Shows one product's details and works out its displayed unit price. onCreate binds the views,
 * and onResume loads the active price lists. If the intent carries a different Produto, onResume
 * then fills the screen through setObject. Each of the six extra fields gets its label, then a
 * widget built from the Extras configuration, then the product's value. Choosing a price list or a
 * unit runs setPrecoPromocao, which asks ProdutoBO for a price and writes it, adjusted, into the
 * unit price field. The extras configuration, the current product and the ProdutoBO are cached in
 * fields and created on first use.
 */
package br.inf.intelidata.unicloudsmart.view.produto;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import br.inf.intelidata.unicloud.app.BaseActivity;
import br.inf.intelidata.unicloud.app.UnimobileApplication;
import br.inf.intelidata.unicloud.app.componentes.Componentes;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloud.app.utils.NullSafe;
import br.inf.intelidata.unicloud.r2d2rest.pojo.TipoCampoExtra;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.bo.produto.EmbalagemBO;
import br.inf.intelidata.unicloudsmart.bo.produto.ExtrasBO;
import br.inf.intelidata.unicloudsmart.bo.produto.ProdutoBO;
import br.inf.intelidata.unicloudsmart.bo.venda.PautaPrecoBO;
import br.inf.intelidata.unicloudsmart.model.configuracao.PautaPreco;
import br.inf.intelidata.unicloudsmart.model.produto.Extras;
import br.inf.intelidata.unicloudsmart.model.produto.Produto;
import br.inf.intelidata.unicloudsmart.model.promocao.ProdutoPreco;
import br.inf.intelidata.unicloudsmart.model.venda.Embalagem;
import br.inf.intelidata.unicloudsmart.model.venda.PautaPrecoAdapter;
import br.inf.intelidata.unicloudsmart.model.venda.UnidadeMedidaAdapter;

import com.actionbarsherlock.view.MenuItem;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;

public class ProdutoView extends BaseActivity {
	
	/**
	 * Two decimals with grouping; for example 1234.5 becomes 1,234.50, with the separators
	 * following the default locale.
	 */
	private static final DecimalFormat DF = new DecimalFormat ("#,##0.00");
	private ProdutoBO produtoBO;
	
	private Extras extras;
	private Produto produto;
	
	private EditText etCodigo;
	private TextView tvExtra1, tvExtra2, tvExtra3, tvExtra4, tvExtra5, tvExtra6;
	private LinearLayout llExtra1, llExtra2, llExtra3, llExtra4, llExtra5, llExtra6;
	private EditText etDescricao, etEstoque, etPrecoUnitario, etInfAdicional;
	private Spinner spPautaPreco;
	private Spinner spUnidadeMedida;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.produto_geral);
        getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		
		// Called for their side effect: both getters look up the spinner once and attach the
		// listener that recomputes the price.
		getSpPautaPreco();
		getSpUnidadeMedida();
		
		etCodigo = (EditText) findViewById(R.id.et_produto_codigo);
		etDescricao = (EditText) findViewById(R.id.et_produto_descricao);
		etEstoque = (EditText) findViewById(R.id.et_produto_estoque);
		etPrecoUnitario = (EditText) findViewById(R.id.et_produto_valor);
		etInfAdicional = (EditText) findViewById(R.id.et_produto_inf_adicional);
		
		tvExtra1 = (TextView) findViewById(R.id.tv_produto_extra_1);
		tvExtra2 = (TextView) findViewById(R.id.tv_produto_extra_2);
		tvExtra3 = (TextView) findViewById(R.id.tv_produto_extra_3);
		tvExtra4 = (TextView) findViewById(R.id.tv_produto_extra_4);
		tvExtra5 = (TextView) findViewById(R.id.tv_produto_extra_5);
		tvExtra6 = (TextView) findViewById(R.id.tv_produto_extra_6);

		llExtra1 = (LinearLayout) findViewById(R.id.ll_produto_extra_1);
		llExtra2 = (LinearLayout) findViewById(R.id.ll_produto_extra_2);
		llExtra3 = (LinearLayout) findViewById(R.id.ll_produto_extra_3);
		llExtra4 = (LinearLayout) findViewById(R.id.ll_produto_extra_4);
		llExtra5 = (LinearLayout) findViewById(R.id.ll_produto_extra_5);
		llExtra6 = (LinearLayout) findViewById(R.id.ll_produto_extra_6);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		
		carregarPautaPreco();
		
		// Both checks are needed because the extra may be absent or may hold another type, and a
		// blind cast would throw.
		if(getIntent().hasExtra("produto") && getIntent().getExtras().get("produto") instanceof Produto) {
			Produto produto = (Produto)getIntent().getExtras().get("produto");
			// Skips refilling when the same product is already shown, so a plain resume does not
			// append another set of extra widgets.
			if(getProduto() == null || !getProduto().equals(produto)) {
				setObject(produto);
			}
		}
	}

	public void setObject(Produto produto) {
		this.produto = produto;
		if(produto != null) {
			
			etCodigo.setText(produto.getCodigoRepresentada());
			
			// Setting a new unit adapter lets the spinner report a selection, which runs
			// setPrecoPromocao and may replace the unit price written below.
			carregarUnidadesMedida(produto);
			
			etDescricao.setText(produto.getDescricao());
			etEstoque.setText(DF.format(produto.getSaldoEstoque()));
			etPrecoUnitario.setText(DF.format(produto.getPrecoUnitario()));
			etInfAdicional.setText(produto.getInformacaoAdicional());
			
			// Order matters: setConteudoCampoExtra reads the widget that setTipoCampoExtra has
			// just appended to each row.
			setNomeCampoExtra();
			setTipoCampoExtra();
			setConteudoCampoExtra(produto);
		}
	}

	/**
	 * Reads child index 1 of each row as the value widget; row N takes the product's extra N.
	 */
	public void setConteudoCampoExtra(Produto produto) {
		setTipoCampoExtra(llExtra1.getChildAt(1), produto.getExtra1());
		setTipoCampoExtra(llExtra2.getChildAt(1), produto.getExtra2());
		setTipoCampoExtra(llExtra3.getChildAt(1), produto.getExtra3());
		setTipoCampoExtra(llExtra4.getChildAt(1), produto.getExtra4());
		setTipoCampoExtra(llExtra5.getChildAt(1), produto.getExtra5());
		setTipoCampoExtra(llExtra6.getChildAt(1), produto.getExtra6());
	}
	
	/**
	 * Writes the value according to the widget's class. A CheckBox is checked only for "1",
	 * compared ignoring case. A Spinner gets a fresh adapter built from the value split on ";",
	 * and the whole value is then selected. For example, "A" yields the single item A at position
	 * 0.
	 */
	public void setTipoCampoExtra(View view, String extra) {
		if(view != null) {
			if(view instanceof EditText) {
				((EditText) view).setText(extra);
			} else if(view instanceof CheckBox) {
				((CheckBox) view).setChecked(extra.equalsIgnoreCase("1"));
			} else if(view instanceof Spinner) {
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
				String [] array = extra.split(";");
				if(array != null && array.length > 0) {
					dataAdapter.addAll(array);
				}
				((Spinner) view).setAdapter(dataAdapter);
				((Spinner) view).setSelection(((ArrayAdapter<String>) ((Spinner) view).getAdapter()).getPosition(extra), true);
			}
		}
	}

	/**
	 * Appends one widget to each row, pairing row N with type N and mask N; when the configuration
	 * could not be loaded, nothing is added.
	 */
	public void setTipoCampoExtra() {
		Extras extras = getExtras();
		if(extras != null) {
			llExtra1.addView(getTipoCampoExtra(extras.getTipoExtra1(), extras.getMascaraExtra1()));
			llExtra2.addView(getTipoCampoExtra(extras.getTipoExtra2(), extras.getMascaraExtra2()));
			llExtra3.addView(getTipoCampoExtra(extras.getTipoExtra3(), extras.getMascaraExtra3()));
			llExtra4.addView(getTipoCampoExtra(extras.getTipoExtra4(), extras.getMascaraExtra4()));
			llExtra5.addView(getTipoCampoExtra(extras.getTipoExtra5(), extras.getMascaraExtra5()));
			llExtra6.addView(getTipoCampoExtra(extras.getTipoExtra6(), extras.getMascaraExtra6()));
		}
	}
	/**
	 * Any type other than CHECBOX or COMBO, including null, yields a text field. For COMBO the
	 * mask lists the options: "P;M;G" gives three items.
	 */
	public View getTipoCampoExtra(TipoCampoExtra tipoCampoExtra, String extraMascara) {
		View view = Componentes.getEditText(getContext());
		if(TipoCampoExtra.CHECBOX.equals(tipoCampoExtra)) {
			view = Componentes.getCheckBox(getContext());
		} else if(TipoCampoExtra.COMBO.equals(tipoCampoExtra)) {
			view = Componentes.getSpinner(getContext());
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
			String [] array = extraMascara.split(";");
			if(array != null && array.length > 0) {
				dataAdapter.addAll(array);
			}
			((Spinner) view).setAdapter(dataAdapter);
		}
		return view;
	}

	/**
	 * The row labels come from the configuration's names for the six extras; without a
	 * configuration they stay as the layout set them.
	 */
	public void setNomeCampoExtra() {
		Extras extras = getExtras();
		if(extras != null) {
			tvExtra1.setText(extras.getExtra1());
			tvExtra2.setText(extras.getExtra2());
			tvExtra3.setText(extras.getExtra3());
			tvExtra4.setText(extras.getExtra4());
			tvExtra5.setText(extras.getExtra5());
			tvExtra6.setText(extras.getExtra6());
		}
	}

	/**
	 * Loads the product extras configuration once. On failure it shows the error and returns null,
	 * and since the field stays null the next call tries again.
	 */
	public Extras getExtras() {
		if(extras == null) {
			try {
				this.extras = new ExtrasBO(getContext()).buscarPorClasse(Extras.EXTRAS_PRODUTO);
			} catch (Exception e) {
				Funcoes.showMensagem(getContext(), e);
				e.printStackTrace();
			}
		}
		return this.extras;
	}
	
	/**
	 * The home arrow acts like Back and consumes the event; other items go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
             case android.R.id.home:
                onBackPressed();
             	break;
			default :
				ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}
	
	/**
	 * The list mixes the product's own unit code, placed first, with its Embalagem entries;
	 * setPrecoPromocao tells them apart with instanceof. A null product gives an empty spinner.
	 */
	public void carregarUnidadesMedida(Produto produto) {
		try {
			Collection<Object> unidadesMedida = new ArrayList<Object>();
			
			if(produto != null) {
				unidadesMedida.add(produto.getCodigoUnidadeMedida());
	
				Collection<Embalagem> embalagens = new EmbalagemBO(getContext()).buscarPorProduto(produto);
				if(!Funcoes.isEmpty(embalagens)) {
					for(Embalagem embalagem: embalagens) {
						unidadesMedida.add(embalagem);
					}
				}
			}
			
			UnidadeMedidaAdapter dataAdapter = new UnidadeMedidaAdapter(getContext(), unidadesMedida);
			getSpUnidadeMedida().setAdapter(dataAdapter);
		} catch (Exception e) {
			Funcoes.showMensagem(getContext(), e);
			Log.e(TAG, NullSafe.string(e.getMessage()));
		}
	}
	
	/**
	 * Runs on every resume, replacing the adapter with the currently active price lists.
	 */
	public void carregarPautaPreco() {
		try {
			Collection<PautaPreco> pautasPreco = new PautaPrecoBO(getContext()).buscarPautasPrecoAtivas();
			PautaPrecoAdapter dataAdapter = new PautaPrecoAdapter(getContext(), pautasPreco);
			spPautaPreco.setAdapter(dataAdapter);
		} catch (Exception e) {
			Funcoes.showMensagem(getContext(), e);
			e.printStackTrace();
		}
	}

	/**
	 * Lazily finds the spinner and attaches a listener so that each price list selection
	 * recomputes the price.
	 */
	public Spinner getSpPautaPreco() {
		if(spPautaPreco == null) {
			spPautaPreco = (Spinner) findViewById(R.id.sp_produto_pauta);
			spPautaPreco.setFocusableInTouchMode(false);
			spPautaPreco.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    	@Override
		    	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		    		setPrecoPromocao();
		    	}
		    	@Override
		    	public void onNothingSelected(AdapterView<?> parent) {
		    	}
		    });
		}
		return spPautaPreco;
	}

	/**
	 * Same lazy setup as the price list spinner; changing the unit also recomputes the price.
	 */
	public Spinner getSpUnidadeMedida() {
		if(spUnidadeMedida == null) {
			spUnidadeMedida = (Spinner) findViewById(R.id.sp_produto_un);
			spUnidadeMedida.setFocusableInTouchMode(false);
			spUnidadeMedida.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    	@Override
		    	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		    		setPrecoPromocao();
		    	}
		    	@Override
		    	public void onNothingSelected(AdapterView<?> parent) {
		    	}
		    });
		}
		return spUnidadeMedida;
	}

	
	///////////////////////////// TRABALHAR PREÇOS ///////////////////////////
	
	
	private Produto getProduto() {
		return produto;
	}
	
	/**
	 * Created on first use and reused for every price lookup.
	 */
	private ProdutoBO getProdutoBO() {
		if(this.produtoBO == null) {
			this.produtoBO = new ProdutoBO(getContext());
		}
		return this.produtoBO;
	}

	public void setPrecoPromocao(Embalagem embalagem) {
		setPrecoPromocao(null, embalagem);
	}
	
	public void setPrecoPromocao(Produto produto) {
		setPrecoPromocao(produto, null);
	}
	
	/**
	 * The first unit entry, the product's own unit code, is priced by product. An Embalagem entry
	 * is priced by that packaging, and the product is passed as null.
	 */
	public void setPrecoPromocao() {
		Object unidade = getSpUnidadeMedida().getSelectedItem();
		if(unidade instanceof Embalagem) {
			setPrecoPromocao((Embalagem) unidade);
		} else {
			setPrecoPromocao(getProduto());
		}
	}

	/**
	 * Uses the promotional price only when it is strictly above zero. For example, with promotion
	 * 0 and price 10.00 the field shows 10.00, and with promotion 8.50 it shows 8.50. Any
	 * exception, including a null result, is shown and logged, and the field is left unchanged.
	 */
	public void setPrecoPromocao(Produto produto, Embalagem embalagem) {
		try {
			// Null when the price list spinner is empty or has nothing selected.
			PautaPreco pautaPreco = (PautaPreco) getSpPautaPreco().getSelectedItem();
			ProdutoPreco produtoPreco = getProdutoBO().getPreco(null, ((UnimobileApplication) getApplication()).getFilialUsuario(), produto, pautaPreco, null, embalagem);
			
			BigDecimal preco = BigDecimal.ZERO;
			if(produtoPreco.getPrecoPromocao().compareTo(BigDecimal.ZERO) > 0) {
				preco = produtoPreco.getPrecoPromocao();
			} else {
				preco = produtoPreco.getPreco();
			}
			
			setPreco(preco);
		} catch (Exception e) {
			Funcoes.showMensagem(getContext(), e);
			Log.e(TAG, NullSafe.string(e.getMessage()));
		}
	}

	/**
	 * Applies the payment condition adjustment with no condition given before formatting the
	 * result with DF into the unit price field.
	 */
	public void setPreco(BigDecimal precoPauta) {
		BigDecimal precoAjusteCondicaoPagamento = Produto.getPrecoAjusteCondicaoPagamento(precoPauta, null);
		etPrecoUnitario.setText(DF.format(precoAjusteCondicaoPagamento));
	}
}
