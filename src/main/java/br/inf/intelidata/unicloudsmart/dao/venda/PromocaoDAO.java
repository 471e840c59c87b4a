package br.inf.intelidata.unicloudsmart.dao.venda;

import br.inf.intelidata.unicloudsmart.dao.AbstractDAO;
import br.inf.intelidata.unicloudsmart.model.configuracao.PautaPreco;
import br.inf.intelidata.unicloudsmart.model.produto.Produto;
import br.inf.intelidata.unicloudsmart.model.venda.Filial;
import br.inf.intelidata.unicloudsmart.model.venda.Promocao;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;

public class PromocaoDAO extends AbstractDAO<Promocao> {

    /**
     * Each filter is added only when its argument is not null. Within a filter, a null column also
     * matches, so a promotion without a product, price list or branch fits any of them.
     */
    public Promocao buscarPromocaoVigente(Produto produto, PautaPreco pauta, Filial filial) throws Exception {
        Promocao promocaoVigente = null;
        QueryBuilder<Promocao, Object> query = getConnection().queryBuilder();

        // A constant condition opens the where clause so each optional filter can be joined to it
        // with and(), its two alternatives grouped by or().
        Where<Promocao, Object> where = query.where().raw("1 = 1");

        // FILTRO POR PRODUTO.
        if (produto != null) {
            where.and(where, where.or(where.eq("ID_PRODUTO", produto.getCodigoRepresentada()), where.isNull("ID_PRODUTO")));
        }

        // FILTRO POR PAUTA.
        if (pauta != null) {
            where.and(where, where.or(where.eq("ID_PAUTA_PRECO", pauta.getCodigoRepresentada()), where.isNull("ID_PAUTA_PRECO")));
        }

        // FILTRO POR FILIAL.
        if (filial != null) {
            where.and(where, where.or(where.eq("ID_FILIAL", filial.getCodigoRepresentada()), where.isNull("ID_FILIAL")));
        }

        // The cast requires the connection to return an ArrayList.
        ArrayList<Promocao> list = (ArrayList<Promocao>) getConnection().query(query.prepare());

        // A LISTA CONSULTADA AINDA NÃO É USADA; O RETORNO É SEMPRE NULL.
        return promocaoVigente;
    }

}
