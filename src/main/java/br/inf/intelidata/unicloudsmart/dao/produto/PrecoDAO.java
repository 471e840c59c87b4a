/*
 * Looks up the Preco row of a product in one branch, returning null when that lookup cannot be
 * made.
 */
package br.inf.intelidata.unicloudsmart.dao.produto;

import br.inf.intelidata.unicloudsmart.dao.AbstractDAO;
import br.inf.intelidata.unicloudsmart.model.produto.Produto;
import br.inf.intelidata.unicloudsmart.model.promocao.Preco;
import br.inf.intelidata.unicloudsmart.model.venda.Filial;

import com.j256.ormlite.stmt.QueryBuilder;

public class PrecoDAO extends AbstractDAO<Preco> {

  public Preco buscarPrecoPorProdutoFilial(final Produto produto, final Filial filial) throws Exception {

    final QueryBuilder<Preco, Object> qBuilder = this.getConnection().queryBuilder();
    Preco preco = null;

    // When either argument is null, no query runs and the method returns null.
    if ((produto != null) && (filial != null))
    {
      // The product is matched by its representada code and the branch by the string form of its
      // representada id. limit(1) keeps one row if several match.
      qBuilder.where().eq("ID_PRODUTO", produto.getCodigoRepresentada()).and().eq("ID_FILIAL", filial.getIdRepresentada().toString());
      qBuilder.limit(1L);

      preco = this.getConnection().queryForFirst(qBuilder.prepare());
    }

    return preco;
  }

}
