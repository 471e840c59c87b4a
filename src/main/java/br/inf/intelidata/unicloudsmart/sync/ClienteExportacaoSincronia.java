/*
 * Exports clients in two stages. First, the local client list is posted for comparison, and the
 * server's "novos" and "desatualizados" codes are handed to the business object. If there are
 * out-of-sync codes, the user is asked whether to overwrite local changes. Otherwise, new clients
 * are imported, and the export runs only when no new codes remain. An empty input or a 404 on the
 * check goes straight to export. The export posts the built JSON, then re-imports clients and
 * reports the server's warnings and errors through tratarMensagens.
 */
package br.inf.intelidata.unicloudsmart.sync;

import android.content.Context;
import android.content.DialogInterface;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.bo.cliente.ClienteBO;
import br.inf.intelidata.unicloudsmart.model.cliente.Cliente;
import br.inf.intelidata.unicloudsmart.sync.app.RestClient;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class ClienteExportacaoSincronia extends ClienteSincronia {


    /**
     * Created on first request by getListnerForaDeSincronia and reused afterwards.
     */
    private DialogInterface.OnClickListener listnerForaDeSincronia;
	
	public ClienteExportacaoSincronia(Context context, ClienteBO bo) {
		super(context, bo);
	}
	
	/**
	 * A null or empty array skips the server check and exports at once.
	 */
	public void getCheckClientesImportar(JSONArray clientes) throws Exception {
		if(clientes != null && clientes.length() != 0){
			RestClient.post(getContext(), "/mobile/entidade/sync/list", clientes, null, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
	
					try {
	
						JSONObject entity = response.getJSONObject("response");
	
						if (entity != null) {
	
							// The "entity" field is itself a JSON string, so it is parsed a second
							// time.
							JSONObject jsonObjt = new JSONObject(entity.getString("entity"));
	
							if (jsonObjt != null) {
	
								JSONArray novos = jsonObjt.getJSONArray("novos");
	
								JSONArray desatualizados = jsonObjt.getJSONArray("desatualizados");
	
								// Codes that Funcoes.isEmpty treats as empty are left out of the
								// collection.
								if (novos != null && novos.length() > 0) {
									Collection<String> codigosCliente = new ArrayList<>();
									for(int i = 0; i < novos.length(); i++){
										JSONObject json = novos.getJSONObject(i);
										if(!Funcoes.isEmpty(json.getString("codigo"))){
											codigosCliente.add(json.getString("codigo"));
										}
									}
									getBussinesObject().setCodigosImportacaoNovos(codigosCliente);
								}
								if (desatualizados != null && desatualizados.length() > 0) {
	
									Collection<String> codigosCliente = new ArrayList<>();
									for(int i = 0; i < desatualizados.length(); i++){
										JSONObject json = desatualizados.getJSONObject(i);
										if(!Funcoes.isEmpty(json.getString("codigo"))){
											codigosCliente.add(json.getString("codigo"));
										}
									}
	
									getBussinesObject().setCodigosImportacaoForaSincronia(codigosCliente);
								}
	
								// A confirmation dialog is shown here; which import and export run
								// next is decided by the listener.
								if (!Funcoes.isEmpty(getBussinesObject().getCodigosImportacaoForaSincronia())) {
	
									Funcoes.showOptionMensagem(getContext(), "Há clientes com versões mais atuais no servidor.\n\nGostaria de atualiza-los? \n\nSuas alterações nesses clientes serão perdidas\n\nDeseja continuar?",
											getListnerForaDeSincronia());
								} else {
									// exportarAtualizaveis is called only when the business object
									// reports no new codes after importarNovos. Otherwise, this
									// path stops without exporting.
									getBussinesObject().importarNovos();
									if(Funcoes.isEmpty(getBussinesObject().getCodigosImportacaoNovos())){
										getBussinesObject().exportarAtualizaveis();
									} 
								}
	
							}
						}
	
					} catch (Exception e) {
						// Only the wait dialog is closed here; the progress dialog is not opened
						// in this request.
						Funcoes.closeWaitDialog();
						Funcoes.showMensagem(getContext(), e);
						e.printStackTrace();
					}
	
				}
	
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // A 404 goes on to export. If that export throws, the original failure details
                    // go to the shared handler.
                    if(statusCode == 404) {
                        try {
                            getBussinesObject().exportarAtualizaveis();
                        } catch (Exception e) {
                            baseSyncOnFailure(statusCode, headers, throwable, errorResponse);
                            e.printStackTrace();
                        }
                    } else {
                        baseSyncOnFailure(statusCode, headers, throwable, errorResponse);
                    }
				}
			});
		} else { 
			getBussinesObject().exportarAtualizaveis();
		}
	}
	
	@Override
	public void getExportarClienteJson(Collection<Cliente> clientesExportar) throws Exception{
		// A null or empty collection sends no request and shows no dialog.
		if(!Funcoes.isEmpty(clientesExportar)){
			
			JSONArray clientesJson = montarJsonClientes(clientesExportar);
			
			RestClient.post(getContext(), "/mobile/entidade/create", clientesJson, null, new JsonHttpResponseHandler(){
				@Override
				public void onStart() {
					super.onStart();
					// The dialog opened here is closed in onSuccess's finally block or by
					// baseSyncOnFailure.
					getProgressDialog();
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					try {
						JSONObject entity = response.getJSONObject("response");
						
						// The re-import starts before the server's messages are processed.
						getBussinesObject().getImportacaoClienteJson();
						
						tratarMensagens(entity);
								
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
					baseSyncOnFailure(statusCode, headers, throwable, errorResponse);
				}
			});
		}
	}

	public DialogInterface.OnClickListener getListnerForaDeSincronia() {
		if(listnerForaDeSincronia == null){
			listnerForaDeSincronia = new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
				        switch (which){
				        // Confirming imports both the new and the out-of-sync clients and does not
				        // call the export.
				        case DialogInterface.BUTTON_POSITIVE:
				            //Yes button clicked
				            try {
							    getBussinesObject().importarNovos();
		                        getBussinesObject().importarForaSincronia();
		                    } catch (Exception e) {
		                        Funcoes.showMensagem(getContext(), e);
		                        e.printStackTrace();
		                    }
				            break;
		
				        // Declining closes the dialog and imports only the new clients, then
				        // exports under the same no-new-codes condition as the path without
				        // conflicts.
				        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
				            //No button clicked
				            try {
	                            getBussinesObject().importarNovos();
	                            if(Funcoes.isEmpty(getBussinesObject().getCodigosImportacaoNovos())){
    				                getBussinesObject().exportarAtualizaveis();
	                            }
		                    } catch (Exception e) {
		                        Funcoes.showMensagem(getContext(), e);
		                        e.printStackTrace();
		                    }
				            break;
				        }
		        }
			};
		}
		return listnerForaDeSincronia;
	}
    
	
}
