package mineno.util;

import java.util.Objects;

/**
 * 객체 관련 유틸리티 클래스입니다.
 */
public class ObjectUtils {
	protected ObjectUtils() {
	}

	/**
	 * Returns the first non-null value, or null when there is none.
	 */
	@SafeVarargs
	public static <T> T nvl(T... values) {
		for (int i = 0, n = CollectionUtils.size(values); i < n; i++) {
			if (null != values[i]) return values[i];
		}
		return null;
	}

	public static boolean equals(Object obj1, Object obj2) {
		return Objects.equals(obj1, obj2);
	}
}
