/*
 * Downloads payment conditions from the server and stores them through PlanoPagamentoBO.
 * getSincronizarPlanoPagamentoJson posts to /mobile/condicaopagamento/list. On success, the text
 * under response.entity goes to montarPlanoPagamento(String), which looks up each entry's code so
 * that a matching local record is refilled rather than duplicated. The single-object overload then
 * fills each entry, and the whole collection reaches incluirPlanoPagamento in one call.
 */
package br.inf.intelidata.unicloudsmart.sync;

import android.content.Context;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.bo.venda.PlanoPagamentoBO;
import br.inf.intelidata.unicloudsmart.enumeradores.Escopo;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoCondicaoPagamento;
import br.inf.intelidata.unicloudsmart.model.venda.PlanoPagamento;
import br.inf.intelidata.unicloudsmart.sync.app.RestClient;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanoPagamentoSincronia extends BaseSync<PlanoPagamento, PlanoPagamentoBO> {

    public PlanoPagamentoSincronia(Context context, PlanoPagamentoBO bo) {
        super(context, PlanoPagamento.class, bo);
    }

    public void getSincronizarPlanoPagamentoJson() throws Exception {
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("param", "");

        RestClient.post(getContext(),  "/mobile/condicaopagamento/list", jsonParams, null, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // Every path through onSuccess and onFailure ends in a finally that calls
                // dismissDialog, pairing with this call.
                getProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    JSONObject entity = response.getJSONObject("response");

                    // Parsing happens before incluirPlanoPagamento. So when one row fails or the
                    // array is empty, nothing is passed to the BO and the exception is shown
                    // instead.
                    getBussinesObject().incluirPlanoPagamento(montarPlanoPagamento(entity.getString("entity")));

                } catch (Exception ex) {
                    Funcoes.showMensagem(getContext(), ex);
                    ex.printStackTrace();
                }
                finally{
                    dismissDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                try {
                    if(errorResponse == null){
                        // Without a JSON error body, the throwable's message plus a hint to check
                        // the server settings is thrown as a JSONException, so the catch below
                        // shows it.
                        throw new JSONException(throwable.getMessage() + " \n\n" + "Verifique as informaçõs do servidor em configurações !");
                    }
                    // The server's error text is expected under response.entity; if that shape is
                    // absent, the JSONException from reading it is what gets shown.
                    JSONObject erro = errorResponse.getJSONObject("response");
                    Funcoes.showMensagem(getContext(), erro.getString("entity"));
                }
                catch (JSONException ex) {
                    Funcoes.showMensagem(getContext(), ex);
                    ex.printStackTrace();
                }
                finally{ dismissDialog();}

            }
        });
    }

    public Collection<PlanoPagamento> montarPlanoPagamento(String array) throws Exception {
        JSONArray jSONArray = new JSONArray(array);
        // An empty array counts as an error, so the success handler reports that no data was found
        // and stores nothing.
        if (jSONArray == null || jSONArray.length() < 1) {
            throw new Exception("Dados não encontrados no servidor!");
        }

        Collection<PlanoPagamento> condicoes = new ArrayList<PlanoPagamento>();

        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject jsonObject = jSONArray.getJSONObject(i);

            String codigoRepresentada = (String) jsonObject.get("codigo");

            PlanoPagamento condicaoPagamento = getBussinesObject().buscarPorCodigoNaRepresentada(codigoRepresentada);
            condicoes.add(montarPlanoPagamento(jsonObject, condicaoPagamento));
        }
        return condicoes;
    }

    /**
     * Fills the given plan, or a new one when null. get, getString and getInt throw when a key is
     * missing, so every field except "inativo" is required; optBoolean yields false when "inativo"
     * is absent. "tipo" is an integer code resolved with getEnumConstant, while "escopo" is
     * matched by display name.
     */
    public PlanoPagamento montarPlanoPagamento(JSONObject jsonObject, PlanoPagamento planoPagamento) throws Exception {
        if (planoPagamento == null) {
            planoPagamento = new PlanoPagamento();
        }

        planoPagamento.setCodigoRepresentada((String) jsonObject.get("codigo"));
        planoPagamento.setDescricao((String) jsonObject.get("descricao"));
        // Read as text, so a decimal such as 12.75 keeps its fraction.
        planoPagamento.setPercentual(new BigDecimal(jsonObject.getString("percentual")));
        planoPagamento.setTipoPagamento(Funcoes.getEnumConstant(TipoCondicaoPagamento.class, (jsonObject.getInt("tipo"))));
        planoPagamento.setPrazo(jsonObject.getString("prazos"));
        planoPagamento.setParcelas(jsonObject.getInt("quantidadeParcelas"));
        planoPagamento.setDiaVencimento(jsonObject.getInt("diaVencimento"));

        planoPagamento.setParcelas(jsonObject.getInt("parcelas"));

        planoPagamento.setEscopo(Funcoes.getEnumConstantPorDisplayName(Escopo.class, (String) jsonObject.get("escopo")));

        planoPagamento.setPrazoMedio(jsonObject.getInt("prazoMedio"));

        planoPagamento.setInativo(jsonObject.optBoolean("inativo"));

        return planoPagamento;
    }
}
