/*
 * Business object for delivery addresses. It lists the stored EnderecoEntrega rows through the DAO
 * from AbstractBO. It also builds an entity from client JSON keys ending in Entrega. The fields
 * mirror the billing mapping, including the contact name: each text value passes through NullSafe
 * and limpaString, the postal code is also formatted, and the entity is flagged ATUALIZADO.
 */
package br.inf.intelidata.unicloudsmart.bo.cliente;

import android.content.Context;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloud.app.utils.NullSafe;
import br.inf.intelidata.unicloudsmart.bo.AbstractBO;
import br.inf.intelidata.unicloudsmart.dao.cliente.EnderecoEntregaDAO;
import br.inf.intelidata.unicloudsmart.enumeradores.Estados;
import br.inf.intelidata.unicloudsmart.enumeradores.StatusObjeto;
import br.inf.intelidata.unicloudsmart.model.cliente.EnderecoEntrega;

import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

public class EnderecoEntregaBO extends AbstractBO<EnderecoEntrega, Long, EnderecoEntregaDAO> {

    public EnderecoEntregaBO(Context context) {
        super(context, EnderecoEntrega.class);
    }

    public Collection<EnderecoEntrega> buscarTodos() throws Exception {

        return getRepository().findAll();
    }

    /**
     * A null entity is replaced by a new one, and a null JSON returns it unchanged. A missing key
     * throws JSONException after the earlier setters have run, which leaves a passed-in entity
     * partly filled.
     */
    public EnderecoEntrega montarEnderecoEntrega(EnderecoEntrega enderecoEntrega, JSONObject enderecoEntregaJSon) throws JSONException {

        if(enderecoEntrega == null) {
            enderecoEntrega = new EnderecoEntrega();
        }

        if(enderecoEntregaJSon != null) {

            enderecoEntrega.setNome(Funcoes.limpaString(NullSafe.string(enderecoEntregaJSon.getString("contatoEntrega"))));
            enderecoEntrega.setCep(Funcoes.formataCep(Funcoes.limpaString(NullSafe.string(enderecoEntregaJSon.getString("cepEntrega")))));
            // Only the state skips NullSafe and limpaString; its raw string goes straight to the
            // enum lookup.
            enderecoEntrega.setEstado(Funcoes.getEnumConstant(Estados.class, enderecoEntregaJSon.getString("estadoEntrega")));
            enderecoEntrega.setMunicipio(Funcoes.limpaString(NullSafe.string(enderecoEntregaJSon.getString("cidadeEntrega"))));
            enderecoEntrega.setEndereco(Funcoes.limpaString(NullSafe.string(enderecoEntregaJSon.getString("enderecoEntrega"))));
            enderecoEntrega.setNumero(Funcoes.limpaString(NullSafe.string(enderecoEntregaJSon.getString("numeroEntrega"))));
            enderecoEntrega.setComplemento(Funcoes.limpaString(NullSafe.string(enderecoEntregaJSon.getString("complementoEntrega"))));
            enderecoEntrega.setBairro(Funcoes.limpaString(NullSafe.string(enderecoEntregaJSon.getString("bairroEntrega"))));
            enderecoEntrega.setStatusObjeto(StatusObjeto.ATUALIZADO);
        }

        return enderecoEntrega;
    }
}
