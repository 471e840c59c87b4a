package br.inf.intelidata.unicloudsmart.dao.cliente;

import br.inf.intelidata.unicloudsmart.dao.AbstractDAO;
import br.inf.intelidata.unicloudsmart.model.cliente.ClienteEndereco;

/**
 * Data access for ClienteEndereco that adds nothing to what AbstractDAO already provides.
 */
public class ClienteEnderecoDAO  extends AbstractDAO<ClienteEndereco> {

}
