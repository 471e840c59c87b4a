/*
 * Finds promotions valid today that are tied to a supplier and/or product hierarchy, for a given
 * price table. The SQL is built with a StringBuilder and each result row is mapped from column
 * alias to string value.
 */
package br.inf.intelidata.unicloudsmart.dao.produto;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.dao.AbstractDAO;
import br.inf.intelidata.unicloudsmart.model.configuracao.PautaPreco;
import br.inf.intelidata.unicloudsmart.model.promocao.PromocaoFornecedorHierarquia;

import com.j256.ormlite.dao.GenericRawResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class PromocaoFornecedorHierarquiaDAO extends AbstractDAO<PromocaoFornecedorHierarquia> {

  public Collection<HashMap<String, Object>> buscaPromocaoPorHierarquiaPeriodoPauta(Long idFornecedor, Long idHierarquia, PautaPreco pauta) throws Exception {
    Collection<HashMap<String, Object>> result = new ArrayList<HashMap<String, Object>>();
    final Date data = new Date(); // data atual
    final String dataAtual = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(data);
    Integer codigoPauta;

    // -1 marks promotions that apply to every price table. It is also the fallback when the pauta
    // code is not numeric.
    final Integer TODOS = -1;

    // A table code such as "5" matches ID_TABELA_PRECO 5 or -1. A non-numeric code leaves -1 on
    // both sides of the OR, so only all-table promotions match.
    if (Funcoes.isNumeric(pauta.getCodigoRepresentada())) {
      codigoPauta = Integer.valueOf(pauta.getCodigoRepresentada());
    }
    else {
      codigoPauta = TODOS;
    }

    // The aliases valor, percentual, idPromocao and codigo become the keys of each returned map.
    final String query = new StringBuilder("SELECT ")
    .append(" pfh.VL_VALOR as valor, ")
    .append(" pfh.VL_PERCENTUAL as percentual, ")
    .append(" PROMOCAO.CD_PROMOCAO as idPromocao, ")
    .append(" pfh.CD_PROMOCAO as codigo ")
    .append(" FROM PROMOCAO_FORNECEDOR_HIERARQUIA as pfh ")
    .append(" INNER JOIN PROMOCAO ON ( PROMOCAO.ID_CD_REPRESENTANDA = pfh.CD_PROMOCAO ) ")
    .append(" WHERE PROMOCAO.ID_INATIVO = 0 ")
    .append((idFornecedor > 0) ? " AND pfh.ID_FORNECEDOR = " + idFornecedor : "")
    .append((idHierarquia > 0) ? " AND pfh.ID_HIERARQUIA = " + idHierarquia : "")
    .append(" AND Date('").append(dataAtual).append("') >= Date(PROMOCAO.DT_INICIAL) ")
    .append(" AND Date('").append(dataAtual).append("') <= Date(PROMOCAO.DT_FINAL) ")
    .append(" AND ((PROMOCAO.ID_TABELA_PRECO = ").append(codigoPauta).append(") ")
    .append(" OR ( PROMOCAO.ID_TABELA_PRECO = ").append(TODOS).append("))")
    .toString();

    // Rows come back as String arrays ordered like the SELECT list.
    final GenericRawResults<String[]> rawResults = this.getConnection().queryRaw(query);

    for (final String[] resultArray : rawResults) {

      final HashMap<String, Object> map = new HashMap<String, Object>();

      // Column names are read per row from the result set, so each map carries the four aliases
      // with string values.
      for (int index = 0; index < rawResults.getNumberColumns(); index++) {
        final String key = rawResults.getColumnNames()[index];

        map.put(key, resultArray[index]);
      }

      result.add(map);
    }

    return result;
  }

}
