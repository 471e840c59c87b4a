/*
 * Lists the branch identifiers attached to one promotion by reading its PromocaoFilial rows.
 */
package br.inf.intelidata.unicloudsmart.dao.produto;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.dao.AbstractDAO;
import br.inf.intelidata.unicloudsmart.model.promocao.PromocaoFilial;

import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.Collection;

public class PromocaoFilialDAO extends AbstractDAO<PromocaoFilial> {

  /**
   * Collects getFilial() from each row whose CD_PROMOCAO equals idPromocao. When no row matches,
   * both branches return the same empty list.
   */
  public Collection<String> buscaFiliaisPromocao(String idPromocao) throws Exception {

    Collection<String> result = new ArrayList<String>();
    final QueryBuilder<PromocaoFilial, Object> promocaoFilialQb = this.getConnection().queryBuilder();
    promocaoFilialQb.where().eq("CD_PROMOCAO", idPromocao);

    final Collection<PromocaoFilial> dados = this.getConnection().query(promocaoFilialQb.prepare());
    if (!Funcoes.isEmpty(dados)) {
      for (PromocaoFilial promocaoFilial : dados) {
        result.add(promocaoFilial.getFilial());
      }
    } else {
      return result;
    }

    return result;
  }
}
