package br.inf.intelidata.unicloudsmart.sync.app;

import com.loopj.android.http.MySSLSocketFactory;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

/**
 * The socket factory of RestClient and WsClient: loopj's MySSLSocketFactory, which trusts every
 * certificate.
 */
public class UnicloudSSLSocketFactory extends MySSLSocketFactory {

	public UnicloudSSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);
	}
}
