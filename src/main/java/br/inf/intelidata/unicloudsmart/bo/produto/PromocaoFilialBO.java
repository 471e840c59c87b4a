/*
 * Turns promotion-branch records from the REST layer into stored PromocaoFilial entities and
 * answers which branch codes a promotion is limited to.
 * ProdutoBO.getCodigosFiliaisPermitidosPromocao uses buscaFiliaisPromocao to decide whether a
 * promotion applies to a branch.
 */
package br.inf.intelidata.unicloudsmart.bo.produto;

import android.content.Context;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloud.r2d2rest.pojo.PromocaoFilialRP;
import br.inf.intelidata.unicloudsmart.bo.AbstractBO;
import br.inf.intelidata.unicloudsmart.dao.produto.PromocaoFilialDAO;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.promocao.PromocaoFilial;

import java.util.ArrayList;
import java.util.Collection;

public class PromocaoFilialBO extends AbstractBO<PromocaoFilial, Long, PromocaoFilialDAO> {

    public PromocaoFilialBO(Context context) {
        super(context, PromocaoFilial.class);
    }

    /**
     * Each record is matched to a stored entity by its remote id and reused if found, so saving
     * updates that row instead of adding a duplicate; all listed fields are then overwritten from
     * the record.
     */
    public Collection<PromocaoFilial> convertToPromocaoFilial(Collection<PromocaoFilialRP> promocoesFilialRP) throws Exception {

        Collection<PromocaoFilial> promocoesFilial = new ArrayList<>();

        if (!Funcoes.isEmpty(promocoesFilialRP)) {

            for (PromocaoFilialRP promocaoFilialRP : promocoesFilialRP) {

                PromocaoFilial promocaoFilial = buscarPorIdRepresentada(promocaoFilialRP.getId());
                if (promocaoFilial == null) {
                    promocaoFilial = new PromocaoFilial();
                }

                promocaoFilial.setIdRepresentada(promocaoFilialRP.getId());
                promocaoFilial.setCodigoRepresentada(promocaoFilialRP.getCodigo());
                promocaoFilial.setFilial(promocaoFilialRP.getFilial());
                promocaoFilial.setIdFilial(promocaoFilialRP.getIdFilial());
                promocaoFilial.setIdPromocao(promocaoFilialRP.getIdPromocao());
                promocaoFilial.setIdTabelaFinanciamento(promocaoFilialRP.getIdTabelaFinanciamento());
                promocaoFilial.setTabelaFinanciamento(promocaoFilialRP.getTabelaFinanciamento());

                promocoesFilial.add(promocaoFilial);
            }
        }
        // Saves with Transacao.ALTERAR even when the input was null or empty, in which case the
        // list passed is empty.
        CRUD(promocoesFilial, Transacao.ALTERAR);
        return promocoesFilial;
    }

    /**
     * ProdutoBO passes the promotion's code here and replaces a null result with an empty list.
     */
    public Collection<String> buscaFiliaisPromocao(String idPromocao) throws Exception {
        return getRepository().buscaFiliaisPromocao(idPromocao);
    }
}
