/*
 * Typed data access for Sincronizacao entities; all behaviour is inherited from AbstractDAO
 * unchanged.
 */
package br.inf.intelidata.unicloudsmart.dao.comunicacao;

import br.inf.intelidata.unicloudsmart.dao.AbstractDAO;
import br.inf.intelidata.unicloudsmart.model.sincronizacao.Sincronizacao;

public class SincronizacaoDAO extends AbstractDAO<Sincronizacao> {
  
}
