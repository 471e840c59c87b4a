/*
 * Searches and lists Transportadora rows with ORMLite, ordering them by code or by
 * case-insensitive name according to getPreferencia().getTipoOrdenacao(). buscarPorFiltro narrows
 * by code or name and returns one page of at most 100 rows; findAll applies the same ordering to
 * all rows.
 */
package br.inf.intelidata.unicloudsmart.dao.venda;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.dao.AbstractDAO;
import br.inf.intelidata.unicloudsmart.enumeradores.SearchItem;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoOrdenacao;
import br.inf.intelidata.unicloudsmart.model.venda.Transportadora;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TransportadoraDAO extends AbstractDAO<Transportadora> {

    public Collection<Transportadora> buscarPorFiltro(String value, SearchItem searchItem) throws Exception {

        Collection<Transportadora> result = new ArrayList<>();

        // A null searchItem falls back to a search by code.
        SearchItem item = searchItem == null ? SearchItem.CODIGO : searchItem;

        QueryBuilder<Transportadora, Object> q = getConnection().queryBuilder();

        switch (item) {
            case CODIGO:
                // A non-numeric value such as "ab" aborts with an Exception before any query runs.
                if (!Funcoes.isNumeric(value))
                    throw new Exception("Na consulta por código, o valor deve ser númerico ( 1, 2, 3 ...100 )");
                q.where().eq("CD_TRANSPORTADORA", value);
                break;
            case NOME_FANTASIA:
                // Wrapping the value in a SelectArg binds "%value%" as a query parameter, so a
                // name containing the value anywhere matches.
                q.where().like("DS_TRANSPORTADORA", new SelectArg("%" + value + "%"));
                break;

            // Any other SearchItem adds no where clause, so the page covers all carriers.
            default:
                break;
        }

        // Code preference sorts ascending by CD_TRANSPORTADORA; otherwise SQLite's COLLATE NOCASE
        // sorts names ignoring case.
        if (TipoOrdenacao.CODIGO.equals(getPreferencia().getTipoOrdenacao())) {
            q.orderBy("CD_TRANSPORTADORA", true);
        } else {
            q.orderByRaw(" DS_TRANSPORTADORA COLLATE NOCASE ASC ");
        }
        // Only the first page is read: offset 0, at most 100 rows.
        q.limit(100L).offset(0L);

        PreparedQuery<Transportadora> query = q.prepare();
        result = getConnection().query(query);
        return result;
    }

    /**
     * Applies the preferred ordering to every carrier, with no filter and no row limit.
     */
    @Override
    public List<Transportadora> findAll() throws Exception {
        List<Transportadora> result = new ArrayList<>();
        QueryBuilder<Transportadora, Object> q = getConnection().queryBuilder();

        if (TipoOrdenacao.CODIGO.equals(getPreferencia().getTipoOrdenacao())) {
            q.orderBy("CD_TRANSPORTADORA", true);
        } else {
            q.orderByRaw(" DS_TRANSPORTADORA COLLATE NOCASE ASC ");
        }

        PreparedQuery<Transportadora> query = q.prepare();
        result = getConnection().query(query);
        return result;
    }

}
