/*
 * Generic base for one model type's sync classes. It keeps the context, the model class and a
 * business object, and looks the business object up lazily when none was given. It shows a
 * non-cancelable progress dialog, which needs the context to be an Activity. It turns the server's
 * warning and error lists into messages for the user, and sets the local records that failed back
 * to ALTERADO_DISPOSITIVO. A shared failure handler shows the server's error text and always
 * closes both wait dialogs.
 */
package br.inf.intelidata.unicloudsmart.sync;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import br.inf.intelidata.unicloud.app.AbstractModel;
import br.inf.intelidata.unicloud.app.exceptions.UniCloudException;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.bo.AbstractBO;
import br.inf.intelidata.unicloudsmart.enumeradores.StatusObjeto;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @param <C> Classe de Modelo C
 */
public class BaseSync<C extends AbstractModel<Long>, B extends AbstractBO >{
	
	/**
	 * Model class: its simple name labels every message, and it is used to look up the business
	 * object when none was supplied.
	 */
	private Class classe;

	private Context context;
		
	/**
	 * May be null after construction; getBussinesObject then fills it in on first use.
	 */
	private B bussinesObject;
	
	private ProgressDialog progressDialog;
	
	public BaseSync(Context context, Class classe, B bo){
		this.classe = classe;
		this.context = context;
		this.bussinesObject = bo;
	}
	
	
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * Despite the name, it returns nothing. It creates the dialog once, shows the same dialog
	 * again on later calls, and does nothing while the Activity is finishing.
	 */
	public void getProgressDialog() {
		if(progressDialog == null && !((Activity)context).isFinishing()){
			progressDialog = ProgressDialog.show(getContext(), "Aguarde", "Sincronizando...", true);
			progressDialog.setCancelable(false);
		} else if (progressDialog != null && !((Activity)context).isFinishing()){
			progressDialog.show();
		}
	}
	
	public void dismissDialog(){
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
	
	@SuppressWarnings("unchecked")
	public B getBussinesObject() throws UniCloudException {
		if(bussinesObject == null){
			// The result of findBO is cached in the field, so the lookup runs at most once per
			// instance unless it returns null.
			bussinesObject = (B) new AbstractBO<>(context, classe).findBO();
		}
		return bussinesObject;
	}

	
	/**
	 * Expects a "entity" string that holds JSON with "avisos" and "erros" arrays. If that string
	 * is not valid JSON, it is shown to the user as plain text and nothing else runs.
	 */
	public void tratarMensagens(JSONObject messagens) throws Exception{
		if (messagens != null) {

			JSONObject entity = null;
			
			try {
				entity = new JSONObject(messagens.getString("entity"));
			} catch (Exception e) {
				Funcoes.showMensagem(getContext(), messagens.getString("entity"));
			}
			
			
			if (entity != null) {
				// org.json's getJSONArray throws when a key is absent, so both keys must be
				// present or the exception reaches the caller.
				JSONArray avisosArray = entity.getJSONArray("avisos");

				JSONArray errosArray = entity.getJSONArray("erros");

				if (avisosArray != null) {

					String objetoMensagens = "";
					
					for (int i = 0; i < avisosArray.length(); i++) {

						JSONObject aviso = (JSONObject) avisosArray.get(i);
						String codigoRepresentada = aviso.getString("codigo");
						String menssagem = aviso.getString("mensagem");
						// The label uses the local id when the code is found locally, otherwise
						// the raw code; for example code "A12" not found gives " [A12] ", and
						// found with id 7 gives " [7] ".
						C objeto = (C) getBussinesObject().buscarPorCodigoNaRepresentada(codigoRepresentada);
						
						String identificacao = " ["+codigoRepresentada+"] ";

						if (objeto != null) {
							identificacao = " [" + objeto.getId() + "] ";
						}
						
						// Entries are joined by a comma and a blank line, such as "Cliente [7]
						// msg, \n\nCliente [A12] msg2".
						if (objetoMensagens.isEmpty()) {
							objetoMensagens = classe.getSimpleName() + identificacao + menssagem;
						} else {
							objetoMensagens = objetoMensagens + ", \n\n" + classe.getSimpleName() + identificacao + menssagem;
						}
					}
					
					if (!objetoMensagens.isEmpty()) {
						objetoMensagens = "Itens incluidos com Resalvas: \n\n"+objetoMensagens;
						Funcoes.showMensagem(getContext(), objetoMensagens);
					}
				}
				// Only records found locally are collected and have their status updated; codes
				// with no local match appear only in the message.
				if (errosArray.length() > 0) {

					Collection<C> objetosComErro = new ArrayList<>();
					String objetosMensagens = "";
					
					for (int i = 0; i < errosArray.length(); i++) {

						JSONObject erro = (JSONObject) errosArray.get(i);
						String codigoRepresentada = erro.getString("codigo");
						String menssagem = erro.getString("mensagem");

						C objeto = (C) getBussinesObject().buscarPorCodigoNaRepresentada(codigoRepresentada);

						if(objetosMensagens.isEmpty()){
							if(objeto != null) {
								objetosMensagens = classe.getSimpleName()+" ["+objeto.getId()+"] "+menssagem;
							} else {
								objetosMensagens = objetosMensagens+classe.getSimpleName()+" ["+codigoRepresentada+"] "+menssagem;
							}
						} else {
						
							if(objeto != null) {
								objetosMensagens = objetosMensagens+", \n\n"+classe.getSimpleName()+" ["+objeto.getId()+"] "+menssagem;
							} else {
								objetosMensagens = objetosMensagens+", \n\n"+classe.getSimpleName()+" ["+codigoRepresentada+"] "+menssagem;
							}
						}
						if (objeto != null) {
							objetosComErro.add(objeto);
						}

					}

					getBussinesObject().atualizarStatus(objetosComErro, StatusObjeto.ALTERADO_DISPOSITIVO);
					if(!objetosMensagens.isEmpty()){
						objetosMensagens = "Alguns itens não foram incluidos devido os seguintes Erros : \n\n"+objetosMensagens;
						Funcoes.showMensagem(getContext(), objetosMensagens);
					}
				} else {
					// Reached whenever the error list is empty, so the success message can follow
					// the warnings message.
					Funcoes.showMensagem(getContext(), (classe.getSimpleName() + "s Atualizados !"));
				}
			}			
		}
	}
	
	/**
	 * A null errorResponse is turned into a JSONException carrying the throwable's message, so
	 * that message is shown instead. Both dialogs are closed in finally on every path.
	 */
	public void baseSyncOnFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		try {
			if(errorResponse == null) {
				throw new JSONException(throwable.getMessage());
			}
			
			JSONObject erro = errorResponse.getJSONObject("response");
			
			Funcoes.showMensagem(getContext(), erro.getString("entity"));			
		} catch (Exception e) {
			Funcoes.showMensagem(getContext(), e);
			e.printStackTrace();
		} finally {
			dismissDialog();
			Funcoes.closeWaitDialog();
		}
	}
	
}
