/*
 * Ties the PreferenciaRetaguarda model to PreferenciaRetaguardaDAO through AbstractBO; with no
 * overrides, validation and persistence are whatever the base class provides for this entity type.
 */
package br.inf.intelidata.unicloudsmart.bo.configuracao;

import android.content.Context;

import br.inf.intelidata.unicloudsmart.bo.AbstractBO;
import br.inf.intelidata.unicloudsmart.dao.configuracao.PreferenciaRetaguardaDAO;
import br.inf.intelidata.unicloudsmart.model.configuracao.PreferenciaRetaguarda;

public class PreferenciaRetaguardaBO extends AbstractBO<PreferenciaRetaguarda, Long, PreferenciaRetaguardaDAO> {

	public PreferenciaRetaguardaBO(Context context) {
		super(context, PreferenciaRetaguarda.class);
	}
}
