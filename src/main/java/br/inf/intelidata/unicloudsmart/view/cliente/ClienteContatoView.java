/*
 * Shows and edits a customer's contact data: phone, mobile, fax and e-mail. The parent passes a
 * Cliente through setCliente before the view exists, and onCreateView copies that contact into the
 * fields. getObjeto later writes the field texts back into the same ClienteContato. Both setObjeto
 * and getObjeto use the EditText fields, so they need initComponents to have run first.
 */
package br.inf.intelidata.unicloudsmart.view.cliente;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import br.inf.intelidata.unicloud.app.BaseFragment;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;
import br.inf.intelidata.unicloudsmart.model.cliente.ClienteContato;

public class ClienteContatoView extends BaseFragment {
	
	public EditText etTelefone;
	public EditText etCelular;
	public EditText etFax;
	public EditText etEmail;

	public LinearLayout llContato;
	
	/**
	 * Contact taken from the Cliente in setCliente. It stays null for a new customer or when
	 * setCliente was given null.
	 */
	private ClienteContato clienteContato;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.cadastro_cliente_contato,
				container, false);
		initComponents(view);
		// Fills the fields only if setCliente ran before this point. A later setCliente call only
		// replaces the stored reference and leaves the fields as they are.
		setObjeto(clienteContato);
		return view;
	}

	/**
	 * Reuses the loaded ClienteContato, so any of its properties besides these four keep their
	 * values. It creates a new one only when nothing was loaded. Empty fields are written as empty
	 * strings, not null.
	 */
	public ClienteContato getObjeto() {
		if (clienteContato == null) clienteContato = new ClienteContato();
		clienteContato.setTelefone(etTelefone.getText().toString());
		clienteContato.setCelular(etCelular.getText().toString());
		clienteContato.setFax(etFax.getText().toString());
		clienteContato.setEmail(etEmail.getText().toString());
		return clienteContato;
	}

	public void setCliente(Cliente clienteObjeto) {
		if (clienteObjeto != null){
			this.clienteContato = clienteObjeto.getContato();
		}
	}

	private void setObjeto(ClienteContato clienteContato) {
		if (clienteContato != null) {
			etTelefone.setText(clienteContato.getTelefone());
			etCelular.setText(clienteContato.getCelular());
			etFax.setText(clienteContato.getFax());
			etEmail.setText(clienteContato.getEmail());

		}
	}

	public void initComponents(View v) {

		etTelefone = (EditText)v.findViewById(R.id.et_cadastroclientecontato_telefone);
		etEmail = (EditText)v.findViewById(R.id.et_cadastroclientecontato_email);
		// Adds the Funcoes.getCheckLimite watcher with a limit of 50 to the e-mail field only; the
		// phone, mobile and fax fields get no watcher.
		etEmail.addTextChangedListener(Funcoes.getCheckLimite(getContext(), 50));
		etCelular = (EditText)v.findViewById(R.id.et_cadastroclientecontato_celular);
		etFax = (EditText)v.findViewById(R.id.et_cadastroclientecontato_fax);
	}

}
