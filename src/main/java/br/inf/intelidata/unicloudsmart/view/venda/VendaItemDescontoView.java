/*
 * Edits the discount of one sale item through a gift checkbox, a discount-type spinner and an
 * amount field, and shows the item's gross and net totals. Changes to any of these recompute the
 * totals through calculaDesconto. It gets the net total from VendaItem and asks VendaBO whether
 * the user's limit and the minimum discount are respected. A rejected amount is reset to zero and
 * recomputed. The item arrives through setObjeto when the view is created or later through
 * passDataToFragment, and getObjeto packs the three inputs into a Bundle for the caller.
 */
package br.inf.intelidata.unicloudsmart.view.venda;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import br.inf.intelidata.unicloud.app.BaseFragment;
import br.inf.intelidata.unicloud.app.componentes.FieldMoney;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.bo.venda.VendaBO;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoDesconto;
import br.inf.intelidata.unicloudsmart.model.venda.TipoDescontoAdapter;
import br.inf.intelidata.unicloudsmart.model.venda.VendaItem;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class VendaItemDescontoView extends BaseFragment {

	private Spinner spTipoDesconto;
	private CheckBox cbBrinde;
	private FieldMoney fmValorDesconto;
	private VendaItem vendaItem;
	private TextView tvTotalBruto;
	private TextView tvTotalLiquido;
	/**
	 * Two decimals with grouping, e.g. 1234.5 becomes 1,234.50, using the default locale's
	 * separators.
	 */
	private DecimalFormat DF = new DecimalFormat("#,##0.00");
	private VendaBO vendaBO;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.venda_item_desconto, container, false);

		// Widgets and spinner adapter must exist before setObjeto, which looks up the spinner
		// position through the adapter.
		initComponents(view);
		carregarTipoDesconto();
		// Restores widget values from an item that may have been set before the view existed.
		setObjeto(vendaItem);

		this.setHasOptionsMenu(true);

		return view;
	}

	public void initComponents(View view) {

		spTipoDesconto = (Spinner) view.findViewById(R.id.sp_venda_item_dialog_tipo_desconto);
		spTipoDesconto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// In gift mode type changes are ignored, so the net total stays at zero.
				if (!cbBrinde.isChecked()) {
					calculaDesconto();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		cbBrinde = (CheckBox) view.findViewById(R.id.cb_venda_item_dialog_brinde);
		cbBrinde.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					// Gift mode forces net total and discount to zero; unchecking recomputes from
					// the current inputs.
					tvTotalLiquido.setText("R$ " + DF.format(BigDecimal.ZERO));
					fmValorDesconto.setBigDecimalValue(BigDecimal.ZERO);
				} else {
					calculaDesconto();
				}
			}
		});

		fmValorDesconto = (FieldMoney) view.findViewById(R.id.fm_venda_item_dialog_valor_desconto);
		fmValorDesconto.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE && !cbBrinde.isChecked()) {
					calculaDesconto();
				}

				// Returning false lets the default Done handling still run after the
				// recalculation.
				return false;
			}
		});

		tvTotalBruto = (TextView) view.findViewById(R.id.tv_venda_item_desconto_total_bruto);
		tvTotalLiquido = (TextView) view.findViewById(R.id.tv_venda_item_desconto_total_liquido);
	}

	public void carregarTipoDesconto() {
		spTipoDesconto.setAdapter(new TipoDescontoAdapter(getSherlockActivity(), TipoDesconto.getLista()));
	}

	/**
	 * Pega o objeto da tela de desconto
	 *
	 * @return cbBrinde, tipoDesconto e desconto
	 */
	public Bundle getObjeto() {
		Bundle dadosDesconto = new Bundle();
		// The caller reads these three keys: brinde, tipoDesconto and valorDesconto.
		dadosDesconto.putSerializable("brinde", cbBrinde.isChecked());
        dadosDesconto.putSerializable("tipoDesconto", (TipoDesconto) spTipoDesconto.getSelectedItem());
        dadosDesconto.putSerializable("valorDesconto", fmValorDesconto.getBigDecimalValue());

		return dadosDesconto;
	}

	private void setObjeto(VendaItem vendaItem) {
		this.vendaItem = vendaItem;

		if (vendaItem != null) {
	    	cbBrinde.setChecked(vendaItem.getBrinde());  
	    	spTipoDesconto.setSelection(((TipoDescontoAdapter) spTipoDesconto.getAdapter()).getPosicaoItem(vendaItem.getTipoDesconto()), true);
	    	fmValorDesconto.setBigDecimalValue(vendaItem.getValorDesconto());
		}
	}
	
	@Override
	public void passDataToFragment(Bundle bundle) {
		if (bundle != null) {
			if (bundle.containsKey("vendaItem")) {
				VendaItem vendaItem = (VendaItem) bundle.get("vendaItem");
				setVendaItem(vendaItem);
			}
		}
	}

	public void setVendaItem(VendaItem vendaItem) {
		// Unlike setObjeto, the widgets are not loaded from the item; only the totals are
		// recomputed with the current inputs.
		this.vendaItem = vendaItem;	
		calculaDesconto();
	}

	public BigDecimal getPercentualDescontoUsuario() {
		BigDecimal percentualDesconto = BigDecimal.ZERO;

		try {
			if (getUsuario() != null) {
				// Falls back to zero when there is no user or the lookup throws, logging the
				// exception.
				percentualDesconto = getUsuario().getPercentualDesconto();
			}

		} catch (Exception e) {
            Log.e(getTAG(), "getPercentualDescontoUsuario", e);
		}

		return percentualDesconto;
	}

	/**
	 * calcula os totais bruto e liquido do item com o desconto informado,
	 * zerando o desconto quando ele passa do limite do usuario ou e invalido
	 */
	public void calculaDesconto() {

		// Null before onCreateView, so a call made before the view exists does nothing.
		if (fmValorDesconto != null) {

			BigDecimal valorDesconto = fmValorDesconto.getBigDecimalValue();
			TipoDesconto tipoDesconto = (TipoDesconto) spTipoDesconto.getSelectedItem();

			if (vendaItem != null) {

				BigDecimal valorBruto = vendaItem.getValorTotalBruto();
				BigDecimal totalLiquido = vendaItem.getValorTotalLiquido(valorDesconto, tipoDesconto);

				// The limit check runs first, so an amount above the user's limit gets the limit
				// message even if it would also fail the minimum check.
				if (getVendaBO().verificaLimiteDesconto(valorBruto, valorDesconto, totalLiquido)) {

					if (getVendaBO().validarDesconto(tipoDesconto, valorBruto, valorDesconto)) {
						tvTotalBruto.setText("R$ " + DF.format(vendaItem.getValorTotalBruto()));
						tvTotalLiquido.setText("R$ " + DF.format(totalLiquido));

					} else {
						Funcoes.showMensagem(getContext(), "O desconto não pode ser menor que 1 centavo");
						fmValorDesconto.setBigDecimalValue(BigDecimal.ZERO);
						// Recomputes with the zeroed amount so the shown totals match the field.
						calculaDesconto();
					}

				} else {
					Funcoes.showMensagem(getContext(), "Desconto não permitido para esse usuário. \nLimite de desconto: " + getPercentualDescontoUsuario()
							+ "%");
					fmValorDesconto.setBigDecimalValue(BigDecimal.ZERO);
					calculaDesconto();
				}
			} else {
				// With no item, both totals show zero.
				tvTotalBruto.setText("R$ " + DF.format(BigDecimal.ZERO));
				tvTotalLiquido.setText("R$ " + DF.format(BigDecimal.ZERO));
			}
		}
	}

	/**
	 * Created once on first use and shared by both validation calls.
	 */
	public VendaBO getVendaBO() {
		if (vendaBO == null) {
			vendaBO = new VendaBO(getContext());
		}
		return vendaBO;
	}
}
