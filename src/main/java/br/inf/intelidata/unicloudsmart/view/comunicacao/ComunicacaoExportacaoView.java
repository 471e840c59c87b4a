/*
 * Inflates the export screen for a fragment and looks up its client and order export buttons.
 */
package br.inf.intelidata.unicloudsmart.view.comunicacao;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import br.inf.intelidata.unicloudsmart.R;

import com.actionbarsherlock.app.SherlockFragment;

public class ComunicacaoExportacaoView  extends  SherlockFragment {
	
	private Button botaoClientes;
	private Button botaoVendas;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.comunicacao_exportacao, container, false);
		initComponents(view);
		return view;
	}
	
	/**
	 * Takes the inflated view and only stores references to the two buttons.
	 */
	public void initComponents(View view) {
		botaoClientes = (Button) view.findViewById(R.id.bt_export_clientes);
		botaoVendas = (Button) view.findViewById(R.id.bt_export_pedidos);
	}

}
