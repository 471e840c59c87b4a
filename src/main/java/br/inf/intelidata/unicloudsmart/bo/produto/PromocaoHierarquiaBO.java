/*
 * Turns promotion-by-hierarchy items received as PromocaoHierarquiaRP objects into local
 * PromocaoHierarquia entities and saves them. It also passes a price-list query through to
 * PromocaoHierarquiaDAO. Conversion reuses a stored entity found by the incoming id, or else
 * creates a new one. It overwrites the copied fields and then persists every converted entity in
 * one CRUD call with Transacao.ALTERAR.
 */
package br.inf.intelidata.unicloudsmart.bo.produto;

import android.content.Context;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloud.r2d2rest.pojo.PromocaoHierarquiaRP;
import br.inf.intelidata.unicloudsmart.bo.AbstractBO;
import br.inf.intelidata.unicloudsmart.dao.produto.PromocaoHierarquiaDAO;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.configuracao.PautaPreco;
import br.inf.intelidata.unicloudsmart.model.promocao.PromocaoHierarquia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class PromocaoHierarquiaBO extends AbstractBO<PromocaoHierarquia, Long, PromocaoHierarquiaDAO> {

    public PromocaoHierarquiaBO(Context context) {
        super(context, PromocaoHierarquia.class);
    }

    public Collection<PromocaoHierarquia> convertToPromocaoHierarquia(Collection<PromocaoHierarquiaRP> promocoesHierarquiaRP ) throws Exception {
        Collection<PromocaoHierarquia> promocoesHierarquia = new ArrayList<>();
        if (!Funcoes.isEmpty(promocoesHierarquiaRP)) {
            for (PromocaoHierarquiaRP promocaoHierarquiaRP : promocoesHierarquiaRP) {
                // A found entity is updated in place, so fields not set below keep what was
                // stored. A null result leads to a fresh entity.
                PromocaoHierarquia promocaoHierarquia = buscarPorIdRepresentada(promocaoHierarquiaRP.getId());
                if (promocaoHierarquia == null) {
                    promocaoHierarquia = new PromocaoHierarquia();
                }
                // For a new entity this is the only link to the incoming item's id.
                promocaoHierarquia.setIdRepresentada(promocaoHierarquiaRP.getId());
                promocaoHierarquia.setCodigoRepresentada(promocaoHierarquiaRP.getCodigo());
                promocaoHierarquia.setFilial(promocaoHierarquiaRP.getCodigo());
                promocaoHierarquia.setHierarquia(promocaoHierarquiaRP.getHierarquia());
                promocaoHierarquia.setIdHierarquia(promocaoHierarquiaRP.getIdHierarquia());
                promocaoHierarquia.setIdPromocao(promocaoHierarquiaRP.getIdPromocao());
                promocaoHierarquia.setPercentual(promocaoHierarquiaRP.getPercentual());
                promocaoHierarquia.setValor(promocaoHierarquiaRP.getValor());
                promocoesHierarquia.add(promocaoHierarquia);
            }
        }

        // Runs after the loop, so duplicate ids inside one input batch each get their own new
        // entity when nothing matching was stored before. The call is made even when the list is
        // empty.
        this.CRUD(promocoesHierarquia, Transacao.ALTERAR);

        return promocoesHierarquia;
    }

    /**
     * Pure delegation. The hierarchy id and price list reach the DAO unchanged, and the result
     * shape comes from there.
     */
    public Collection<HashMap<String, Object>> buscarPromocaoPorHierarquiaPeriodoPauta(Long idHierarquia,
                                                                                       PautaPreco pauta) throws Exception {
        return this.getRepository().buscarPromocaoPorHierarquiaPeriodoPauta(idHierarquia, pauta);
    }
}
