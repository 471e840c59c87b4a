/*
 * Edits a client's delivery address the same way the billing page does. setCliente keeps the
 * Cliente's own EnderecoEntrega, onCreateView fills the form from it, and getObjeto copies the
 * form back into that object or into a new one. The state spinner holds every Estados value, so
 * its selected item is already the enum to store. Both getObjeto and setObjeto reach the widgets
 * and need onCreateView to have run first.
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
import br.inf.intelidata.unicloudsmart.model.cliente.EnderecoEntrega;

public class EnderecoEntregaView extends BaseFragment{

    public EditText etNome, etEndereco, etComplemento, etCep, etCidade, etNumero, etBairro;
    public Spinner spUf;
    /**
     * Points at the Cliente's own delivery address after setCliente, so changes from getObjeto
     * land on that client.
     */
    private EnderecoEntrega clienteEnderecoEntrega;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cliente_endereco_entrega, container, false);
        initComponents(view);
        // Must follow initComponents, because the widgets and the spinner's adapter have to exist
        // before they are filled.
        setObjeto(this.clienteEnderecoEntrega);
        return view;
    }

    public void setCliente(Cliente cliente) {
        // Passing null keeps whatever address was held before.
        if(cliente != null) {
            this.clienteEnderecoEntrega = cliente.getEnderecoEntrega();
        }
    }

    public EnderecoEntrega getObjeto() {

        if(this.clienteEnderecoEntrega == null) {
            // With no address kept, a fresh one is made. It belongs to no Cliente until the caller
            // stores the returned object.
            this.clienteEnderecoEntrega = new EnderecoEntrega();
        }

        this.clienteEnderecoEntrega.setNome(this.etNome.getText().toString());
        this.clienteEnderecoEntrega.setBairro(this.etBairro.getText().toString());
        this.clienteEnderecoEntrega.setCep(this.etCep.getText().toString());
        this.clienteEnderecoEntrega.setComplemento(this.etComplemento.getText().toString());
        this.clienteEnderecoEntrega.setEndereco(this.etEndereco.getText().toString());
        this.clienteEnderecoEntrega.setMunicipio(this.etCidade.getText().toString());
        this.clienteEnderecoEntrega.setNumero(this.etNumero.getText().toString());
        // Safe to cast because the spinner's adapter contains only Estados constants.
        this.clienteEnderecoEntrega.setEstado((Estados) this.spUf.getSelectedItem());

        return this.clienteEnderecoEntrega;
    }

    private void setObjeto(EnderecoEntrega clienteEnderecoEntrega) {
        if(clienteEnderecoEntrega != null) {
            this.etNome.setText(clienteEnderecoEntrega.getNome());
            this.etBairro.setText(clienteEnderecoEntrega.getBairro());
            this.etCep.setText(clienteEnderecoEntrega.getCep());
            this.etComplemento.setText(clienteEnderecoEntrega.getComplemento());
            this.etEndereco.setText(clienteEnderecoEntrega.getEndereco());
            this.etCidade.setText(clienteEnderecoEntrega.getMunicipio());
            this.etNumero.setText(clienteEnderecoEntrega.getNumero());
            // Funcoes.getEnumCount turns the stored state's value into a spinner position.
            // getValue is called without a check, so the address is expected to have a state.
            this.spUf.setSelection(Funcoes.getEnumCount(Estados.class, (clienteEnderecoEntrega.getEstado()).getValue()));
        }
    }

    public void initComponents(View v) {

        this.etNome = (EditText) v.findViewById(R.id.et_cliente_endereco_entrega_nome);
        this.etNome.addTextChangedListener(Funcoes.getCheckLimite(this.getContext(), 50));

        this.etCep = (EditText) v.findViewById(R.id.et_cliente_endereco_entrega_cep);
        // Same CEP mask, ##.###-###, as the billing page. The length watchers below cap the number
        // at 6 and the city at 100, and the other fields at 50.
        this.etCep.addTextChangedListener(Funcoes.inserirMascara("##.###-###", this.etCep));

        this.etEndereco = (EditText) v.findViewById(R.id.et_cliente_endereco_entrega_endereco);
        this.etEndereco.addTextChangedListener(Funcoes.getCheckLimite(this.getContext(), 50));

        this.etNumero = (EditText) v.findViewById(R.id.et_cliente_endereco_entrega_numero);
        this.etNumero.addTextChangedListener(Funcoes.getCheckLimite(this.getContext(), 6));

        this.etBairro = (EditText) v.findViewById(R.id.et_cliente_endereco_entrega_bairro);
        this.etBairro.addTextChangedListener(Funcoes.getCheckLimite(this.getContext(), 50));

        this.etComplemento = (EditText) v.findViewById(R.id.et_cliente_endereco_entrega_complemento);
        this.etComplemento.addTextChangedListener(Funcoes.getCheckLimite(this.getContext(), 50));

        this.etCidade = (EditText) v.findViewById(R.id.et_cliente_endereco_entrega_cidade);
        this.etCidade.addTextChangedListener(Funcoes.getCheckLimite(this.getContext(), 100));

        this.spUf = (Spinner) v.findViewById(R.id.sp_cliente_endereco_entrega_uf);
        // The adapter lists Estados.values() in declaration order, each shown by its toString.
        ArrayAdapter<Estados> adapter = new ArrayAdapter<Estados>(getActivity(), android.R.layout.simple_list_item_1, Estados.values());
        this.spUf.setAdapter(adapter);
    }
}
