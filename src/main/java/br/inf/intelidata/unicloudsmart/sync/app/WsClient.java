/*
 * Posts a caller's JSONObject to the same host and port as RestClient, after adding the Android
 * device ID to the payload and a uuid header to the client. Unlike RestClient, it sends the object
 * as it is, without a RequestREST envelope. It also sets no thread pool on its own shared client
 * and uses a fixed 60-second timeout.
 */
package br.inf.intelidata.unicloudsmart.sync.app;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import br.inf.intelidata.unicloud.app.exceptions.UniCloudException;
import br.inf.intelidata.unicloud.app.utils.Funcoes;
import br.inf.intelidata.unicloudsmart.bo.configuracao.ConfiguracaoBO;
import br.inf.intelidata.unicloudsmart.model.configuracao.Configuracao;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.security.KeyStore;

import org.apache.http.HttpEntity;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class WsClient {

private static AsyncHttpClient client = new AsyncHttpClient(); 
private static final String UUID = "YOUR_UUID_HERE";
	
	public static void post(Context context,
						    String url, 
						    JSONObject jsonParams, 
						    RequestParams params, 
						    AsyncHttpResponseHandler responseHandler) throws Exception {
	
		client.setSSLSocketFactory(getSSLSocket());
		// The header is added to the shared client, so it also goes with later requests from this
		// class.
		client.addHeader("uuid", UUID);
		client.setTimeout(60000);
		
		// Changes the caller's object: the deviceID key is added, or replaced if it already
		// exists, before serialization.
		jsonParams.put("deviceID", Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));

		client.post(context, getAbsoluteUrl(context, url), getEntity(jsonParams), "application/json", responseHandler);
	}

	private static HttpEntity getEntity(JSONObject jsonParams) throws UnsupportedEncodingException {			
		return new StringEntity(jsonParams.toString(),"UTF-8");
	}
	
	/**
	 * The base here ends with "r2d2rest/", so relativeUrl should not begin with "/", unlike in
	 * RestClient. A null configuration or an empty IP throws UniCloudException before any request
	 * is made.
	 */
	private static String getAbsoluteUrl(Context context, String relativeUrl) throws UniCloudException {

		Configuracao configuracao;
		String base_url = "https://";
		
		configuracao = new ConfiguracaoBO(context).findLast();
		
		if(configuracao == null || Funcoes.isEmpty(configuracao.getIp())){
			throw new UniCloudException("Por favor verifique o endereço IP em configuração");
		}
		base_url = base_url.concat(configuracao.getIp()+ ":").concat("8443/").concat("r2d2rest/");
		
		return base_url + relativeUrl;
		 
	}
	
	/**
	 * Same construction as RestClient.getSSLSocket: if it fails, the error is logged and null is
	 * returned.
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
}
