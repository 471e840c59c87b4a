/*
 * Filial persistence using only inherited AbstractDAO operations, no queries of its own.
 */
package br.inf.intelidata.unicloudsmart.dao.venda;

import br.inf.intelidata.unicloudsmart.dao.AbstractDAO;
import br.inf.intelidata.unicloudsmart.model.venda.Filial;

public class FilialDAO extends AbstractDAO<Filial> {

}
