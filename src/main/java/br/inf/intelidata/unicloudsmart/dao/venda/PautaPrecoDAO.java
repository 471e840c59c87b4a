/*
 * Looks up PautaPreco rows through ORMLite query builders on the shared connection: a single row
 * by DS_CHAVE or by ID_CODIGO_REPRESENTANDA, or every row not flagged inactive. Each call builds
 * and runs its own prepared query.
 */
package br.inf.intelidata.unicloudsmart.dao.venda;

import br.inf.intelidata.unicloud.app.exceptions.UniCloudException;
import br.inf.intelidata.unicloudsmart.dao.AbstractDAO;
import br.inf.intelidata.unicloudsmart.model.configuracao.PautaPreco;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

public class PautaPrecoDAO extends AbstractDAO<PautaPreco> {

    /**
     * Matches DS_CHAVE exactly and limits the query to one row; queryForFirst returns null when
     * nothing matches, so callers must handle a missing key.
     */
    public PautaPreco buscarPorchave(String chave) throws SQLException, UniCloudException {
        PreparedQuery<PautaPreco> query = getConnection().queryBuilder().limit(1L).where().eq("DS_CHAVE", chave).prepare();
        PautaPreco result = getConnection().queryForFirst(query);
        return result;
    }

    /**
     * Replaces the base lookup with the same one-row pattern on ID_CODIGO_REPRESENTANDA, giving
     * null when no row matches.
     */
    @Override
    public PautaPreco buscarPorCodigoNaRepresentada(String codigoRepresentada) throws SQLException, UniCloudException {
        PreparedQuery<PautaPreco> query = getConnection().queryBuilder().limit(1L).where().eq("ID_CODIGO_REPRESENTANDA", codigoRepresentada).prepare();
        PautaPreco result = getConnection().queryForFirst(query);
        return result;
    }

    /**
     * Returns every row whose BL_INATIVO is false, with no ORDER BY and no row limit.
     */
    public Collection<PautaPreco> buscarPautasPrecoAtivas() throws Exception {
        Collection<PautaPreco> result = new ArrayList<>();
        QueryBuilder<PautaPreco, Object> q = getConnection().queryBuilder();
        q.where().eq("BL_INATIVO", false);
        result = getConnection().query(q.prepare());
        return result;
    }

}
