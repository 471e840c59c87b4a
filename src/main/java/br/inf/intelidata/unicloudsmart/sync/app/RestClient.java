/*
 * Sends JSON POST requests to the server whose IP is stored in the latest saved Configuracao,
 * using one shared AsyncHttpClient. Before each post, the client receives the single-thread
 * executor, a new SSL socket factory and a timeout. Those settings therefore change on every call
 * and affect all requests made by the shared client. Every body is a RequestREST envelope
 * serialized by JSONUtil. postLogin fills it with the given login and password, while post takes
 * the user from the configuration and wraps the caller's payload.
 */
package br.inf.intelidata.unicloudsmart.sync.app;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.bo.configuracao.ConfiguracaoBO;
import br.inf.intelidata.unicloudsmart.model.configuracao.Configuracao;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.security.KeyStore;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class RestClient {
	
	private static MyThreadPoolExecutor myThreadPoolExecutor;
	
	/**
	 * Shared by all callers, so the pool, socket factory and timeout set by one call also apply to
	 * requests already queued by others.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient(); 
	private static final int TIME_OUT = 60000; //60 SEGUNDOS
	
	/**
	 * Sent as the versao field in the head of every request.
	 */
	private static final String versaoServidor = "201501200830";
	
	//Singleton 
	public static MyThreadPoolExecutor getMyThreadPoolExecutor() {
		if(myThreadPoolExecutor == null){
			// One core thread, one maximum thread and an unbounded queue: requests are never
			// rejected for lack of room and run one at a time in submission order.
			myThreadPoolExecutor = new MyThreadPoolExecutor(1,1,0L, TimeUnit.MILLISECONDS,
																new LinkedBlockingQueue<Runnable>());
		}			  
		
		return myThreadPoolExecutor;
	}
	
	public static void postLogin(Context context,
			 			  	     String url, 
							     String login,
							     String senha,
							     RequestParams params, 
							     AsyncHttpResponseHandler responseHandler) throws Exception {
		client.setThreadPool(getMyThreadPoolExecutor());
		client.setSSLSocketFactory(getSSLSocket());		
		client.setTimeout(RestClient.TIME_OUT);
		
		JSONObject jsonParams = new JSONObject();
		// The password travels inside the envelope body under "senha". Because setBody stores
		// toString, it arrives as a string holding this object's text.
		jsonParams.put("senha", senha);

		RequestREST requestREST = new RequestREST(login, //usuario 
										 Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID), //deviceID
										 RestClient.versaoServidor, //versao
										 jsonParams); 
										 
		JSONObject jsonRequest = JSONUtil.getJSONObject(requestREST);
		
		// getAbsoluteUrl reads the configuration and can throw before anything is sent.
		client.post(context, getAbsoluteUrl(context, url), getEntity(jsonRequest), "application/json", responseHandler);
	}
	
	public static void post(Context context,
							int timeOut,
						    String url, 
						    Object jsonParams, 
						    RequestParams params, 
						    AsyncHttpResponseHandler responseHandler) throws Exception {		
		client.setThreadPool(getMyThreadPoolExecutor());
		client.setSSLSocketFactory(getSSLSocket());
		
		client.setTimeout(timeOut);		
		
		// The entity wraps jsonParams in an envelope whose user is the configured login.
		client.post(context, getAbsoluteUrl(context, url), getEntity(context, jsonParams), "application/json", responseHandler);
	}

	public static void post(Context context,
						    String url, 
						    Object jsonParams, 
						    RequestParams params, 
						    AsyncHttpResponseHandler responseHandler) throws Exception{
		
		// Uses the default TIME_OUT of 60000 ms.
		post(context, RestClient.TIME_OUT, url, jsonParams, params, responseHandler);

	}
	
	private static HttpEntity getEntity(JSONObject jsonParams) throws Exception {			
		return new StringEntity(jsonParams.toString(),"UTF-8");
	}

	private static HttpEntity getEntity(Context context,Object jsonParams) throws Exception {			
		return new StringEntity(getRequestREST(context, jsonParams).toString(),"UTF-8");
	}
	
	private static String getAbsoluteUrl(Context context, String relativeUrl) throws Exception {

		Configuracao configuracao;
		String base_url = "https://";
		
		configuracao = getConfiguracao(context);
		
		if(configuracao == null){
			throw new Exception("Por favor verifique o endereço IP em configuração");
		}
		
		if(Funcoes.isEmpty(configuracao.getIp())){
			throw new Exception("Por favor verifique o endereço IP em configuração");
		}
		
		base_url = base_url.concat(configuracao.getIp()+ ":").concat("8443/").concat("r2d2rest");
		
		return base_url + relativeUrl;
	}
	
	public static Configuracao getConfiguracao(Context context) throws Exception {
		return new ConfiguracaoBO(context).findLast();
	}
	
	/**
	 * Builds a UnicloudSSLSocketFactory over a newly loaded, empty keystore, using the
	 * ALLOW_ALL_HOSTNAME_VERIFIER. If anything throws, the error is logged and null is returned,
	 * and callers pass that null on to setSSLSocketFactory.
	 */
	public static SSLSocketFactory getSSLSocket(){  
        SSLSocketFactory sf = null;  
          
        try{  
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());  
            trustStore.load(null, null);                  
            sf = new UnicloudSSLSocketFactory(trustStore);  
            sf.setHostnameVerifier(UnicloudSSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);  
        }catch(Exception e){  
            Log.e("ERROR",e.getMessage());  
        }  
          
        return sf;  
    }
	
	/**
	 * Unlike postLogin, the user comes from the stored configuration's login. The device ID is the
	 * Android secure ANDROID_ID.
	 */
	public static JSONObject getRequestREST(Context context, Object jsonParams) throws Exception {
	
		Configuracao configuracao = RestClient.getConfiguracao(context);
		RequestREST requestREST = new RequestREST(configuracao.getLogin(), //usuario 
										 Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID), //deviceID
										 RestClient.versaoServidor, //versao
										 jsonParams);
		 
		return JSONUtil.getJSONObject(requestREST);
	}

}
