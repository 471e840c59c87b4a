/*
 * Downloads the branch list from the server and stores it through FilialBO. getImportarFiliais
 * posts an empty JSON body to the list endpoint and handles the reply asynchronously. On success,
 * the string in "response.entity" goes to montarFiliais, which turns each array element into a
 * FilialREST and finds any stored Filial with that id. montarFilial then either updates that
 * Filial or fills a new one. Both callbacks dismiss the progress dialog in finally, and errors are
 * shown with Funcoes.showMensagem.
 */
package br.inf.intelidata.unicloudsmart.sync;

import android.content.Context;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloud.r2d2rest.pojo.FilialREST;
import br.inf.intelidata.unicloudsmart.bo.venda.FilialBO;
import br.inf.intelidata.unicloudsmart.model.venda.Filial;
import br.inf.intelidata.unicloudsmart.sync.app.JSONUtil;
import br.inf.intelidata.unicloudsmart.sync.app.RestClient;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilialSincronia extends BaseSync<Filial, FilialBO> {

	public FilialSincronia(Context context,
			FilialBO entidadeBO) {
		super(context, Filial.class, entidadeBO);
	}

	/**
	 * The post is asynchronous, so this method returns before any data arrives; all storing
	 * happens in the callbacks below.
	 */
	public void getImportarFiliais() throws Exception {
		JSONObject jsonParams = new JSONObject();
		RestClient.post(getContext(), "/mobile/filial/list",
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
							// The entity arrives as a JSON array encoded in a string, so it is
							// read with getString and parsed again in montarFiliais; any parse or
							// storage error is shown to the user and nothing is stored.
							getBussinesObject().incluirFiliais(montarFiliais(res.getString("entity")));
						} catch (Exception e) {
							Funcoes.showMensagem(getContext(), e);
							e.printStackTrace();
						}finally{
							dismissDialog();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						try {
							// With no error body, the network failure message is wrapped in a
							// JSONException so the same catch shows it with the hint to check the
							// server settings.
							if(errorResponse == null){
								throw new JSONException(throwable.getMessage()+" \n\n"+"Verifique as informaçõs do servidor em configurações !");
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

	/**
	 * An empty array throws, so a server with no branches gives a "not found" message instead of
	 * an empty insert.
	 */
	public Collection<Filial> montarFiliais(String array) throws Exception {
		JSONArray jArray = new JSONArray(array);

		if (jArray == null || jArray.length() < 1) {
			throw new Exception("Dados não encontrados no servidor!");
		}

		Collection<Filial> filiais = new ArrayList<Filial>();

		for (int i = 0; i < jArray.length(); i++) {
		
			JSONObject jObj = jArray.getJSONObject(i);
			FilialREST filialRest = JSONUtil.getObject(jObj, FilialREST.class);
			// Looking up the stored branch by the server id lets a repeated import update existing
			// rows; a null result makes montarFilial create a new one.
			Filial filial = getBussinesObject().buscarPorIdRepresentada(filialRest.getId());
			filiais.add(montarFilial(filialRest, filial));
		}
		return filiais;

	}

	/**
	 * Only the server id, trade name and legal name are copied, so other fields of an existing
	 * record keep their stored values.
	 */
	public Filial montarFilial(FilialREST filialRest, Filial filial) throws Exception{
		if (filial == null)
			filial = new Filial();
		filial.setIdRepresentada(filialRest.getId());
		filial.setNomeFantasia(filialRest.getNome());
		filial.setRazaoSocial(filialRest.getRazaoSocial());

		return filial;
	}
}
