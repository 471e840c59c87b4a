/*
 * Run as a standalone main to write ormlite_config.txt from every class listed in
 * SystemClassHelper.clazzes.
 */
package br.inf.intelidata.unicloud.app.utils;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {

	public static void main(String[] args) throws Exception {
		writeConfigFile("ormlite_config.txt", SystemClassHelper.clazzes);
	}
}
