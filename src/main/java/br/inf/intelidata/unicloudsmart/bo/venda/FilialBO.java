/*
 * Business layer for branch (Filial) records. importarFiliais hands the download to a
 * FilialSincronia, which is built with a reference to this object, and incluirFiliais saves a
 * batch through the inherited CRUD with Transacao.ALTERAR and true. Both public methods catch any
 * Exception themselves, show it to the user with Funcoes.showMensagem and print the stack trace,
 * so callers never receive a failure.
 */
package br.inf.intelidata.unicloudsmart.bo.venda;

import android.content.Context;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.bo.AbstractBO;
import br.inf.intelidata.unicloudsmart.dao.venda.FilialDAO;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.venda.Filial;
import br.inf.intelidata.unicloudsmart.sync.FilialSincronia;

import java.util.Collection;

public class FilialBO extends AbstractBO<Filial, Long, FilialDAO> {

    private FilialSincronia filialSincronia;

    public FilialBO(Context context) {
        super(context, Filial.class);
    }

    /**
     * Created on first use and then reused, so a single synchronizer serves this instance for its
     * whole lifetime.
     */
    private FilialSincronia getFilialSincronia() {
        if (filialSincronia == null) {
            filialSincronia = new FilialSincronia(this.getContext(), this);
        }
        return filialSincronia;
    }

    public void importarFiliais() {
        try {
            this.getFilialSincronia().getImportarFiliais();
        } catch (Exception e) {
            Funcoes.showMensagem(this.getContext(), e);
            e.printStackTrace();
        }
    }

    public void incluirFiliais(Collection<Filial> filiais) {
        try {
            this.CRUD(filiais, Transacao.ALTERAR, true);

        } catch (Exception e) {
            Funcoes.showMensagem(this.getContext(), e);
            e.printStackTrace();
        }
    }
}
