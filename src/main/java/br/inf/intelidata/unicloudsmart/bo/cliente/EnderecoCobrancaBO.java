/*
 * Maps billing addresses in both directions between the local EnderecoCobranca entity and the
 * client JSON, using the same key names ending in Cobranca. montarEnderecoCobranca reads those
 * keys into a given or new entity, cleans each text value, formats the postal code and flags the
 * entity ATUALIZADO. montarJsonEnderecoCobranca writes the entity's fields back under the same
 * keys, with the state written as its enum value. buscarTodos returns every stored row from the
 * DAO.
 */
package br.inf.intelidata.unicloudsmart.bo.cliente;

import android.content.Context;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloud.app.utils.NullSafe;
import br.inf.intelidata.unicloudsmart.bo.AbstractBO;
import br.inf.intelidata.unicloudsmart.dao.cliente.EnderecoCobrancaDAO;
import br.inf.intelidata.unicloudsmart.enumeradores.Estados;
import br.inf.intelidata.unicloudsmart.enumeradores.StatusObjeto;
import br.inf.intelidata.unicloudsmart.model.cliente.EnderecoCobranca;

import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

public class EnderecoCobrancaBO extends AbstractBO<EnderecoCobranca, Long, EnderecoCobrancaDAO> {

    public EnderecoCobrancaBO(Context context) {
        super(context, EnderecoCobranca.class);
    }

    public Collection<EnderecoCobranca> buscarTodos() throws Exception {

        return getRepository().findAll();
    }

    /**
     * The keys read here are the ones montarJsonEnderecoCobranca writes into the client JSON, so
     * both methods must change together. Any absent key throws JSONException partway through and
     * leaves the fields set before it in place.
     */
    public EnderecoCobranca montarEnderecoCobranca(EnderecoCobranca enderecoCobranca, JSONObject enderecoCobrancaJSon) throws JSONException {

        if (enderecoCobranca == null) {
            enderecoCobranca = new EnderecoCobranca();
        }

        // A null JSON returns the entity as it was, or a blank new one, without touching its
        // status.
        if (enderecoCobrancaJSon != null) {

            enderecoCobranca.setNome(Funcoes.limpaString(NullSafe.string(enderecoCobrancaJSon.getString("contatoCobranca"))));
            enderecoCobranca.setCep(Funcoes.formataCep(Funcoes.limpaString(NullSafe.string(enderecoCobrancaJSon.getString("cepCobranca")))));
            // The state is the only value passed raw to the enum lookup, without NullSafe or
            // limpaString.
            enderecoCobranca.setEstado(Funcoes.getEnumConstant(Estados.class, enderecoCobrancaJSon.getString("estadoCobranca")));
            enderecoCobranca.setMunicipio(Funcoes.limpaString(NullSafe.string(enderecoCobrancaJSon.getString("cidadeCobranca"))));
            enderecoCobranca.setEndereco(Funcoes.limpaString(NullSafe.string(enderecoCobrancaJSon.getString("enderecoCobranca"))));
            enderecoCobranca.setNumero(Funcoes.limpaString(NullSafe.string(enderecoCobrancaJSon.getString("numeroCobranca"))));
            enderecoCobranca.setComplemento(Funcoes.limpaString(NullSafe.string(enderecoCobrancaJSon.getString("complementoCobranca"))));
            enderecoCobranca.setBairro(Funcoes.limpaString(NullSafe.string(enderecoCobrancaJSon.getString("bairroCobranca"))));
            enderecoCobranca.setStatusObjeto(StatusObjeto.ATUALIZADO);
        }

        return enderecoCobranca;
    }

    /**
     * Writes the billing address into the client JSON under the "...Cobranca" keys, including the
     * contact name. A new JSON object is created when none is given.
     */
    public JSONObject montarJsonEnderecoCobranca(JSONObject clienteJson, EnderecoCobranca enderecoCobranca) throws JSONException {

        if (clienteJson == null) {
            clienteJson = new JSONObject();
        }

        // The blank defaults make sure all eight keys exist even when no address is given, so the
        // JSON always carries the full set of billing fields.
        clienteJson.put("contatoCobranca", "");
        clienteJson.put("cepCobranca", "");
        clienteJson.put("estadoCobranca", "");
        clienteJson.put("cidadeCobranca", "");
        clienteJson.put("enderecoCobranca", "");
        clienteJson.put("numeroCobranca", "");
        clienteJson.put("complementoCobranca", "");
        clienteJson.put("bairroCobranca", "");

        if (enderecoCobranca != null) {
            // org.json's put with a null value removes the key, so a getter that returns null here
            // drops the blank default instead of keeping it.
            clienteJson.put("contatoCobranca", enderecoCobranca.getNome());
            clienteJson.put("cepCobranca", enderecoCobranca.getCep());
            // The state is read through getValue(), so estado must be set on any address passed
            // in.
            clienteJson.put("estadoCobranca", enderecoCobranca.getEstado().getValue());
            clienteJson.put("cidadeCobranca", enderecoCobranca.getMunicipio());
            clienteJson.put("enderecoCobranca", enderecoCobranca.getEndereco());
            clienteJson.put("numeroCobranca", enderecoCobranca.getNumero());
            clienteJson.put("complementoCobranca", enderecoCobranca.getComplemento());
            clienteJson.put("bairroCobranca", enderecoCobranca.getBairro());
        }

        return clienteJson;
    }
}
