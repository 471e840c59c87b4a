/*
 * Downloads the carrier list from the server and stores it through TransportadoraBO. The response
 * handler reads response.entity, builds Transportadora objects with the two montarTransportadora
 * overloads and passes them to incluirTransportadoras. Stored carriers are matched by their codigo
 * text, so a repeated sync updates them rather than adding new ones. The collection is fully built
 * before incluirTransportadoras runs, so one bad carrier, such as one without a state, aborts the
 * batch: its exception reaches onSuccess's catch and is shown, and nothing is passed on for
 * storage.
 */
package br.inf.intelidata.unicloudsmart.sync;

import android.content.Context;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.bo.venda.TransportadoraBO;
import br.inf.intelidata.unicloudsmart.enumeradores.Estados;
import br.inf.intelidata.unicloudsmart.model.venda.Transportadora;
import br.inf.intelidata.unicloudsmart.sync.app.RestClient;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransportadoraSincronia extends BaseSync<Transportadora, TransportadoraBO> {

    public TransportadoraSincronia(Context context, TransportadoraBO transportadoraBO ){
        super(context, Transportadora.class, transportadoraBO);
    }

    public void getSincronizarTransportadoraJson() throws Exception {
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("param", "");
        RestClient.post(getContext(), "/mobile/transportadora/list", jsonParams, null, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                getProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    JSONObject jsonObject = response.getJSONObject("response");
                    // A missing response or entity key throws JSONException, which is caught and
                    // shown like any parse error.
                    getBussinesObject().incluirTransportadoras(montarTransportadora(jsonObject.getString("entity")));
                } catch (Exception e) {
                    Funcoes.showMensagem(getContext(), e);
                    e.printStackTrace();
                } finally {
                    dismissDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                try {
                    // With no JSON error body, the transport error's message and a hint to check
                    // the server settings are raised as a JSONException so that the catch displays
                    // them.
                    if (errorResponse == null) {
                        throw new JSONException(throwable.getMessage() + " \n\n" + "Verifique as informações do servidor em configurações !");
                    }
                    JSONObject message = errorResponse.getJSONObject("response");
                    Funcoes.showMensagem(getContext(), message.getString("entity"));
                } catch (JSONException ex) {
                    Funcoes.showMensagem(getContext(), ex);
                    ex.printStackTrace();

                } finally {
                    dismissDialog();
                }
            }
        });
    }


    public Collection<Transportadora> montarTransportadora(String jSonValues) throws Exception {
        JSONArray listas = new JSONArray(jSonValues);
        // An empty array is reported as "no data on the server" rather than silently storing
        // nothing.
        if (listas == null || listas.length() < 1) {
            throw new Exception("Dados não encontrados no servidor!");
        }
        Collection<Transportadora> transportadoras = new ArrayList<>();
        JSONObject lista;
        String codigoRepresentada;
        Transportadora transportadora;
        for (int i = 0; i < listas.length(); i++) {
            lista = listas.getJSONObject(i);
            // codigo must be a JSON string, or the cast throws. This text is both the lookup key
            // and the value saved by setCodigoRepresentada, which lets the next sync find the same
            // record.
            codigoRepresentada = (String) lista.get("codigo");
            transportadora = getBussinesObject().buscarPorCodigoNaRepresentada(codigoRepresentada);
            transportadoras.add(montarTransportadora(lista, transportadora));
        }
        return transportadoras;
    }

    public Transportadora montarTransportadora(JSONObject jsonObject, Transportadora transportadora) throws Exception {
        // Reuses the stored carrier when the lookup found one; otherwise a new one is filled.
        transportadora = transportadora == null ? new Transportadora() : transportadora;
        // org.json returns JSONObject.NULL for a JSON null, and NULL.equals(null) is true, so this
        // check catches an estado set to null. A missing estado key makes get throw JSONException
        // instead. Either way the batch fails, and for the null case the message names the
        // carrier's code.
        if(jsonObject.get("estado").equals(null)) {
            throw new Exception("A transportadora " + jsonObject.get("codigo") + ", está com o cadastro incorreto no servidor.\n\n" +
                    "Estado da transportadora não encontrado.\n\n" + "Verifique essa informação junto a representada.");
        }

        transportadora.setCodigoRepresentada((String) jsonObject.get("codigo"));
        transportadora.setDescricao((String) jsonObject.get("nome"));
        transportadora.setCnpjCpf((String) jsonObject.get("cnpjCpf"));
        transportadora.setEstado(Funcoes.getEnumConstant(Estados.class, (String) jsonObject.get("estado")));

        return transportadora;
    }
}
