package br.inf.intelidata.unicloud.app.utils;

import android.os.Process;

public class UIHelper {

	/**
	 * Ends the app's process, e.g. after its databases were cleared. The flag is not used: the
	 * process is always killed the Android way, never with System.exit.
	 */
	public static void killApp(boolean killSafely) {
		Process.killProcess(Process.myPid());
	}
}
