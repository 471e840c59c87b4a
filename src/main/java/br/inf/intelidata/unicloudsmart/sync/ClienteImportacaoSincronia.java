/*
 * Imports clients from the server. The paged request sends a page number to the list endpoint and
 * passes the raw entity string and the page to the business object. A 404 on that request switches
 * to importarClientesTotal instead of showing an error. The by-code request sends a given array of
 * codes and routes the reply by sync type to either the new-client import or the out-of-sync
 * import. Failures close both wait dialogs.
 */
package br.inf.intelidata.unicloudsmart.sync;

import android.content.Context;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.bo.cliente.ClienteBO;
import br.inf.intelidata.unicloudsmart.enumeradores.TipoSincronia;
import br.inf.intelidata.unicloudsmart.sync.app.RestClient;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClienteImportacaoSincronia extends ClienteSincronia {

	
	public ClienteImportacaoSincronia(Context context, ClienteBO bo){
		super(context,  bo);
	}
	
	@Override
	public void getSincronizarClienteJson(final TipoSincronia tipoSincronia, final Integer pagina) throws Exception{
		
		JSONObject jsonParams = new JSONObject();
		jsonParams.put("param", "");
		jsonParams.put("pagina", pagina.toString());
		RestClient.post(getContext(), "/mobile/entidade/list", jsonParams, null, new JsonHttpResponseHandler() {
			
			@Override
			public void onStart() {
				super.onStart();
				getProgressDialog(); 
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					JSONObject entity = response.getJSONObject("response");
					// Only status 200 reaches the business object; any other success code is
					// silently ignored.
					if(statusCode == 200){
						getBussinesObject().importarClientesJson(entity.getString("entity"), pagina);
					}
				} catch (Exception e) {
					// On an exception, both dialogs are closed before the error is shown.
					dismissDialog();
					Funcoes.closeWaitDialog();
					Funcoes.showMensagem(getContext(), e);
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				try {
					if(errorResponse == null){
						// With no error body, the throwable's message is shown, followed by a hint
						// to check the server settings.
						throw new JSONException(throwable.getMessage()+" \n\n"+"Verifique as informações do servidor em configurações !");
					}
					JSONObject erro = errorResponse.getJSONObject("response");
					if(statusCode == 404){
					    // importarClientesTotal runs before the finally block closes both dialogs.
					    getBussinesObject().importarClientesTotal();
					} else {
				        Funcoes.showMensagem(getContext(), erro.getString("entity"));
					}
				} catch (Exception e) {
					Funcoes.showMensagem(getContext(), e);
					e.printStackTrace();
				} finally {
					dismissDialog();
					Funcoes.closeWaitDialog();
				}
				
			}
		});
		
	}
	
	public void importarClientesPorCodigo(final TipoSincronia tipoSincronia, JSONArray jsonParams, final int pagina) throws Exception {
		
		RestClient.post(getContext(), "/mobile/entidade/list/codigo", jsonParams, null, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					JSONObject entity = response.getJSONObject("response");
					
					// Sync types other than these two values leave the response unused.
					if(TipoSincronia.IMPORTAR_NOVOS.equals(tipoSincronia)){
						getBussinesObject().importarClientesNovoJson(entity.getString("entity"), pagina); 
					} else if (TipoSincronia.IMPORTAR_DESINCRONIZADOS.equals(tipoSincronia)){
						getBussinesObject().importarClientesForaDeSincroniaJson(entity.getString("entity"), pagina); 
					}
				} catch (Exception e) {
					dismissDialog();
					Funcoes.closeWaitDialog();
					Funcoes.showMensagem(getContext(), e);
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				// All failures, including a 404, go to the shared handler here, unlike in the
				// paged request.
				baseSyncOnFailure(statusCode, headers, throwable, errorResponse);
			}
			
		});
	}
	
}
