/*
 * Loads the Embalagem rows linked to one Produto, through an OrmLite query on the inherited
 * connection.
 */
package br.inf.intelidata.unicloudsmart.dao.produto;

import br.inf.intelidata.unicloudsmart.dao.AbstractDAO;
import br.inf.intelidata.unicloudsmart.model.produto.Produto;
import br.inf.intelidata.unicloudsmart.model.venda.Embalagem;

import com.j256.ormlite.stmt.PreparedQuery;

import java.util.ArrayList;
import java.util.Collection;

public class EmbalagemDAO extends AbstractDAO<Embalagem> {

	/**
	 * Matches CD_PRODUTO against the product's id. A null produto fails with NullPointerException
	 * before any query runs. The result holds every match, with no ordering or limit.
	 */
	public Collection<Embalagem> buscarPorProduto(Produto produto)
			throws Exception {

		Collection<Embalagem> result = new ArrayList<>();

		final PreparedQuery<Embalagem> query = getConnection().queryBuilder()
				.where().eq("CD_PRODUTO", produto.getId()).prepare();
		result = getConnection().query(query);

		return result;
	}

}
