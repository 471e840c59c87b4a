/*
 * Fetches the PromocaoVariacao rows that belong to one promotion and one product, using a single
 * ORMLite prepared query on the connection from AbstractDAO.
 */
package br.inf.intelidata.unicloudsmart.dao.produto;

import br.inf.intelidata.unicloudsmart.dao.AbstractDAO;
import br.inf.intelidata.unicloudsmart.model.produto.Produto;
import br.inf.intelidata.unicloudsmart.model.promocao.PromocaoVariacao;

import com.j256.ormlite.stmt.QueryBuilder;

import java.util.Collection;

public class PromocaoVariacaoDAO extends AbstractDAO<PromocaoVariacao> {

    public Collection<PromocaoVariacao> buscarListPorPromocaoProduto(String idPromocao, Produto produto) throws Exception {
        QueryBuilder<PromocaoVariacao, Object> promocaoVariacaoQb = getConnection().queryBuilder();

        // Both equalities must hold, CD_PROMOCAO to idPromocao and CD_PRODUTO to the product's
        // getCodigoRepresentada(), so a product outside that promotion yields an empty collection.
        promocaoVariacaoQb.where().eq("CD_PROMOCAO", idPromocao).and().eq("CD_PRODUTO", produto.getCodigoRepresentada());

        Collection<PromocaoVariacao> result = getConnection().query(promocaoVariacaoQb.prepare());

        return result;

    }

}
