/*
 * Turns promotion-by-supplier-and-hierarchy items received as PromocaoFornecedorHierarquiaRP
 * objects into local PromocaoFornecedorHierarquia entities and saves them. It also forwards one
 * price-list query to the DAO. convertToPromocaoHierarquia looks each incoming item up by its id
 * and reuses the stored entity when there is one. It then copies the incoming fields onto that
 * entity and writes the whole batch in a single CRUD call with Transacao.ALTERAR. Lookup, CRUD and
 * getRepository are inherited from AbstractBO, which the type parameters bind to
 * PromocaoFornecedorHierarquiaDAO.
 */
package br.inf.intelidata.unicloudsmart.bo.produto;

import android.content.Context;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloud.r2d2rest.pojo.PromocaoFornecedorHierarquiaRP;
import br.inf.intelidata.unicloudsmart.bo.AbstractBO;
import br.inf.intelidata.unicloudsmart.dao.produto.PromocaoFornecedorHierarquiaDAO;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.configuracao.PautaPreco;
import br.inf.intelidata.unicloudsmart.model.promocao.PromocaoFornecedorHierarquia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class PromocaoFornecedorHierarquiaBO extends
        AbstractBO<PromocaoFornecedorHierarquia, Long, PromocaoFornecedorHierarquiaDAO> {

    /**
     * Hands the entity class to AbstractBO so the inherited lookup and save methods work on
     * PromocaoFornecedorHierarquia.
     */
    public PromocaoFornecedorHierarquiaBO(Context context) {
        super(context, PromocaoFornecedorHierarquia.class);
    }

    public Collection<PromocaoFornecedorHierarquia> convertToPromocaoHierarquia(Collection<PromocaoFornecedorHierarquiaRP> promocoesFornecedorHierarquiaRP ) throws Exception {
        Collection<PromocaoFornecedorHierarquia> promocoesFornecedorHierarquia = new ArrayList<>();
        if (!Funcoes.isEmpty(promocoesFornecedorHierarquiaRP)) {
            for (PromocaoFornecedorHierarquiaRP promocaoFornecedorHierarquiaRP : promocoesFornecedorHierarquiaRP) {
                // Searches for a stored entity using the incoming id, the same value written to
                // idRepresentada below. When one is found it is reused, so any field not copied in
                // this loop keeps its stored value.
                PromocaoFornecedorHierarquia promocaoFornecedorHierarquia = buscarPorIdRepresentada(promocaoFornecedorHierarquiaRP.getId());
                if (promocaoFornecedorHierarquia == null) {
                    promocaoFornecedorHierarquia = new PromocaoFornecedorHierarquia();
                }
                // A new entity gets its idRepresentada only here, so this line is what ties it to
                // the incoming item.
                promocaoFornecedorHierarquia.setIdRepresentada(promocaoFornecedorHierarquiaRP.getId());
                promocaoFornecedorHierarquia.setCodigoRepresentada(promocaoFornecedorHierarquiaRP.getCodigo());
                promocaoFornecedorHierarquia.setFornecedor(promocaoFornecedorHierarquiaRP.getFornecedor());
                promocaoFornecedorHierarquia.setHierarquia(promocaoFornecedorHierarquiaRP.getHierarquia());
                promocaoFornecedorHierarquia.setIdFornecedor(promocaoFornecedorHierarquiaRP.getIdFornecedor());
                promocaoFornecedorHierarquia.setIdHierarquia(promocaoFornecedorHierarquiaRP.getIdHierarquia());
                promocaoFornecedorHierarquia.setIdPromocao(promocaoFornecedorHierarquiaRP.getIdPromocao());
                promocaoFornecedorHierarquia.setPercentual(promocaoFornecedorHierarquiaRP.getPercentual());
                promocaoFornecedorHierarquia.setValor(promocaoFornecedorHierarquiaRP.getValor());
                promocoesFornecedorHierarquia.add(promocaoFornecedorHierarquia);
            }
        }

        // Saving happens once, after the loop, so lookups inside the loop can't see earlier items
        // of the same batch. For example, two incoming items with id 7 and no stored match both
        // become new entities. An empty input still reaches this call, with an empty list.
        this.CRUD(promocoesFornecedorHierarquia, Transacao.ALTERAR);

        return promocoesFornecedorHierarquia;
    }

    /**
     * Hands the arguments to the DAO unchanged. Which rows match the supplier id, hierarchy id and
     * price list, and which keys each returned map holds, are decided there.
     */
    public Collection<HashMap<String, Object>> buscaPromocaoPorHierarquiaPeriodoPauta(Long idFornecedor, Long idHierarquia,
                                                                                      PautaPreco pauta) throws Exception {
        return this.getRepository().buscaPromocaoPorHierarquiaPeriodoPauta(idFornecedor, idHierarquia, pauta);
    }
}
