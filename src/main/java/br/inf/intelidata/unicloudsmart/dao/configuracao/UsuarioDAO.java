/*
 * Typed AbstractDAO for Usuario entities; nothing is added or overridden.
 */
package br.inf.intelidata.unicloudsmart.dao.configuracao;

import br.inf.intelidata.unicloudsmart.dao.AbstractDAO;
import br.inf.intelidata.unicloudsmart.model.configuracao.Usuario;

public class UsuarioDAO extends AbstractDAO<Usuario> {

}
