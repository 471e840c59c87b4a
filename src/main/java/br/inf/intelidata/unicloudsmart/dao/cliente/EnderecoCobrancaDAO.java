package br.inf.intelidata.unicloudsmart.dao.cliente;

import br.inf.intelidata.unicloudsmart.dao.AbstractDAO;
import br.inf.intelidata.unicloudsmart.model.cliente.EnderecoCobranca;

/**
 * Data access for EnderecoCobranca that adds nothing to what AbstractDAO already provides.
 */
public class EnderecoCobrancaDAO extends AbstractDAO<EnderecoCobranca> {

}
