/*
 * Static helpers that replace null with a default: empty text, zero, BigDecimal.ZERO or a chosen
 * boolean.
 */
package br.inf.intelidata.unicloud.app.utils;

import java.math.BigDecimal;

public abstract class NullSafe {

	/**
	 * The text "null", in any letter case, also becomes empty.
	 */
	public static String string(String t) {
		return t == null || t.equalsIgnoreCase("null") ? "" : t;
	}

	public static Integer inteiro(Integer i) {
		return i == null ? 0 : i;
	}

	public static Long longo(Long l) {
		return l == null ? 0l : l;
	}

	public static BigDecimal bigDecimal(BigDecimal l) {
		return l == null ? BigDecimal.ZERO : l;
	}

	public static boolean booleano(Boolean b, boolean valorParaNull) {
		return b == null ? valorParaNull : b;
	}
	
	/**
	 * Empty text also takes the fallback here, but the text "null" is kept.
	 */
	public static String string(String t, String valorSeNulo) {
		return t == null || t.equals("") ? valorSeNulo : t;		
	}
}
