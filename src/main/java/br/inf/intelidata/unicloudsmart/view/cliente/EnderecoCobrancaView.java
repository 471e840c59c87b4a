/*
 * Edits a client's billing address. setCliente keeps the Cliente's own EnderecoCobranca,
 * onCreateView copies it into the form, and getObjeto writes the form back into that object, or
 * into a new one when none was kept. The state spinner lists every Estados value in declaration
 * order, so a selected item converts straight back to the enum. getObjeto and setObjeto use the
 * widgets, so onCreateView must run first.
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
import br.inf.intelidata.unicloudsmart.model.cliente.EnderecoCobranca;

public class EnderecoCobrancaView extends BaseFragment {

    public EditText etNome, etEndereco, etComplemento, etCep, etCidade, etNumero, etBairro;
    public Spinner spUf;
    /**
     * Shared with the Cliente passed to setCliente, so getObjeto edits that client's billing
     * address in place.
     */
    private EnderecoCobranca clienteEnderecoCobranca;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cliente_endereco_cobranca, container, false);
        initComponents(view);
        // Runs after initComponents, because it fills the widgets and needs the spinner's adapter
        // already set.
        setObjeto(this.clienteEnderecoCobranca);
        return view;
    }

    public void setCliente(Cliente cliente) {
        // A null client leaves any address already held untouched.
        if(cliente != null) {
            this.clienteEnderecoCobranca = cliente.getEnderecoCobranca();
        }
    }

    public EnderecoCobranca getObjeto() {

        if(this.clienteEnderecoCobranca == null) {
            // A newly created address is attached to no Cliente, so the caller has to store the
            // returned object.
            this.clienteEnderecoCobranca = new EnderecoCobranca();
        }

        this.clienteEnderecoCobranca.setNome(this.etNome.getText().toString());
        this.clienteEnderecoCobranca.setBairro(this.etBairro.getText().toString());
        this.clienteEnderecoCobranca.setCep(this.etCep.getText().toString());
        this.clienteEnderecoCobranca.setComplemento(this.etComplemento.getText().toString());
        this.clienteEnderecoCobranca.setEndereco(this.etEndereco.getText().toString());
        this.clienteEnderecoCobranca.setMunicipio(this.etCidade.getText().toString());
        this.clienteEnderecoCobranca.setNumero(this.etNumero.getText().toString());
        // The cast holds because the adapter is built from Estados.values().
        this.clienteEnderecoCobranca.setEstado((Estados) this.spUf.getSelectedItem());

        return this.clienteEnderecoCobranca;
    }

    private void setObjeto(EnderecoCobranca clienteEnderecoCobranca) {
        if(clienteEnderecoCobranca != null) {
            this.etNome.setText(clienteEnderecoCobranca.getNome());
            this.etBairro.setText(clienteEnderecoCobranca.getBairro());
            this.etCep.setText(clienteEnderecoCobranca.getCep());
            this.etComplemento.setText(clienteEnderecoCobranca.getComplemento());
            this.etEndereco.setText(clienteEnderecoCobranca.getEndereco());
            this.etCidade.setText(clienteEnderecoCobranca.getMunicipio());
            this.etNumero.setText(clienteEnderecoCobranca.getNumero());
            // The spinner position comes from Funcoes.getEnumCount, given the Estados class and
            // the stored state's value. The address must carry a state here, since getValue is
            // called on it directly.
            this.spUf.setSelection(Funcoes.getEnumCount(Estados.class, (clienteEnderecoCobranca.getEstado()).getValue()));
        }
    }

    public void initComponents(View v) {

        this.etNome = (EditText) v.findViewById(R.id.et_cliente_endereco_cobranca_nome);
        this.etNome.addTextChangedListener(Funcoes.getCheckLimite(this.getContext(), 50));

        this.etCep = (EditText) v.findViewById(R.id.et_cliente_endereco_cobranca_cep);
        // The CEP gets a mask watcher with the pattern ##.###-###. The other text fields get
        // length watchers: 50 for most, 6 for the number and 100 for the city.
        this.etCep.addTextChangedListener(Funcoes.inserirMascara( "##.###-###", this.etCep));

        this.etEndereco = (EditText) v.findViewById(R.id.et_cliente_endereco_cobranca_endereco);
        this.etEndereco.addTextChangedListener(Funcoes.getCheckLimite(this.getContext(), 50));

        this.etNumero = (EditText) v.findViewById(R.id.et_cliente_endereco_cobranca_numero);
        this.etNumero.addTextChangedListener(Funcoes.getCheckLimite(this.getContext(), 6));

        this.etBairro = (EditText) v.findViewById(R.id.et_cliente_endereco_cobranca_bairro);
        this.etBairro.addTextChangedListener(Funcoes.getCheckLimite(this.getContext(), 50));

        this.etComplemento = (EditText) v.findViewById(R.id.et_cliente_endereco_cobranca_complemento);
        this.etComplemento.addTextChangedListener(Funcoes.getCheckLimite(this.getContext(), 50));

        this.etCidade = (EditText) v.findViewById(R.id.et_cliente_endereco_cobranca_cidade);
        this.etCidade.addTextChangedListener(Funcoes.getCheckLimite(this.getContext(), 100));

        this.spUf = (Spinner) v.findViewById(R.id.sp_cliente_endereco_cobranca_uf);
        // The items are the Estados constants themselves, shown through their toString in a
        // one-line platform layout.
        ArrayAdapter<Estados> adapter = new ArrayAdapter<Estados>(getActivity(), android.R.layout.simple_list_item_1, Estados.values());
        this.spUf.setAdapter(adapter);
    }
}
