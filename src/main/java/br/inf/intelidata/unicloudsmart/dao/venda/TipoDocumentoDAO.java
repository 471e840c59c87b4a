/*
 * Reads TipoDocumento rows through ORMLite prepared queries: one row located by its
 * ID_CODIGO_REPRESENTANDA value, or the full set of rows not flagged inactive.
 */
package br.inf.intelidata.unicloudsmart.dao.venda;

import br.inf.intelidata.unicloud.app.exceptions.UniCloudException;
import br.inf.intelidata.unicloudsmart.dao.AbstractDAO;
import br.inf.intelidata.unicloudsmart.model.produto.TipoDocumento;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

public class TipoDocumentoDAO extends AbstractDAO<TipoDocumento> {

    /**
     * Limits the query to one row with an exact match on ID_CODIGO_REPRESENTANDA; queryForFirst
     * yields null if no row has that code.
     */
    public TipoDocumento buscarTipoDocumentoPorCodigoNaRepresentada(String codigoRepresentada) throws SQLException, UniCloudException {
        PreparedQuery<TipoDocumento> query = getConnection().queryBuilder().limit(1L).where().eq("ID_CODIGO_REPRESENTANDA", codigoRepresentada).prepare();
        TipoDocumento result = getConnection().queryForFirst(query);
        return result;
    }

    /**
     * Returns all rows with BL_INATIVO false, unordered and unlimited; an empty collection when
     * every row is inactive.
     */
    public Collection<TipoDocumento> buscarTiposDocumentoAtivos() throws Exception {
        Collection<TipoDocumento> result = new ArrayList<>();
        QueryBuilder<TipoDocumento, Object> q = getConnection().queryBuilder();
        q.where().eq("BL_INATIVO", false);
        result = getConnection().query(q.prepare());
        return result;
    }

}
