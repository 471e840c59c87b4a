package br.inf.intelidata.unicloud.app.utils;

/**
 * The commons-lang3 string helpers (countMatches, replaceOnce, ...) under the app's utils package.
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
