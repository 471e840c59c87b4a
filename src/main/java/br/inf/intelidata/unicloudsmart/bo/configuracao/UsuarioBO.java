/*
 * Binds the Usuario model to UsuarioDAO through AbstractBO with no added rules or queries, so
 * every operation is inherited unchanged.
 */
package br.inf.intelidata.unicloudsmart.bo.configuracao;

import android.content.Context;

import br.inf.intelidata.unicloudsmart.bo.AbstractBO;
import br.inf.intelidata.unicloudsmart.dao.configuracao.UsuarioDAO;
import br.inf.intelidata.unicloudsmart.model.configuracao.Usuario;

public class UsuarioBO extends AbstractBO<Usuario, Long, UsuarioDAO> {

	public UsuarioBO(Context context) {
		super(context, Usuario.class);
	}
}
