/*
 * Downloads the server's list of document types and saves it through the business object.
 * getSincronizarTipoDocumentoJson posts the request, and its response handler takes
 * response.entity, turns it into TipoDocumento objects with the two montarTipoDocumento overloads
 * and passes the collection to incluirTipoDocumentos. The string overload parses the array and
 * looks up each element's id among stored records, so a known type is updated rather than added
 * twice; the JSONObject overload copies the fields. Any parse or storage error is shown to the
 * user, and the dialog requested in onStart is dismissed whatever the outcome.
 */
package br.inf.intelidata.unicloudsmart.sync;

import android.content.Context;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.bo.venda.TipoDocumentoBO;
import br.inf.intelidata.unicloudsmart.model.produto.TipoDocumento;
import br.inf.intelidata.unicloudsmart.sync.app.RestClient;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipoDocumentoSincronia extends BaseSync<TipoDocumento, TipoDocumentoBO> {

    public TipoDocumentoSincronia(Context context, TipoDocumentoBO tipoDocumentoBO) {
        super(context, TipoDocumento.class, tipoDocumentoBO);
    }

    public void getSincronizarTipoDocumentoJson() throws Exception {
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("param", "");
        RestClient.post(getContext(), "/mobile/tipodocumento/list", jsonParams, null, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                getProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Expects a body shaped {"response":{"entity":"[...]"}}, with the array held
                    // as a string in entity; a missing key throws JSONException, which the catch
                    // below shows.
                    JSONObject jsonObject = response.getJSONObject("response");
                    getBussinesObject().incluirTipoDocumentos(montarTipoDocumento(jsonObject.getString("entity")));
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
                    // Without a JSON error body, the throwable's message plus a hint to check the
                    // server settings is raised as a JSONException, so the catch shows it the same
                    // way as a malformed body.
                    if (errorResponse == null) {
                        throw new JSONException(throwable.getMessage() + " \n\n" + "Verifique as informaçõs do servidor em configurações !");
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


    public Collection<TipoDocumento> montarTipoDocumento(String jSonValues) throws Exception {
        JSONArray listas = new JSONArray(jSonValues);
        // An empty array counts as an error: the exception reaches onSuccess's catch and is shown,
        // and incluirTipoDocumentos is never called.
        if (listas == null || listas.length() < 1) {
            throw new Exception("Dados não encontrados no servidor!");
        }
        Collection<TipoDocumento> tiposDocumento = new ArrayList<>();
        JSONObject lista;
        String codigoRepresentada;
        TipoDocumento tipoDocumento;
        for (int i = 0; i < listas.length(); i++) {
            lista = listas.getJSONObject(i);
            // Concatenation turns the id into text, so an id of 12 becomes "12". That is the same
            // text the JSONObject overload stores as codigoRepresentada, so records saved by an
            // earlier sync are found again.
            codigoRepresentada = lista.get("id") + "";
            tipoDocumento = getBussinesObject().buscarPorCodigoNaRepresentada(codigoRepresentada);
            tiposDocumento.add(montarTipoDocumento(lista, tipoDocumento));
        }
        return tiposDocumento;
    }

    public TipoDocumento montarTipoDocumento(JSONObject jsonObject, TipoDocumento tipoDocumento) throws Exception {
        // A found record is updated in place, keeping any fields not set here; otherwise a new
        // entity is filled.
        tipoDocumento = tipoDocumento == null ? new TipoDocumento() : tipoDocumento;
        tipoDocumento.setCodigoRepresentada(jsonObject.getLong("id") + "");
        // The casts need JSON strings. A JSON null comes back as JSONObject.NULL, the cast throws,
        // and the whole batch is reported as one error.
        tipoDocumento.setDescricao((String) jsonObject.get("descricao"));
        tipoDocumento.setTipoAcaoNome((String) jsonObject.get("tipoAcaoNome"));
        tipoDocumento.setInativo(jsonObject.getBoolean("inativo"));
        return tipoDocumento;
    }
}
