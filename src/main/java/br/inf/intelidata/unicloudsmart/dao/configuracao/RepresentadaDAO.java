/*
 * Typed AbstractDAO for Representada entities, relying entirely on the inherited operations.
 */
package br.inf.intelidata.unicloudsmart.dao.configuracao;

import br.inf.intelidata.unicloudsmart.dao.AbstractDAO;
import br.inf.intelidata.unicloudsmart.model.configuracao.Representada;

public class RepresentadaDAO extends AbstractDAO<Representada> {
  
}
