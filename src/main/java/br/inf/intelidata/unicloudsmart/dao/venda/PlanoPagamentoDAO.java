/*
 * Reads PlanoPagamento rows, adding to the inherited AbstractDAO operations only a filter for
 * plans not marked inactive.
 */
package br.inf.intelidata.unicloudsmart.dao.venda;

import br.inf.intelidata.unicloudsmart.dao.AbstractDAO;
import br.inf.intelidata.unicloudsmart.model.venda.PlanoPagamento;

import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.Collection;

public class PlanoPagamentoDAO extends AbstractDAO<PlanoPagamento> {

    /**
     * Filters on BL_INATIVO = false and returns all matching rows unordered, or an empty
     * collection when none match.
     */
    public Collection<PlanoPagamento> buscarCondicoesPagamentoAtivas() throws Exception {
        Collection<PlanoPagamento> result = new ArrayList<>();
        QueryBuilder<PlanoPagamento, Object> q = getConnection().queryBuilder();
        q.where().eq("BL_INATIVO", false);
        result = getConnection().query(q.prepare());
        return result;
    }

}
