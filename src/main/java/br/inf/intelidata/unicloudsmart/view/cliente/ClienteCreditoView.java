/*
 * Read-only tab that shows a customer's credit limit in a money field. The Cliente stored by
 * setCliente is shown when the view is created, and getObjeto returns the limit read back from the
 * field as a BigDecimal.
 */
package br.inf.intelidata.unicloudsmart.view.cliente;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.inf.intelidata.unicloud.app.componentes.FieldMoney;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;

import com.actionbarsherlock.app.SherlockFragment;

import java.math.BigDecimal;

public class ClienteCreditoView extends SherlockFragment {
	public FieldMoney etLimiteCredito;
	private Cliente cliente;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.cliente_credito, container, false);
		initComponents(view);
		setObjeto(cliente);
		return view;

	}

	/**
	 * Returns only the BigDecimal from the field, not a Cliente. The caller stores it in the
	 * customer itself.
	 */
	public BigDecimal getObjeto() {
		return etLimiteCredito.getBigDecimalValue();
	}

	public void setCliente(Cliente cliente) {
		// Keeps the whole Cliente. It affects the field only if set before onCreateView runs.
		this.cliente = cliente;
	}

	private void setObjeto(Cliente cliente) {
		if (cliente != null) {
			etLimiteCredito.setBigDecimalValue(cliente.getLimiteCredito());
		}
	}

	public void initComponents(View view) {
		etLimiteCredito = (FieldMoney)view.findViewById(R.id.et_cliente_credito_limitecredito);
		// Disabled so the user cannot edit it, so getObjeto returns the loaded limit unchanged.
		etLimiteCredito.setEnabled(false);
	}

}
