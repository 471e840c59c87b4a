/*
 * Business layer for price lists (PautaPreco): lookups by key, by code in the represented company
 * or by active status all go straight to PautaPrecoDAO, and atualizaPautasPreco replaces the
 * stored set when a new batch arrives. getImportacaoPautas starts the download through a lazily
 * built PautaPrecoSincronia that holds a reference to this object. Every method lets its
 * exceptions propagate to the caller.
 */
package br.inf.intelidata.unicloudsmart.bo.venda;

import android.content.Context;

import br.inf.intelidata.unicloud.app.exceptions.UniCloudException;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.bo.AbstractBO;
import br.inf.intelidata.unicloudsmart.dao.venda.PautaPrecoDAO;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.configuracao.PautaPreco;
import br.inf.intelidata.unicloudsmart.sync.PautaPrecoSincronia;

import java.sql.SQLException;
import java.util.Collection;

public class PautaPrecoBO extends AbstractBO<PautaPreco, Long, PautaPrecoDAO> {

    private PautaPrecoSincronia pautaPrecoSincronia;

    public PautaPrecoBO(Context context) {
        super(context, PautaPreco.class);
    }

    private PautaPrecoSincronia getPautaPrecoSincronia(){
        if (pautaPrecoSincronia == null) {
            pautaPrecoSincronia = new PautaPrecoSincronia(getContext(), this);
        }
        return pautaPrecoSincronia;
    }

    public PautaPreco buscarPorChave(String chave) throws SQLException, UniCloudException {
        return getRepository().buscarPorchave(chave);
    }

    /**
     * Nothing changes when Funcoes.isEmpty reports the batch empty; otherwise every stored price
     * list is flagged inactive first and the batch is then written with ALTERAR, so a list absent
     * from the batch stays inactive unless the batch itself rewrites it.
     */
    public void atualizaPautasPreco(Collection<PautaPreco> pautasPreco, Boolean isFromServer) throws Exception {
        if (!Funcoes.isEmpty(pautasPreco)) {
            inativarPautasPreco();
            CRUD(pautasPreco, Transacao.ALTERAR, isFromServer);
        }
    }

    public void getImportacaoPautas() throws Exception {
        getPautaPrecoSincronia().getSincronizarPauta();
    }

    @Override
    public PautaPreco buscarPorCodigoNaRepresentada(String codigoRepresentada) throws Exception{
        return getRepository().buscarPorCodigoNaRepresentada(codigoRepresentada);
    }

    public Collection<PautaPreco> buscarPautasPrecoAtivas() throws Exception {
        return getRepository().buscarPautasPrecoAtivas();
    }

    /**
     * Loads every row through findAll, sets inativo on each in memory and saves them all in one
     * CRUD call; the save is skipped when findAll finds none.
     */
    private void inativarPautasPreco() throws Exception {
        Collection<PautaPreco> pautas = findAll();
        if(!Funcoes.isEmpty(pautas)){
            for (PautaPreco pauta : pautas) {
                pauta.setInativo(true);
            }
            CRUD(pautas);
        }
    }
}
