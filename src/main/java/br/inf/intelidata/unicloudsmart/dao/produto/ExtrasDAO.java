/*
 * Finds the single Extras row registered for a given class description.
 */
package br.inf.intelidata.unicloudsmart.dao.produto;

import br.inf.intelidata.unicloudsmart.dao.AbstractDAO;
import br.inf.intelidata.unicloudsmart.model.produto.Extras;

import com.j256.ormlite.stmt.QueryBuilder;

public class ExtrasDAO extends AbstractDAO<Extras> {

	public Extras buscarPorClasse(String dsClasse) throws Exception {

		QueryBuilder<Extras, Object> query = getConnection().queryBuilder();

		query.where().eq("DS_CLAZZ", dsClasse);

		// queryForFirst yields only the first row whose DS_CLAZZ equals dsClasse, or null when
		// none matches.
		return getConnection().queryForFirst(query.prepare());
	}
}
