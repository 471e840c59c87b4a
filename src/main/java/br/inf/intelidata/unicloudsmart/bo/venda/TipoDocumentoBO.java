/*
 * Business layer for document types (TipoDocumento): getImportacaoTipoDocumentos starts a download
 * through a TipoDocumentoSincronia created on first use with a reference to this object,
 * incluirTipoDocumentos stores a batch, and two lookups, by code in the represented company or by
 * active status, go through the DAO. Exceptions propagate to callers.
 */
package br.inf.intelidata.unicloudsmart.bo.venda;

import android.content.Context;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.bo.AbstractBO;
import br.inf.intelidata.unicloudsmart.dao.venda.TipoDocumentoDAO;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.produto.TipoDocumento;
import br.inf.intelidata.unicloudsmart.sync.TipoDocumentoSincronia;

import java.util.Collection;

public class TipoDocumentoBO extends AbstractBO<TipoDocumento, Long, TipoDocumentoDAO> {

    private TipoDocumentoSincronia tipoDocumentoSincronia;

    public TipoDocumentoBO(Context context) {
        super(context, TipoDocumento.class);
    }

    private TipoDocumentoSincronia getTipoDocumentoSincronia() {
        if (tipoDocumentoSincronia == null) {
            tipoDocumentoSincronia = new TipoDocumentoSincronia(getContext(), this);
        }
        return tipoDocumentoSincronia;
    }

    public TipoDocumento buscarTipoDocumentoPorCodigoNaRepresentada(String codigoRepresentada) throws Exception{
        return getRepository().buscarTipoDocumentoPorCodigoNaRepresentada(codigoRepresentada);
    }

    /**
     * Saves with ALTERAR and does nothing when Funcoes.isEmpty reports the batch empty; existing
     * rows are not flagged inactive first, so stored types absent from the batch keep their
     * current state.
     */
    public void incluirTipoDocumentos(Collection<TipoDocumento> tiposDocumento) throws Exception {
        if (!Funcoes.isEmpty(tiposDocumento)) {
            CRUD(tiposDocumento, Transacao.ALTERAR);
        }
    }

    public void getImportacaoTipoDocumentos() throws Exception {
        getTipoDocumentoSincronia().getSincronizarTipoDocumentoJson();
    }

    public Collection<TipoDocumento> buscarTiposDocumentoAtivos() throws Exception {
        return getRepository().buscarTiposDocumentoAtivos();
    }
}
