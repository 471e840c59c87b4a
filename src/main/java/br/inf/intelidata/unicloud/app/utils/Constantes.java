/*
 * Database name and schema version kept as shared constants.
 */
package br.inf.intelidata.unicloud.app.utils;

public class Constantes {
	
	public static final String DATABASE_COMUM = "unicloud";

	public static final int DATABASE_VERSION = 28;	
}
