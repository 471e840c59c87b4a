/*
 * Turns promotion-by-product items received as PromocaoProdutoRP objects into local
 * PromocaoProduto entities, and persists them. It also forwards a product and price-list query to
 * PromocaoProdutoDAO. Each incoming item is matched to a stored entity by its id, or a new entity
 * is created. Its fields are then copied over, and the batch is saved together through the
 * inherited CRUD with Transacao.ALTERAR.
 */
package br.inf.intelidata.unicloudsmart.bo.produto;

import android.content.Context;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloud.r2d2rest.pojo.PromocaoProdutoRP;
import br.inf.intelidata.unicloudsmart.bo.AbstractBO;
import br.inf.intelidata.unicloudsmart.dao.produto.PromocaoProdutoDAO;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.configuracao.PautaPreco;
import br.inf.intelidata.unicloudsmart.model.produto.Produto;
import br.inf.intelidata.unicloudsmart.model.promocao.PromocaoProduto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class PromocaoProdutoBO extends AbstractBO<PromocaoProduto, Long, PromocaoProdutoDAO> {

    public PromocaoProdutoBO(Context context) { super(context, PromocaoProduto.class); }

    public Collection<PromocaoProduto> convertToPromocaoProduto(Collection<PromocaoProdutoRP> promocoesProdutoRP) throws Exception {
        Collection<PromocaoProduto> promocoesProduto = new ArrayList<>();
        if (!Funcoes.isEmpty(promocoesProdutoRP)) {
            for (PromocaoProdutoRP promocaoProdutoRP : promocoesProdutoRP) {
                // Reusing the found entity means fields this loop doesn't copy, including
                // codigoRepresentada, keep their stored values.
                PromocaoProduto promocaoProduto = buscarPorIdRepresentada(promocaoProdutoRP.getId());
                if (promocaoProduto == null) {
                    promocaoProduto = new PromocaoProduto();
                }
                // The only place a newly created entity receives the incoming id.
                promocaoProduto.setIdRepresentada(promocaoProdutoRP.getId());
                // Each value is copied as received, with no conversion or range check, so a null
                // from the incoming item becomes null on the entity.
                promocaoProduto.setBrinde(promocaoProdutoRP.getBrinde());
                promocaoProduto.setIdProduto(promocaoProdutoRP.getIdProduto());
                promocaoProduto.setIdPromocao(promocaoProdutoRP.getIdPromocao());
                promocaoProduto.setPercentual(promocaoProdutoRP.getPercentual());
                promocaoProduto.setQuantidade(promocaoProdutoRP.getQuantidade());
                promocaoProduto.setValor(promocaoProdutoRP.getValor());
                promocaoProduto.setValorMinimo(promocaoProdutoRP.getValorMinimo());

                promocoesProduto.add(promocaoProduto);
            }
        }

        // One save for the whole batch, after all lookups. Two incoming items sharing an id with
        // no stored match therefore both become new entities, and an empty input still calls CRUD
        // with an empty list.
        this.CRUD(promocoesProduto, Transacao.ALTERAR);

        return promocoesProduto;
    }

    /**
     * Forwards the product object and price list to the DAO, which decides the matching rows and
     * the map keys.
     */
    public Collection<HashMap<String, Object>> buscarPromocaoPorProdutoPeriodoPauta(Produto produto,
                                                                                    PautaPreco pauta) throws Exception {
        return this.getRepository().
                buscarPromocaoPorProdutoPeriodoPauta(produto, pauta);
    }
}
