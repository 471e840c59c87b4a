/*
 * Binds AbstractDAO to PreferenciaRetaguarda entities; no extra queries or state are defined here.
 */
package br.inf.intelidata.unicloudsmart.dao.configuracao;

import br.inf.intelidata.unicloudsmart.dao.AbstractDAO;
import br.inf.intelidata.unicloudsmart.model.configuracao.PreferenciaRetaguarda;

public class PreferenciaRetaguardaDAO extends AbstractDAO<PreferenciaRetaguarda> {

}
