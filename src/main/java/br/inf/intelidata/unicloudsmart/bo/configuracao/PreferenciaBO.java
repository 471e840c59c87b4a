/*
 * Binds Preferencia to PreferenciaDAO through AbstractBO and overrides analize with an empty body,
 * so this class rejects no Preferencia, whatever the transaction.
 */
package br.inf.intelidata.unicloudsmart.bo.configuracao;

import android.content.Context;

import br.inf.intelidata.unicloudsmart.bo.AbstractBO;
import br.inf.intelidata.unicloudsmart.dao.configuracao.PreferenciaDAO;
import br.inf.intelidata.unicloudsmart.enumeradores.Transacao;
import br.inf.intelidata.unicloudsmart.model.configuracao.Preferencia;

public class PreferenciaBO extends AbstractBO<Preferencia, Long, PreferenciaDAO> {
	public PreferenciaBO(Context context) {
		super(context, Preferencia.class);
	}
	@Override
	public void analize(Preferencia object, Transacao transacao)	throws Exception {
				
		
	}
}
