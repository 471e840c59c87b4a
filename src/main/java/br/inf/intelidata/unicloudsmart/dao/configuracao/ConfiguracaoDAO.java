/*
 * Binds AbstractDAO to Configuracao entities and adds no members of its own.
 */
package br.inf.intelidata.unicloudsmart.dao.configuracao;

import br.inf.intelidata.unicloudsmart.dao.AbstractDAO;
import br.inf.intelidata.unicloudsmart.model.configuracao.Configuracao;

public class ConfiguracaoDAO extends AbstractDAO<Configuracao> {

}
