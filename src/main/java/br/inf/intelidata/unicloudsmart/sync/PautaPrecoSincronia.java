/*
 * Downloads price lists from the server and passes them to PautaPrecoBO.atualizaPautasPreco with
 * the flag true. getSincronizarPauta posts to the list endpoint and, on success, hands the
 * "response.entity" string to montarPautaPreco(String). That method parses the array, finds any
 * stored PautaPreco by the string form of each element's "id", and calls
 * montarPautaPreco(JSONObject, PautaPreco) to fill or create it. Both callbacks dismiss the
 * progress dialog in finally, and errors are shown to the user.
 */
package br.inf.intelidata.unicloudsmart.sync;

import android.content.Context;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.bo.venda.PautaPrecoBO;
import br.inf.intelidata.unicloudsmart.model.configuracao.PautaPreco;
import br.inf.intelidata.unicloudsmart.sync.app.RestClient;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PautaPrecoSincronia extends BaseSync<PautaPreco, PautaPrecoBO> {

	public PautaPrecoSincronia(Context context, PautaPrecoBO entidadeBO) {
		super(context, PautaPreco.class, entidadeBO);
	}

	public void getSincronizarPauta() throws Exception {
		JSONObject jsonParams = new JSONObject();
		// The body carries a single "param" key holding an empty string.
		jsonParams.put("param", "");
		RestClient.post(getContext(), "/mobile/pauta/list",
				jsonParams, null, new JsonHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						getProgressDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							JSONObject res = response.getJSONObject("response");
							// A parse error or empty list throws before atualizaPautasPreco runs,
							// so nothing is stored on a failed import.
							getBussinesObject().atualizaPautasPreco(
									montarPautaPreco(res.getString("entity")),
									true);
						} catch (Exception e) {
							Funcoes.showMensagem(getContext(), e);
							e.printStackTrace();
						} finally {
							dismissDialog();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						try {
							if (errorResponse == null) {
								throw new JSONException(
										throwable.getMessage()
												+ " \n\n"
												+ "Verifique as informações do servidor em configurações !");
							}
							JSONObject response = errorResponse
									.getJSONObject("response");
							Funcoes.showMensagem(getContext(),
									response.getString("entity"));

						} catch (JSONException e) {
							Funcoes.showMensagem(getContext(), e);
							e.printStackTrace();
						} finally {
							dismissDialog();
						}
					}

				});
	}

	public Collection<PautaPreco> montarPautaPreco(String array)
			throws Exception {

		JSONArray jArray = new JSONArray(array);
		if (jArray == null || jArray.length() < 1) {
			throw new Exception("Dados não encontrados no servidor!");
		}
		Collection<PautaPreco> pautaPrecos = new ArrayList<PautaPreco>();
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject jObj = jArray.getJSONObject(i);
			// getInt throws JSONException if "id" is missing or not numeric, which aborts the
			// whole import through the success callback's catch.
			Integer codigoRepresentada = jObj.getInt("id");
			PautaPreco pautaPreco = null;

			if (codigoRepresentada != null) {
				// Stored price lists are keyed by the id as text, so id 7 is looked up as "7"; no
				// match makes the builder below create a new record.
				pautaPreco = getBussinesObject()
						.buscarPorCodigoNaRepresentada(
								codigoRepresentada.toString());
			}
			pautaPrecos.add(montarPautaPreco(jObj, pautaPreco));
		}

		return pautaPrecos;
	}

	/**
	 * With id 7 and nome "Tabela A", this sets code "7", idRepresentada 7L and inativo false, and
	 * the description to "Tabela A". A missing "nome" throws JSONException, and a non-string value
	 * throws ClassCastException.
	 */
	public PautaPreco montarPautaPreco(JSONObject jsonObject,
			PautaPreco pautaPreco) throws Exception  {

		if (pautaPreco == null) {
			pautaPreco = new PautaPreco();
		}
		Integer codigoRepresentada = jsonObject.getInt("id");
		if (codigoRepresentada != null) {
			pautaPreco.setCodigoRepresentada(codigoRepresentada.toString());
			pautaPreco.setIdRepresentada((long) codigoRepresentada.intValue());
			// Every price list received is marked active, so a record stored as inactive becomes
			// active again when the server sends it.
			pautaPreco.setInativo(Boolean.FALSE);
		}
		pautaPreco.setDescricao((String) jsonObject.get("nome"));

		return pautaPreco;
	}

}
