/*
 * Finds promotions valid today for one product hierarchy and price table with raw SQL. Each
 * matching row is returned as a map from column alias to string value.
 */
package br.inf.intelidata.unicloudsmart.dao.produto;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.dao.AbstractDAO;
import br.inf.intelidata.unicloudsmart.model.configuracao.PautaPreco;
import br.inf.intelidata.unicloudsmart.model.promocao.PromocaoHierarquia;

import com.j256.ormlite.dao.GenericRawResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class PromocaoHierarquiaDAO extends AbstractDAO<PromocaoHierarquia> {

  public Collection<HashMap<String, Object>> buscarPromocaoPorHierarquiaPeriodoPauta(Long idHierarquia, PautaPreco pauta) throws Exception {

    Collection<HashMap<String, Object>> result = new ArrayList<HashMap<String, Object>>();
    final Date data = new Date(); // data atual
    // The date is formatted with Locale.US so the yyyy-MM-dd text compares correctly inside SQL
    // Date(). Both range ends are inclusive.
    final String dataAtual = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(data);
    Integer codigoPauta;

    final Integer TODOS = -1;

    // A numeric code like "2" selects table 2 plus all-table promotions (-1). A non-numeric code
    // becomes -1, leaving only all-table promotions.
    if (Funcoes.isNumeric(pauta.getCodigoRepresentada())) {
      codigoPauta = Integer.valueOf(pauta.getCodigoRepresentada());
    }
    else {
      codigoPauta = TODOS;
    }

    // Only active promotions linked to idHierarquia are joined. Unlike the supplier-hierarchy
    // variant, the hierarchy filter is always present.
    final String query = "SELECT "
        + " ph.VL_VALOR as valor, "
        + " ph.VL_PERCENTUAL as percentual, "
        + " PROMOCAO.CD_PROMOCAO as idPromocao, "
        + " ph.CD_PROMOCAO as codigo "
        + " FROM PROMOCAO_HIERARQUIA as ph "
        + " INNER JOIN PROMOCAO ON ( PROMOCAO.ID_CD_REPRESENTANDA = ph.CD_PROMOCAO ) "
        + " WHERE PROMOCAO.ID_INATIVO = 0 "
        + " AND ph.ID_HIERARQUIA = " + idHierarquia
        + " AND Date('" + dataAtual + "') >= Date(PROMOCAO.DT_INICIAL) "
        + " AND Date('" + dataAtual + "') <= Date(PROMOCAO.DT_FINAL) "
        + " AND ((PROMOCAO.ID_TABELA_PRECO = " + codigoPauta + ") "
        + " OR ( PROMOCAO.ID_TABELA_PRECO = " + TODOS + "))";

    // queryRaw yields String arrays in SELECT order, which the loop turns into maps.
    final GenericRawResults<String[]> rawResults = this.getConnection().queryRaw(query);

    for (final String[] resultArray : rawResults) {

      final HashMap<String, Object> map = new HashMap<String, Object>();

      // Keys are the aliases valor, percentual, idPromocao and codigo. Values stay as strings for
      // the caller to convert.
      for (int index = 0; index < rawResults.getNumberColumns(); index++) {
        final String key = rawResults.getColumnNames()[index];

        map.put(key, resultArray[index]);
      }

      result.add(map);
    }
    return result;
  }
}
