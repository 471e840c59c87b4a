/*
 * A fragment page for a sale's header: customer, branch, payment plan, price list, document type
 * and PDV document type. onCreateView binds the widgets and fills each spinner with records loaded
 * through the BO classes. It then copies the sale given by setVenda into them, and finally applies
 * a "cliente" argument. getObjeto writes the selections back into that same sale object. When a
 * customer is chosen, passDataToFragment forwards it to the activity, selects the customer's
 * preferred price list, plan and document type, and sends the preferred carrier on. Choosing
 * another payment plan for a sale that has items asks for confirmation before the activity is
 * told.
 */
package br.inf.intelidata.unicloudsmart.view.venda;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import br.inf.intelidata.unicloud.app.BaseFragment;
import br.inf.intelidata.unicloud.app.UnimobileApplication;
import br.inf.intelidata.unicloud.app.componentes.LookupEdit;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.R;
import br.inf.intelidata.unicloudsmart.bo.venda.FilialBO;
import br.inf.intelidata.unicloudsmart.bo.venda.PautaPrecoBO;
import br.inf.intelidata.unicloudsmart.bo.venda.PlanoPagamentoBO;
import br.inf.intelidata.unicloudsmart.bo.venda.TipoDocumentoBO;
import br.inf.intelidata.unicloudsmart.bo.venda.TransportadoraBO;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoDocumentoPDV;
import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;
import br.inf.intelidata.unicloudsmart.model.configuracao.PautaPreco;
import br.inf.intelidata.unicloudsmart.model.produto.TipoDocumento;
import br.inf.intelidata.unicloudsmart.model.venda.Filial;
import br.inf.intelidata.unicloudsmart.model.venda.FilialAdapter;
import br.inf.intelidata.unicloudsmart.model.venda.PautaPrecoAdapter;
import br.inf.intelidata.unicloudsmart.model.venda.PlanoPagamento;
import br.inf.intelidata.unicloudsmart.model.venda.PlanoPagamentoAdapter;
import br.inf.intelidata.unicloudsmart.model.venda.TipoDocumentoAdapter;
import br.inf.intelidata.unicloudsmart.model.venda.TipoDocumentoPDVAdapter;
import br.inf.intelidata.unicloudsmart.model.venda.Transportadora;
import br.inf.intelidata.unicloudsmart.model.venda.Venda;

import java.util.Collection;

public class VendaView extends BaseFragment {

    private LookupEdit<Cliente> leCliente;
    private Spinner spTipoDocumento;
    private Spinner spPlanoPagamento;
    private Spinner spPautaPreco;
    private Spinner spFilial;
    private Spinner spTipoDocumentoPDV;

    /**
     * The sale being edited. It is set by setVenda before the view is built, and getObjeto fills
     * it in, returns it, or creates it.
     */
    private Venda venda;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.venda_view, container, false);

        initComponents(view);

        // The adapters must exist before setObjeto, which reads positions from them and may append
        // entries to their lists.
        carregarPautaPreco();
        carregarPlanosPagamento();
        carregarTiposDocumento();
        carregarFiliais();

        // Runs after carregarFiliais, so an existing sale's branch replaces the user's default
        // branch chosen there.
        setObjeto(venda);

        // getArguments() must not be null here. A client argument is applied after setObjeto, so
        // it wins over the sale's own client. It is posted so that the other pages exist and
        // receive the client's defaults (carrier, delivery address).
        if (getArguments().containsKey("cliente")) {

            final Cliente cliente = (Cliente) getArguments().get("cliente");

            if (cliente != null) {

                view.post(new Runnable() { public void run() { leCliente .setUserObject(cliente); } });
            }
        }

        return view;
    }

    public void initComponents(View view) {

        spFilial = (Spinner) view.findViewById(R.id.sp_venda_filial);
        spFilial.setEnabled(true);

        spPlanoPagamento = (Spinner) view.findViewById(R.id.sp_pedido_condicao_pagamento);
        spPlanoPagamento.setFocusableInTouchMode(true);
        spPlanoPagamento.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // This listener runs for any selection change. Comparing with the sale's stored
                // plan means that reselecting the plan the sale already has never prompts.
                PlanoPagamento condicaoSelecionada = ((PlanoPagamentoAdapter) spPlanoPagamento.getAdapter()).getItem(position);
                if (venda != null) {
                    if (!condicaoSelecionada.equals(venda.getPlanoPagamento())) {
                        // Only a sale that already has items is repriced; an empty sale takes the
                        // new plan without a prompt.
                        if (getNumeroDeItensVenda() > 0) {
                            alterarPrecoPorCondicaoPagamento(condicaoSelecionada);
                        }
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spPautaPreco = (Spinner) view.findViewById(R.id.sp_pedido_pautapreco);
        spTipoDocumento = (Spinner) view.findViewById(R.id.sp_tipo_documento);
        spTipoDocumentoPDV = (Spinner) view.findViewById(R.id.sp_tipo_documento_pdv);

        // The PDV document types come from the enum's fixed list, while the other spinners are
        // loaded from the BO classes.
        spTipoDocumentoPDV.setAdapter(new TipoDocumentoPDVAdapter(getActivity(), TipoDocumentoPDV.getListaTipoDocumentosPDV()));

        // Registers this fragment with the lookup; the customer chosen there comes back in
        // passDataToFragment under "objetoLookup".
        leCliente         = (LookupEdit) view.findViewById(R.id.le_venda_cliente);
        leCliente.setFragmentCommunicator(this);
        leCliente.requestFocus();

    }

    public void carregarPautaPreco() {
        try {

            // Only active price lists are offered. On any exception the error is shown and the
            // spinner gets no adapter.
            Collection<PautaPreco> pautasPreco = new PautaPrecoBO(getActivity()).buscarPautasPrecoAtivas();

            PautaPrecoAdapter dataAdapter = new PautaPrecoAdapter(getActivity(), pautasPreco);

            spPautaPreco.setAdapter(dataAdapter);

        } catch (Exception e) {
            Funcoes.showMensagem(getActivity(), e);
            e.printStackTrace();
        }
    }

    public void carregarPlanosPagamento() {
        try {

            // Only active payment plans are listed; setObjeto appends the sale's plan if it is not
            // among them.
            Collection<PlanoPagamento> planosPagamento = new PlanoPagamentoBO(getContext())
                    .buscarCondicoesPagamentoAtivas();

            PlanoPagamentoAdapter dataAdapter = new PlanoPagamentoAdapter(getContext(), planosPagamento);

            spPlanoPagamento.setAdapter(dataAdapter);

        } catch (Exception e) {
            Funcoes.showMensagem(getContext(), e);
            e.printStackTrace();
        }
    }

    public void carregarFiliais() {

        try {

            // The user's branch comes from the application object and becomes the default
            // selection when it is not null.
            Filial filialUsuario = ((UnimobileApplication) getActivity().getApplication()).getFilialUsuario();

            // All branches are listed here, unlike the other spinners, which load only active
            // records.
            Collection<Filial> filiais = new FilialBO(getContext()).findAll();

            FilialAdapter dataAdapter = new FilialAdapter(getContext(), filiais);

            spFilial.setAdapter(dataAdapter);

             if (filialUsuario != null) {

                 spFilial.setSelection(((FilialAdapter) spFilial.getAdapter()).getPosicaoItem(filialUsuario), true);
            }

        } catch (Exception e) {
            Funcoes.showMensagem(getContext(), e);
            e.printStackTrace();
        }
    }

    public void carregarTiposDocumento() {
        try {

            // Only active document types are listed; setObjeto appends a missing stored type.
            Collection<TipoDocumento> tiposDocumento = new TipoDocumentoBO(getActivity())
                    .buscarTiposDocumentoAtivos();

            TipoDocumentoAdapter dataAdapter = new TipoDocumentoAdapter(getActivity(), tiposDocumento);

            spTipoDocumento.setAdapter(dataAdapter);

        } catch (Exception e) {
            Funcoes.showMensagem(getActivity(), e);
            e.printStackTrace();
        }
    }

    /**
     * Writes every header widget into the held sale and returns that same instance, so this
     * fragment and the caller share one object. With no sale yet, a new one is created and kept.
     */
    public Venda getObjeto() {

        if (this.venda == null)
            this.venda = new Venda();

        this.venda.setFilial((Filial)spFilial.getSelectedItem());
        this.venda.setPlanoPagamento((PlanoPagamento) spPlanoPagamento.getSelectedItem());
        this.venda.setPauta((PautaPreco) spPautaPreco.getSelectedItem());
        this.venda.setTipoDocumento((TipoDocumento) spTipoDocumento.getSelectedItem());
        this.venda.setCliente(leCliente.getUserObject());
        this.venda.setTipoDocumentoPDV((TipoDocumentoPDV) spTipoDocumentoPDV.getSelectedItem());

        return this.venda;
    }

    public void setVenda(Venda venda) {
        this.venda = venda;
    }

    /**
     * Each stored value that is not among the loaded records, such as an inactive plan, is
     * appended to its adapter's list so the sale can still show it.
     */
    private void setObjeto(Venda venda) {

        if (venda != null) {

            leCliente.setUserObject(venda.getCliente());
            spFilial.setSelection(((FilialAdapter) spFilial.getAdapter()).getPosicaoItem(venda.getFilial()), true);

            int planoPagamentoPosicao = ((PlanoPagamentoAdapter) spPlanoPagamento.getAdapter()).getPosicaoItem(venda.getPlanoPagamento());

            // A negative position means the plan is not in the list. For example, with 5 active
            // plans the sale's plan is appended at index 5, and the second lookup returns 5.
            if (planoPagamentoPosicao < 0) {
                ((PlanoPagamentoAdapter) spPlanoPagamento.getAdapter()).getLista().add(venda.getPlanoPagamento());
                planoPagamentoPosicao = ((PlanoPagamentoAdapter) spPlanoPagamento.getAdapter()).getPosicaoItem(venda.getPlanoPagamento());
            }

            spPlanoPagamento.setSelection(planoPagamentoPosicao, true);

            // The same append-then-lookup step as the payment plan, here for the price list.
            int pautaPrecoPosicao = ((PautaPrecoAdapter) spPautaPreco.getAdapter()).getPosicaoItem(venda.getPauta());

            if (pautaPrecoPosicao < 0) {

                ((PautaPrecoAdapter) spPautaPreco.getAdapter()).getLista().add(venda.getPauta());
                pautaPrecoPosicao = ((PautaPrecoAdapter) spPautaPreco.getAdapter()).getPosicaoItem(venda.getPauta());

            }

            spPautaPreco.setSelection(pautaPrecoPosicao, true);

            // The same step for the document type.
            int tipoDocumentoPosicao = ((TipoDocumentoAdapter) spTipoDocumento.getAdapter()).getPosicaoItem(venda.getTipoDocumento());

            if (tipoDocumentoPosicao < 0) {

                ((TipoDocumentoAdapter) spTipoDocumento.getAdapter()).getLista().add(venda.getTipoDocumento());

                tipoDocumentoPosicao = ((TipoDocumentoAdapter) spTipoDocumento.getAdapter()).getPosicaoItem(venda.getTipoDocumento());

            }

            spTipoDocumento.setSelection(tipoDocumentoPosicao, true);

            // The PDV type list is the full enum, so no append step is used.
            spTipoDocumentoPDV.setSelection(((TipoDocumentoPDVAdapter) spTipoDocumentoPDV.getAdapter()).getPosicaoItem(venda.getTipoDocumentoPDV()),true);
        }
    }

    @Override
    public void passDataToFragment(Bundle bundle) {

        if (bundle != null) {

            //Se veio um cliente do lookup, repassar o bundle para a activity
            if (bundle.containsKey("objetoLookup") && bundle.get("objetoLookup") instanceof Cliente) {

                // The activity receives the raw lookup bundle first, whether or not the customer
                // really changed.
                passDataToActivity(bundle);

                Cliente cliente = (Cliente) bundle.get("objetoLookup");

                // Preferences are applied when there is no sale, when the sale has no customer or
                // a different one, or when the lookup's previous customer differs. Picking the
                // same customer again on an existing sale keeps the choices already made.
                if ((venda == null)
                        ||
                        (venda != null) && ((venda.getCliente() == null)||!venda.getCliente().equals(cliente))
                                || (leCliente.getUserObjectOld() != null) && (!leCliente.getUserObjectOld().equals(cliente))
                        ){

                    try {
                        // The browse screen hands back the list's partial row: the preferences are read from the whole client.
                        cliente = Funcoes.carregarClientePorId(getContext(), cliente.getId());
                        // Each preference is looked up by its code in its own table, and any
                        // lookup may give null.
                        PautaPreco pp = new PautaPrecoBO(getContext()).buscarPorCodigoNaRepresentada(cliente.getPautaPrecoPreferencial());
                        PlanoPagamento fp = new PlanoPagamentoBO(getContext()).buscarPorCodigoNaRepresentada(cliente.getCondicaoPagamentoPreferencial());
                        Transportadora transp= new TransportadoraBO(getContext()).buscarPorCodigoNaRepresentada(cliente.getTransportadoraPreferencial());
                        TipoDocumento td = new TipoDocumentoBO(getContext()).buscarPorCodigoNaRepresentada(cliente.getTipoDocumentoPreferencial());

                        if (pp != null && spPautaPreco != null) {
                            spPautaPreco.setSelection(((PautaPrecoAdapter) spPautaPreco.getAdapter()).getPosicaoItem(pp), true);
                        }

                        // A missing preferred plan or document type resets its spinner to the
                        // first entry, but a missing price list leaves the current selection.
                        if (fp != null) {
                            if (spPlanoPagamento != null)
                                spPlanoPagamento.setSelection(((PlanoPagamentoAdapter) spPlanoPagamento.getAdapter()).getPosicaoItem(fp), true);
                        } else {
                            if (spPlanoPagamento != null) spPlanoPagamento.setSelection(0, true);
                        }

                        if (td != null) {
                            if (spTipoDocumento != null) {
                                spTipoDocumento.setSelection(((TipoDocumentoAdapter) spTipoDocumento.getAdapter()).getPosicaoItem(td), true);
                            }
                        } else {
                            if (spTipoDocumento != null) spTipoDocumento.setSelection(0, true);
                        }

                        // The carrier is sent even when null, under the key that
                        // VendaTransportadoraView.passDataToFragment reads.
                        Bundle bundleTransp = new Bundle();
                        bundleTransp.putSerializable("transportadoraPreferencial", transp);

                        passDataToActivity(bundleTransp);

                    } catch (Exception e) {
                        Funcoes.showMensagem(context, e);
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Asks before repricing. Yes sends the chosen plan to the activity under "condicaoPagamento".
     * No moves the spinner back to the sale's stored plan, which this class has not changed, since
     * only getObjeto writes it.
     */
    public void alterarPrecoPorCondicaoPagamento(final PlanoPagamento condicaoSelecionada) {

        String msg = "A alteração da condição de pagamento vai alterar o valor dos itens da venda.\n\nDeseja continuar ? ";

        Funcoes.showOptionMensagem(getContext(), msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:

                        Bundle bundle = new Bundle();

                        bundle.putSerializable("condicaoPagamento", condicaoSelecionada);

                        passDataToActivity(bundle);

                        break;

                    case DialogInterface.BUTTON_NEGATIVE:

                        //Selecionar a condição de pagamento anterior
                        spPlanoPagamento.setSelection(((PlanoPagamentoAdapter)spPlanoPagamento.getAdapter()).getPosicaoItem(venda.getPlanoPagamento()),true);

                        break;
                }
            }

        }, true);
    }

    /**
     * Counts the sale's items through the pager's item-list page. getContext must be a
     * VendaFragment. Returns null when that page is not a VendaItemList.
     */
    public Integer getNumeroDeItensVenda() {
        Integer itensVenda = null;

        Fragment frag = ((VendaPagerAdapter) ((VendaFragment) getContext()).getmPager().getAdapter()).getItemLista(VendaPagerAdapter.TAG_VENDA_ITEM_LIST);

        if (frag instanceof VendaItemList) {

            itensVenda = ((VendaItemList) frag).getNumeroDeItensVenda();

        }
        return itensVenda;
    }

}
