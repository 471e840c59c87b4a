/*
 * Business layer for payment plans (PlanoPagamento): getImportacaoPlanosPagamento starts the
 * download through a PlanoPagamentoSincronia built on first use with a reference to this object,
 * incluirPlanoPagamento replaces the stored set, and buscarCondicoesPagamentoAtivas reads the
 * active plans through the DAO. Exceptions propagate to callers.
 */
package br.inf.intelidata.unicloudsmart.bo.venda;

import android.content.Context;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.bo.AbstractBO;
import br.inf.intelidata.unicloudsmart.dao.venda.PlanoPagamentoDAO;
import br.inf.intelidata.unicloudsmart.model.venda.PlanoPagamento;
import br.inf.intelidata.unicloudsmart.sync.PlanoPagamentoSincronia;

import java.util.Collection;

public class PlanoPagamentoBO extends AbstractBO<PlanoPagamento, Long, PlanoPagamentoDAO> {

    private PlanoPagamentoSincronia planoPagamentoSincronia;

    public PlanoPagamentoBO(Context context) {
        super(context, PlanoPagamento.class);
    }

    private PlanoPagamentoSincronia getPlanoPagamentoSincronia() {
        if (planoPagamentoSincronia == null) {
            planoPagamentoSincronia = new PlanoPagamentoSincronia(getContext(), this);
        }
        return planoPagamentoSincronia;
    }

    public void getImportacaoPlanosPagamento() throws Exception {
        getPlanoPagamentoSincronia().getSincronizarPlanoPagamentoJson();
    }

    /**
     * An empty batch leaves the table untouched; otherwise every stored plan is flagged inactive
     * before the incoming plans are saved with the single-argument CRUD, so a plan missing from
     * the batch is left inactive.
     */
    public void incluirPlanoPagamento(Collection<PlanoPagamento> planosPagamento) throws Exception {
        if (!Funcoes.isEmpty(planosPagamento)) {
            inativarCondicoesPagamento();
            CRUD(planosPagamento);
        }
    }

    /**
     * All flagged rows are saved in one CRUD call, and only when findAll returns some.
     */
    private void inativarCondicoesPagamento() throws Exception {
        Collection<PlanoPagamento> condicoes = findAll();
        if(!Funcoes.isEmpty(condicoes)){
            for (PlanoPagamento pagamento : condicoes) {
                pagamento.setInativo(true);
            }
            CRUD(condicoes);
        }
    }

    public Collection<PlanoPagamento> buscarCondicoesPagamentoAtivas() throws Exception {
        return getRepository().buscarCondicoesPagamentoAtivas();
    }
}
