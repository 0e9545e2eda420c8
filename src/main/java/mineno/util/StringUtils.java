package mineno.util;

import java.util.Collection;
import java.util.Iterator;

/**
 * 문자열 관련 유틸리티 클래스입니다. Null arguments are accepted.
 */
public class StringUtils {
	protected StringUtils() {
	}

	public static boolean isEmpty(String str) {
		return null == str || 0 == str.length();
	}

	public static String nvl(String str) {
		return nvl(str, "");
	}

	public static String nvl(String str, String defaultValue) {
		return (null == str) ? defaultValue : str;
	}

	public static String trim(String str) {
		return (null == str) ? null : str.trim();
	}

	public static boolean equals(String str1, String str2) {
		return (null == str1) ? null == str2 : str1.equals(str2);
	}

	/**
	 * Upper-cases the first character, so "name" gives "Name".
	 */
	public static String capitalize(String str) {
		if (isEmpty(str)) return str;
		return Character.toUpperCase(str.charAt(0)) + str.substring(1);
	}

	/**
	 * Joins the elements with the separator, e.g. [a, b] and "/" give "a/b".
	 */
	public static String join(Collection<?> collection, String separator) {
		StringBuilder buffer = new StringBuilder();
		for (Iterator<?> iter = collection.iterator(); iter.hasNext();) {
			buffer.append(iter.next());
			if (iter.hasNext()) buffer.append(separator);
		}
		return buffer.toString();
	}

	/**
	 * Removes every leading and trailing ch, so "__a_b__" with '_' gives "a_b".
	 */
	public static String trimCharacter(String str, char ch) {
		if (isEmpty(str)) return str;
		int start = 0;
		while (start < str.length() && ch == str.charAt(start)) start++;
		return trimTrailingCharacter(str.substring(start), ch);
	}

	/**
	 * Removes every trailing ch, so "/a//" with '/' gives "/a".
	 */
	public static String trimTrailingCharacter(String str, char ch) {
		if (isEmpty(str)) return str;
		int end = str.length();
		while (0 < end && ch == str.charAt(end - 1)) end--;
		return str.substring(0, end);
	}
}
