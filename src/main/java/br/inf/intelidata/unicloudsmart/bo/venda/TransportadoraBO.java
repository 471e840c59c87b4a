/*
 * Business layer for carriers (Transportadora): getImportacaoTransportadoras starts a download
 * through a TransportadoraSincronia built on first use with a reference to this object,
 * incluirTransportadoras stores a batch, and buscarPorFiltro searches through the DAO. Exceptions
 * propagate to callers.
 */
package br.inf.intelidata.unicloudsmart.bo.venda;

import android.content.Context;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.bo.AbstractBO;
import br.inf.intelidata.unicloudsmart.dao.venda.TransportadoraDAO;
import br.inf.intelidata.unicloudsmart.enumeradores.SearchItem;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.venda.Transportadora;
import br.inf.intelidata.unicloudsmart.sync.TransportadoraSincronia;

import java.util.Collection;

public class TransportadoraBO extends AbstractBO<Transportadora, Long, TransportadoraDAO> {

    private TransportadoraSincronia transportadoraSincronia;

    public TransportadoraBO(Context context) {
        super(context, Transportadora.class);
    }

    private TransportadoraSincronia getTransportadoraSincronia() {
        if (transportadoraSincronia == null) {
            transportadoraSincronia = new TransportadoraSincronia(getContext(), this);
        }
        return transportadoraSincronia;
    }

    /**
     * An empty batch is skipped; otherwise it is saved with ALTERAR, and rows the batch does not
     * contain are left as they were.
     */
    public void incluirTransportadoras(Collection<Transportadora> transportadoras) throws Exception {
        if (!Funcoes.isEmpty(transportadoras)) {
            CRUD(transportadoras, Transacao.ALTERAR);
        }
    }

    public void getImportacaoTransportadoras() throws Exception {
        getTransportadoraSincronia().getSincronizarTransportadoraJson();
    }

    /**
     * How the text value is matched for the chosen SearchItem is decided entirely inside
     * TransportadoraDAO.
     */
    public Collection<Transportadora> buscarPorFiltro(String value, SearchItem searchItem) throws Exception{
        return getRepository().buscarPorFiltro(value, searchItem);
    }
}
