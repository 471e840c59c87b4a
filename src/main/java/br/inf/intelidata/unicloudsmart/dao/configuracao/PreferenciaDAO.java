/*
 * Typed AbstractDAO for Preferencia entities; everything comes from the base class.
 */
package br.inf.intelidata.unicloudsmart.dao.configuracao;

import br.inf.intelidata.unicloudsmart.dao.AbstractDAO;
import br.inf.intelidata.unicloudsmart.model.configuracao.Preferencia;

public class PreferenciaDAO extends AbstractDAO<Preferencia> {

}
