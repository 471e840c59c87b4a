/*
 * Reads Produto rows for searching and listing, each query selecting a fixed column list. Filter
 * search and paged listing both keep only rows with BL_INATIVO false. Both order by the user's
 * preference, either numeric code or description, and return at most LIMITE rows. The full read
 * and the conference read apply no filter, ordering or limit. The ordering step calls the
 * inherited getPreferencia, so a preference must be available before either filtered or paged
 * query runs.
 */
package br.inf.intelidata.unicloudsmart.dao.produto;

import br.inf.intelidata.unicloud.app.exceptions.UniCloudException;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.dao.AbstractDAO;
import br.inf.intelidata.unicloudsmart.enumeradores.SearchItem;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoOrdenacao;
import br.inf.intelidata.unicloudsmart.model.produto.Produto;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

public class ProdutoDAO extends AbstractDAO<Produto> {

  /**
   * Page size for the filtered and paged queries: 50 rows per call.
   */
  private final Long LIMITE = 50L;

  /**
   * Columns loaded by the listing queries. Produto fields outside this list are left unset on the
   * returned objects.
   */
  private final String[] COLUNAS = {
      "ID_CD_REPRESENTANDA",
      "ID_CODIGO_REPRESENTANDA",
      "DS_PRODUTO",
      "VL_PRECO_UNITARIO",
      "PRECO_PAUTA_1",
      "PRECO_PAUTA_2",
      "PRECO_PAUTA_3",
      "PRECO_PAUTA_4",
      "SALDO_ESTOQUE",
      "DS_UNIDADE_MEDIDA",
      "DT_ALTERACAO_REPRESENTADA",
      "ID_HIERARQUIA",
      "ID_FORNECEDOR",
      "DS_INF_ADICIONAL",
      "BL_INATIVO",
      "DS_EXTRA_1",
      "DS_EXTRA_2",
      "DS_EXTRA_3",
      "DS_EXTRA_4",
      "DS_EXTRA_5",
      "DS_EXTRA_6"
  };

  /**
   * Consulta os produtos ativos por código ou descrição
   *
   * @param value : Valor a ser pesquisado
   * @param searchItem : Codigo ou Descrição
   * @return Collection<Produto>
   * @throws Exception
   * @throws SQLException
   */
  public Collection<Produto> buscarPorFiltro(String value, final SearchItem searchItem) throws Exception {
    Collection<Produto> result = new ArrayList<Produto>();
    // A null searchItem falls back to code search.
    final SearchItem item = (searchItem == null) ? SearchItem.CODIGO : searchItem;
    final QueryBuilder<Produto, Object> q = this.getConnection().queryBuilder().selectColumns(this.COLUNAS);
    // Only active products are ever returned by the search.
    final Where<Produto, Object> where = q.where().eq("BL_INATIVO", false);

    switch (item) {
      case CODIGO:
        // Code search requires a numeric value and throws otherwise, so a text value never reaches
        // the query.
        if (Funcoes.isNumeric(value)) {
          where.and().eq("ID_CODIGO_REPRESENTANDA", value);
        } else {
          throw new Exception("Na consulta por código, o valor deve ser númerico ( 1, 2, 3 ...100 )");
        }
      break;
      case DESCRICAO:
        where.and().like("DS_PRODUTO", new SelectArg("%" + value + "%"));
        break;
      default:
        break;
    }

    // With code ordering, the code column is cast to INT, so "10" sorts after "9" instead of
    // between "1" and "2". Any other preference sorts by description ascending.
    if (TipoOrdenacao.CODIGO.equals(getPreferencia().getTipoOrdenacao())) {
      q.orderByRaw(" cast (ID_CODIGO_REPRESENTANDA as INT) ASC ");
    }
    else {
      q.orderBy("DS_PRODUTO", true);
    }

    // The offset is 0 * 50 = 0, so the search always returns the first 50 matches only.
    q.limit(this.LIMITE).offset(0L * this.LIMITE);
    q.setWhere(where);
    final PreparedQuery<Produto> query = q.prepare();
    result = getConnection().query(query);

    return result;
  }

  @Override
  public Collection<Produto> buscarPorPagina(Long nrPagina) throws SQLException, UniCloudException {
    Collection<Produto> result = new ArrayList<Produto>();

    // Pages are zero-based: page 0 starts at row 0 and page 2 at 2 * 50 = 100. A null nrPagina
    // throws on unboxing.
    long offset = nrPagina * this.LIMITE;
    final QueryBuilder<Produto, Object> q = this.getConnection().queryBuilder().selectColumns(this.COLUNAS);
    q.where().eq("BL_INATIVO", false);

    if (TipoOrdenacao.CODIGO.equals(getPreferencia().getTipoOrdenacao())) {
      q.orderByRaw(" cast (ID_CODIGO_REPRESENTANDA as INT) ASC ");
    }
    else {
      q.orderBy("DS_PRODUTO", true);
    }

    q.limit(this.LIMITE).offset(offset);
    final PreparedQuery<Produto> query = q.prepare();
    result = getConnection().query(query);

    return result;
  }

  /**
   * Busca todos os produtos
   *
   * @return Collection<Produto>
   * @throws Exception
   */
  public Collection<Produto> buscarProdutos() throws Exception {
    Collection<Produto> result = new ArrayList<Produto>();
    // Loads every product, inactive ones included, with no limit.
    final PreparedQuery<Produto> query = this.getConnection().queryBuilder().selectColumns(this.COLUNAS).prepare();
    result = this.getConnection().query(query);

    return result;
  }

  public Collection<Produto> buscarTodosConferencia() throws Exception {
    Collection<Produto> result = new ArrayList<Produto>();
    // Only the code and representada change date are loaded. All other fields stay unset, which
    // keeps this full-table read light.
    final PreparedQuery<Produto> query = this.getConnection().queryBuilder().selectColumns("ID_CODIGO_REPRESENTANDA", "DT_ALTERACAO_REPRESENTADA").prepare();
    result = this.getConnection().query(query);

    return result;
  }

}
