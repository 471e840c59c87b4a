/*
 * Turns promotion-variation items received as PromocaoVariacaoRP objects into local
 * PromocaoVariacao entities and stores them. It also forwards a lookup by promotion and product to
 * PromocaoVariacaoDAO. As in the sibling promotion BOs, each incoming item is matched to a stored
 * entity by its id, or else a new entity is created. The fields are copied, and the collected list
 * is saved in one CRUD call with Transacao.ALTERAR before being returned.
 */
package br.inf.intelidata.unicloudsmart.bo.produto;

import android.content.Context;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloud.r2d2rest.pojo.PromocaoVariacaoRP;
import br.inf.intelidata.unicloudsmart.bo.AbstractBO;
import br.inf.intelidata.unicloudsmart.dao.produto.PromocaoVariacaoDAO;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.produto.Produto;
import br.inf.intelidata.unicloudsmart.model.promocao.PromocaoVariacao;

import java.util.ArrayList;
import java.util.Collection;

public class PromocaoVariacaoBO extends AbstractBO<PromocaoVariacao, Long, PromocaoVariacaoDAO> {

    public PromocaoVariacaoBO(Context context) {
        super(context, PromocaoVariacao.class);
    }

    public Collection<PromocaoVariacao> convertToPromocaoVariacao(Collection<PromocaoVariacaoRP> promocoesVariacaoRP) throws Exception {
        Collection<PromocaoVariacao> promocoesVariacao = new ArrayList<>();
        if (!Funcoes.isEmpty(promocoesVariacaoRP)) {
            for (PromocaoVariacaoRP promocaoVariacaoRP : promocoesVariacaoRP) {
                // A stored entity found by the incoming id is updated in place, so only the fields
                // set below change on it.
                PromocaoVariacao promocaoVariacao = buscarPorIdRepresentada(promocaoVariacaoRP.getId());
                if (promocaoVariacao == null) {
                    promocaoVariacao = new PromocaoVariacao();
                }
                // New entities get their link to the incoming item here and nowhere else.
                promocaoVariacao.setIdRepresentada(promocaoVariacaoRP.getId());
                promocaoVariacao.setCodigoRepresentada(promocaoVariacaoRP.getCodigo());
                promocaoVariacao.setDescricao(promocaoVariacaoRP.getDescricao());
                promocaoVariacao.setIdProduto(promocaoVariacaoRP.getIdProduto());
                promocaoVariacao.setIdPromocao(promocaoVariacaoRP.getIdPromocao());
                promocaoVariacao.setPercentual(promocaoVariacaoRP.getPercentual());
                promocaoVariacao.setProduto(promocaoVariacaoRP.getProduto());
                // The selection flag comes through a boolean-style getter and is copied as given,
                // along with the other fields.
                promocaoVariacao.setSelecionado(promocaoVariacaoRP.isSelecionado());
                promocaoVariacao.setValor(promocaoVariacaoRP.getValor());
                promocaoVariacao.setVariacao(promocaoVariacaoRP.getVariacao());
                promocoesVariacao.add(promocaoVariacao);
            }
        }

        // The whole batch is written at once after the loop. If there was no stored match, two
        // incoming items with the same id both produce new entities, since neither is saved before
        // the other is looked up. An empty input still calls CRUD.
        this.CRUD(promocoesVariacao, Transacao.ALTERAR);
        return promocoesVariacao;
    }

    /**
     * The promotion id is passed on as a String with the product object. The DAO returns the
     * matching PromocaoVariacao entities.
     */
    public Collection<PromocaoVariacao> buscarListPorPromocaoProduto(String idPromocao, Produto produto) throws Exception {
        return this.getRepository().buscarListPorPromocaoProduto(idPromocao, produto);
    }
}
