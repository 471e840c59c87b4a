/*
 * Binds the Sincronizacao model to its SincronizacaoDAO through AbstractBO and adds no rules of
 * its own, so all behaviour comes from the base class.
 */
package br.inf.intelidata.unicloudsmart.bo.comunicacao;

import android.content.Context;

import br.inf.intelidata.unicloudsmart.bo.AbstractBO;
import br.inf.intelidata.unicloudsmart.dao.comunicacao.SincronizacaoDAO;
import br.inf.intelidata.unicloudsmart.model.sincronizacao.Sincronizacao;

public class SincronizacaoBO extends AbstractBO<Sincronizacao, Long, SincronizacaoDAO> {
	public SincronizacaoBO(Context context) {
		super(context, Sincronizacao.class);
	}

}
