/*
 * Holds the client's free-text notes page. A client given through setCliente is shown once the
 * view is built, and getObjeto returns the edited text as a plain String rather than a Cliente, so
 * the caller stores it itself.
 */
package br.inf.intelidata.unicloudsmart.view.cliente;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;

import com.actionbarsherlock.app.SherlockFragment;

public class ClienteObservacaoView extends SherlockFragment {

    public EditText etObservacao;
    private Cliente cliente;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cliente_observacao, container, false);
        initComponents(view);
        setObjeto(this.cliente);
        return view;
    }

    /**
     * Needs onCreateView to have run, because before that etObservacao is null.
     */
    public String getObjeto() {
        return this.etObservacao.getText().toString();
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    private void setObjeto(Cliente cliente) {
        if (cliente != null) {
            this.etObservacao.setText(cliente.getObservacao());
        }
    }

    public void initComponents(View v){
        this.etObservacao = (EditText) v.findViewById(R.id.et_cliente_observacao);
    }
}
