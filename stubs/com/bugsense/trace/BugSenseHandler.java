/*
 * Stand-in for the BugSense crash-report SDK (com.bugsense.trace), which no package registry
 * serves and which is not rebuilt here. It sends nothing: it only logs what the app hands it.
 * Only the two methods the app calls (Funcoes.enviarBugSenseException) exist, and they never throw.
 */
package com.bugsense.trace;

import android.util.Log;

public class BugSenseHandler {

	private static final String TAG = "BugSenseHandler";

	public static void addCrashExtraData(String key, String value) {
		try {
			Log.i(TAG, "extra " + key + " = " + value);
		} catch (Throwable t) {
			// logging must not break the caller
		}
	}

	public static void sendException(Exception exception) {
		try {
			Log.e(TAG, "exception", exception);
		} catch (Throwable t) {
			// logging must not break the caller
		}
	}
}
