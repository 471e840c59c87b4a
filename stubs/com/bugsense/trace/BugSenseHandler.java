/*
 * Stand-in for the BugSense crash-report SDK (com.bugsense.trace), which no package registry
 * serves and which is not rebuilt here. It sends nothing: it only logs what the app hands it.
 * Only the two methods the app calls (Funcoes.enviarBugSenseException) exist.
 */
package com.bugsense.trace;

import android.util.Log;

public class BugSenseHandler {

	private static final String TAG = "BugSenseHandler";

	public static void addCrashExtraData(String key, String value) {
		Log.i(TAG, "extra " + key + " = " + value);
	}

	public static void sendException(Exception exception) {
		Log.e(TAG, "exception", exception);
	}
}
