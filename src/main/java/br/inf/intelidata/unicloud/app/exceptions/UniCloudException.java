package br.inf.intelidata.unicloud.app.exceptions;

import android.util.Log;

/**
 * Checked exception for this app. Either a message or a wrapped exception is kept, not both.
 */
public class UniCloudException extends Exception {
	
	private static final long serialVersionUID = 1L;
	
	public UniCloudException(String message) {
		super(message);
	}
	
	public UniCloudException(Exception e) {
		super(e);
	}
	
	/**
	 * Logs only the message under the tag "Erro" ("null" when there is none, as Log rejects a null message).
	 * The stack trace is not written.
	 */
	public static void showException(Throwable t) {
		Log.e("Erro", String.valueOf(t.getMessage()));
	}
	
	public static void showException(String message, Throwable t) {
		Log.e("Erro", "Mensagem: " + message + ", Exception: " + t.getMessage());
	}
}
