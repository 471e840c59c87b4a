/*
 * Builds the general-data page of the client form, where a radio group picks individual or
 * company, shows one of two panels and clears the document number of the panel it hides.
 * onCreateView finds the widgets, then copies any Cliente given through setCliente into them.
 * getObjeto later reads the widgets back into that same Cliente, or a new one, and hands the
 * required fields of the chosen type to setCamposObrigatorios. One name field serves both types:
 * it fills nome for an individual and nomeFantasia for a company. getObjeto and setObjeto use the
 * widgets, so they only work after onCreateView has run.
 */
package br.inf.intelidata.unicloudsmart.view.cliente;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import br.inf.intelidata.unicloud.app.BaseFragment;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoPessoa;
import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;

public class ClienteGeralView extends BaseFragment {

    public RadioGroup rgTipoPessoa;
    public RadioButton rbPessoaFisica;
    public RadioButton rbPessoaJuridica;
    public LinearLayout llCodigo, llFisica, llJuridica;
    public TextView tvCodigo, tvRazaoSocialNome, tvRazaoSocial, tvCpf, tvCnpj;
    public EditText etNomeFantasia, etRazaoSocial, etCnpj, etRegistroGeral, etCpf, etInscricaoEstadual;
    public DatePicker dpNascimento;
    /**
     * Set by setCliente before the view is built. getObjeto then writes into this same reference,
     * so the caller's own object is changed.
     */
    private Cliente cliente;
    /**
     * Built once by getCheckedListener, so repeated calls return the same listener instance.
     */
    private RadioGroup.OnCheckedChangeListener checkedListener;

    public void setVisibilityFisica(int visibility){
        this.llFisica.setVisibility(visibility);
    }

    public void setVisibilityJuridica(int visibility){
        this.llJuridica.setVisibility(visibility);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cadastro_cliente_geral, container, false);
        initComponents(view);
        // Runs after initComponents because setObjeto writes into the widgets that initComponents
        // finds. With no client set, the layout defaults stay.
        setObjeto(cliente);
        return view;
    }

    /**
     * Takes a radio button id. Any other id changes nothing, such as the -1 a RadioGroup reports
     * when nothing is checked.
     */
    public void visibilidadeTipoPessoa(int tipoPessoa) {
        switch (tipoPessoa) {
            case R.id.rb_cadastroclientegeral_fisica: {
                setVisibilityFisica(View.VISIBLE);
                setVisibilityJuridica(View.GONE);
                // The company document is emptied on switching to individual, so switching back
                // shows a blank field.
                this.etCnpj.setText("");
                break;
            }
            case R.id.rb_cadastroclientegeral_juridica: {
                setVisibilityFisica(View.GONE);
                setVisibilityJuridica(View.VISIBLE);
                this.etCpf.setText("");
                break;
            }
        }
    }

    public RadioGroup.OnCheckedChangeListener getCheckedListener() {
        if (this.checkedListener == null) {
            this.checkedListener = new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    visibilidadeTipoPessoa(checkedId);
                }
            };
        }
        return this.checkedListener;
    }

    public Cliente getObjeto() {
        if (this.cliente == null) {
            this.cliente = new Cliente();
        }

        // Only the panel of the checked type is read, and fields of the other type already on the
        // Cliente keep their values. Anything but individual is saved as a company, including no
        // choice at all.
        if (this.rbPessoaFisica.isChecked()) {
            this.cliente.setTipoPessoa(TipoPessoa.FISICA);
            this.cliente.setNome(this.etNomeFantasia.getText().toString());
            this.cliente.setCpf(this.etCpf.getText().toString());
            this.cliente.setRegistroGeral(this.etRegistroGeral.getText().toString());
            this.cliente.setNascimento(Funcoes.getData(this.dpNascimento));

            // An individual requires name, document and general registry. A company requires name,
            // document, corporate name and state registration.
            setCamposObrigatorios(this.etNomeFantasia, this.etCpf, this.etRegistroGeral);
        } else {
            this.cliente.setTipoPessoa(TipoPessoa.JURIDICA);
            this.cliente.setNomeFantasia(this.etNomeFantasia.getText().toString());
            this.cliente.setCnpj(this.etCnpj.getText().toString());
            this.cliente.setRazaoSocial(this.etRazaoSocial.getText().toString());
            // Of all the fields read here, only the state registration goes through
            // Funcoes.limpaString before being stored.
            this.cliente.setInscricaoEstadual(Funcoes.limpaString(this.etInscricaoEstadual.getText().toString()));

            setCamposObrigatorios(this.etNomeFantasia, this.etCnpj, this.etRazaoSocial, this.etInscricaoEstadual);
        }
        return this.cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    private void setObjeto(Cliente cliente) {
        if(cliente != null) {
            // Any type other than FISICA, including null, loads the company panel.
            if (TipoPessoa.FISICA.equals(cliente.getTipoPessoa())) {
                // Checking a button fires the listener, which clears the other type's document
                // field. Doing this before setting the texts keeps the loaded values from being
                // wiped.
                this.rbPessoaFisica.setChecked(true);
                this.rbPessoaJuridica.setChecked(false);

                this.etNomeFantasia.setText(cliente.getNome());
                this.etCpf.setText(cliente.getCpf());
                this.etRegistroGeral.setText(cliente.getRegistroGeral());
                // Keeps the picker returned by Funcoes.setData as the one getObjeto reads the
                // birth date from.
                this.dpNascimento = Funcoes.setData(this.dpNascimento, cliente.getNascimento());
            } else {
                this.rbPessoaFisica.setChecked(false);
                this.rbPessoaJuridica.setChecked(true);

                this.etNomeFantasia.setText(cliente.getNomeFantasia());
                this.etCnpj.setText(cliente.getCnpj());
                this.etRazaoSocial.setText(cliente.getRazaoSocial());
                this.etInscricaoEstadual.setText(cliente.getInscricaoEstadual());
            }
        }
    }

    public void initComponents(View v) {
        this.rgTipoPessoa = (RadioGroup) v.findViewById(R.id.rg_cadastroclientegeral_tipopessoa);
        this.rgTipoPessoa.setOnCheckedChangeListener(getCheckedListener());

        this.llFisica = (LinearLayout) v.findViewById(R.id.ll_cadastroclientegeral_fisica);
        this.llJuridica = (LinearLayout) v.findViewById(R.id.ll_cadastroclientegeral_juridica);

        this.tvCnpj = (TextView) v.findViewById(R.id.tv_cadastroclientegeral_cnpj);
        this.tvRazaoSocial = (TextView) v.findViewById(R.id.tv_cadastroclientegeral_razaosocial);

        this.etCnpj = (EditText) v.findViewById(R.id.et_cadastroclientegeral_cnpj);
        this.etCpf = (EditText) v.findViewById(R.id.et_cadastroclientegeral_cpf);
        // Each document field gets its own mask watcher from Funcoes.inserirMascara, using the
        // pattern for that document's format.
        this.etCpf.addTextChangedListener(Funcoes.inserirMascara( "###.###.###-##", this.etCpf));
        this.etCnpj.addTextChangedListener(Funcoes.inserirMascara( "##.###.###/####-##", this.etCnpj));

        this.rbPessoaFisica = (RadioButton) v.findViewById(R.id.rb_cadastroclientegeral_fisica);
        this.rbPessoaJuridica = (RadioButton) v.findViewById(R.id.rb_cadastroclientegeral_juridica);

        this.etRegistroGeral = (EditText) v.findViewById(R.id.et_cadastroclientegeral_registrogeral);

        this.etNomeFantasia = (EditText) v.findViewById(R.id.et_cadastroclientegeral_nome_fantasia);
        // Length watchers come from Funcoes.getCheckLimite with the limit given: 50 for both names
        // and 20 for the state registration.
        this.etNomeFantasia.addTextChangedListener(Funcoes.getCheckLimite(this.getContext(), 50));

        this.etRazaoSocial = (EditText) v.findViewById(R.id.et_cadastroclientegeral_razaosocial);
        this.etRazaoSocial.addTextChangedListener(Funcoes.getCheckLimite(getContext(), 50));

        this.etInscricaoEstadual = (EditText) v.findViewById(R.id.et_cadastroclientegeral_inscricaoestadual);
        this.etInscricaoEstadual.addTextChangedListener(Funcoes.getCheckLimite(this.getContext(), 20));

        this.dpNascimento = (DatePicker) v.findViewById(R.id.dp_cadastroclientegeral_datanascimento);

        // Applies the panel visibility for the layout's initial choice. It comes last because
        // visibilidadeTipoPessoa touches etCpf and etCnpj, which must already be found.
        visibilidadeTipoPessoa(this.rgTipoPessoa.getCheckedRadioButtonId());
    }
}
