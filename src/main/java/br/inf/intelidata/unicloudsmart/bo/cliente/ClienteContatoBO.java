/*
 * Holds the business rules for client contacts: AbstractBO persistence plus a builder that fills a
 * contact from the JSON sent by the server.
 */
package br.inf.intelidata.unicloudsmart.bo.cliente;

import android.content.Context;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloud.app.utils.NullSafe;
import br.inf.intelidata.unicloudsmart.bo.AbstractBO;
import br.inf.intelidata.unicloudsmart.dao.cliente.ClienteContatoDAO;
import br.inf.intelidata.unicloudsmart.enumeradores.StatusObjeto;
import br.inf.intelidata.unicloudsmart.model.cliente.ClienteContato;

import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

public class ClienteContatoBO extends AbstractBO<ClienteContato,  Long, ClienteContatoDAO> {
    public ClienteContatoBO(Context context) {
        super(context, ClienteContato.class);
    }

    public Collection<ClienteContato> buscarTodos() throws Exception {
        return getRepository().findAll();
    }

    /**
     * Reuses the given contact or creates one when it is null; a null JSON object returns it
     * unchanged. Phone, mobile and fax go through NullSafe.string, limpaString and formataFone in
     * that order, and the email is copied as is. All four keys must be present, or getString
     * throws JSONException.
     */
    public ClienteContato montarContato(ClienteContato clienteContato, JSONObject jsonContato) throws JSONException {
		if (clienteContato == null) {
			clienteContato = new ClienteContato();
		}
		if (jsonContato != null) {
			clienteContato.setTelefone(Funcoes.formataFone(Funcoes.limpaString(NullSafe.string(jsonContato.getString("telefone")))));
			clienteContato.setCelular(Funcoes.formataFone(Funcoes.limpaString(NullSafe.string(jsonContato.getString("celular")))));
			clienteContato.setFax(Funcoes.formataFone(Funcoes.limpaString (NullSafe.string(jsonContato.getString("fax")))));
			clienteContato.setEmail(jsonContato.getString("email"));
			// The status is marked ATUALIZADO only when JSON data was applied.
			clienteContato.setStatusObjeto(StatusObjeto.ATUALIZADO);
		}
    	return clienteContato;
    }

}
