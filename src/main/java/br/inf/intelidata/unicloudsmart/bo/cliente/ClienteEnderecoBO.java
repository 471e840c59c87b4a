/*
 * Business object for client addresses. It lists every stored address through the DAO supplied by
 * AbstractBO. It also fills a ClienteEndereco from a server JSON object, reusing the given entity
 * or creating one when it is null. Each text field passes through NullSafe and limpaString before
 * its setter, the postal code is also formatted, and the entity is then marked ATUALIZADO.
 */
package br.inf.intelidata.unicloudsmart.bo.cliente;

import android.content.Context;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloud.app.utils.NullSafe;
import br.inf.intelidata.unicloudsmart.bo.AbstractBO;
import br.inf.intelidata.unicloudsmart.dao.cliente.ClienteEnderecoDAO;
import br.inf.intelidata.unicloudsmart.enumeradores.Estados;
import br.inf.intelidata.unicloudsmart.enumeradores.StatusObjeto;
import br.inf.intelidata.unicloudsmart.model.cliente.ClienteEndereco;

import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

public class ClienteEnderecoBO extends AbstractBO<ClienteEndereco, Long, ClienteEnderecoDAO> {

    public ClienteEnderecoBO(Context context) {
        super(context, ClienteEndereco.class);
    }

    public Collection<ClienteEndereco> buscarTodos() throws Exception {

        return getRepository().findAll();
    }

    /**
     * Each field is read with getString, so a missing key throws JSONException after the earlier
     * setters have already run, which can leave a caller-supplied entity only partly updated.
     */
    public ClienteEndereco montarEndereco(ClienteEndereco clienteEndereco, JSONObject clienteEnderecoJSon) throws JSONException {

        if(clienteEndereco == null) {
            clienteEndereco = new ClienteEndereco();
        }

        // With a null JSON the entity comes back untouched, or blank if it was also null, and its
        // status is not changed.
        if(clienteEnderecoJSon != null) {

            clienteEndereco.setCep(Funcoes.formataCep(Funcoes.limpaString(NullSafe.string(clienteEnderecoJSon.getString("cep")))));
            // Unlike the other fields, the state string goes straight to the enum lookup without
            // NullSafe or limpaString.
            clienteEndereco.setEstado(Funcoes.getEnumConstant(Estados.class, clienteEnderecoJSon.getString("estado")));
            clienteEndereco.setMunicipio(Funcoes.limpaString(NullSafe.string(clienteEnderecoJSon.getString("cidade") )));
            clienteEndereco.setEndereco(Funcoes.limpaString(NullSafe.string(clienteEnderecoJSon.getString("endereco"))));
            clienteEndereco.setNumero(Funcoes.limpaString(NullSafe.string(clienteEnderecoJSon.getString("numeroEndereco"))));
            clienteEndereco.setComplemento(Funcoes.limpaString(NullSafe.string(clienteEnderecoJSon.getString("complemento"))));
            clienteEndereco.setBairro(Funcoes.limpaString(NullSafe.string(clienteEnderecoJSon.getString("bairro"))));
            clienteEndereco.setStatusObjeto(StatusObjeto.ATUALIZADO);
        }

        return clienteEndereco;
    }
}
