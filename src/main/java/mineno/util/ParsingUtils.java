package mineno.util;

/**
 * 문자열 해석 관련 유틸리티 클래스입니다. Null or unparsable text gives the default.
 */
public class ParsingUtils {
	protected ParsingUtils() {
	}

	public static int parseInt(String str, int defaultValue) {
		try {
			return Integer.parseInt(StringUtils.trim(str));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * Accepts "true" or "false" in any case.
	 */
	public static boolean parseBoolean(String str, boolean defaultValue) {
		String safe = StringUtils.trim(str);
		if ("true".equalsIgnoreCase(safe)) return true;
		if ("false".equalsIgnoreCase(safe)) return false;
		return defaultValue;
	}

	public static boolean parseBoolean(String str) {
		return parseBoolean(str, false);
	}
}
