/*
 * Shows and edits a customer's main address: street, number, district, complement, postal code,
 * city and state. setCliente stores the Cliente's ClienteEndereco before the view exists, and
 * onCreateView copies it into the fields and the state spinner. getObjeto writes the field values
 * back into that same object, or into a new one if none was loaded. Each text field gets a
 * length-limit or mask watcher from Funcoes when it is bound.
 */
package br.inf.intelidata.unicloudsmart.view.cliente;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import br.inf.intelidata.unicloud.app.BaseFragment;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.enumeradores.Estados;
import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;
import br.inf.intelidata.unicloudsmart.model.cliente.ClienteEndereco;

public class ClienteEnderecoView extends BaseFragment {
	public EditText etEndereco;
	public EditText etNumero;
	public EditText etBairro;
	public EditText etComplemento;
	public EditText etCep;
	public EditText etCidade;
	public Spinner spUf;
	/**
	 * Address from the loaded Cliente. It is null for a new customer until getObjeto creates one.
	 */
	private ClienteEndereco clienteEndereco;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.cadastro_cliente_endereco,
				container, false);

		initComponents(view);

		// Applies only an address set before the view was created.
		setObjeto(clienteEndereco);

		return view;

	}

	public void setCliente(Cliente cliente) {
		if (cliente != null) {
			this.clienteEndereco = cliente.getEndereco();
		}
	}

	/**
	 * Updates the loaded address in place, so properties not on this screen are kept. The state
	 * comes straight from the spinner, which always holds an Estados item because its adapter is
	 * built from Estados.values().
	 */
	public ClienteEndereco getObjeto() {
		if (clienteEndereco == null)
			clienteEndereco = new ClienteEndereco();
		clienteEndereco.setBairro(etBairro.getText().toString());
		clienteEndereco.setCep(etCep.getText().toString());
		clienteEndereco.setComplemento(etComplemento.getText().toString());
		clienteEndereco.setEndereco(etEndereco.getText().toString());
		clienteEndereco.setMunicipio(etCidade.getText().toString());
		clienteEndereco.setNumero(etNumero.getText().toString());
		// With no customer state, the spinner keeps its default selection, so the first Estados
		// value is saved.
		clienteEndereco.setEstado((Estados) spUf.getSelectedItem());
		return clienteEndereco;
	}

	private void setObjeto(ClienteEndereco clienteEndereco) {
		if (clienteEndereco != null) {
			etBairro.setText(clienteEndereco.getBairro());
			etCep.setText(clienteEndereco.getCep());
			etComplemento.setText(clienteEndereco.getComplemento());
			etEndereco.setText(clienteEndereco.getEndereco());
			etCidade.setText(clienteEndereco.getMunicipio());
			etNumero.setText(clienteEndereco.getNumero());
			// A null state leaves the spinner at its default position instead of failing on
			// getValue().
			if (clienteEndereco.getEstado() != null) {
				// The spinner position comes from the state's value through Funcoes.getEnumCount.
				// That position must match the order of Estados.values() used by the adapter, or
				// the wrong state is shown.
				spUf.setSelection(Funcoes.getEnumCount(Estados.class,
						clienteEndereco.getEstado().getValue()));
			}
		}
	}

	public void initComponents(View v) {

		etCep = (EditText)v.findViewById(R.id.et_cadastroclienteendereco_cep);
		// Formats the postal code as "##.###-###" while typing, so getObjeto stores the masked
		// text with its dot and dash.
		etCep.addTextChangedListener(Funcoes.inserirMascara("##.###-###",etCep));
		etEndereco = (EditText)v.findViewById(R.id.et_cadastroclienteendereco_endereco);
		etEndereco.addTextChangedListener(Funcoes.getCheckLimite(getContext(),50));
		etNumero = (EditText)v.findViewById(R.id.et_cadastroclienteendereco_numero);
		// The number field gets a limit of 6, the city 100, and the street, district and
		// complement 50 each.
		etNumero.addTextChangedListener(Funcoes.getCheckLimite(getContext(), 6));
		etBairro = (EditText)v.findViewById(R.id.et_cadastroclienteendereco_bairro);
		etBairro.addTextChangedListener(Funcoes.getCheckLimite(getContext(), 50));
		etComplemento = (EditText)v.findViewById(R.id.et_cadastroclienteendereco_complemento);
		etComplemento.addTextChangedListener(Funcoes.getCheckLimite(getContext(), 50));
		etCidade = (EditText)v.findViewById(R.id.et_cadastroclienteendereco_cidade);
		etCidade.addTextChangedListener(Funcoes.getCheckLimite(getContext(), 100));
		spUf = (Spinner)v.findViewById(R.id.sp_cadastroclienteendereco_uf);
		spUf.setAdapter(new ArrayAdapter<>(getActivity(),android.R.layout.simple_list_item_1, Estados.values()));
	}

}
