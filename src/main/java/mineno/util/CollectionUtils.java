package mineno.util;

import java.util.Arrays;
import java.util.Collection;

/**
 * 컬렉션과 배열 관련 유틸리티 클래스입니다. Sizes and emptiness checks treat null as empty.
 */
public class CollectionUtils {
	protected CollectionUtils() {
	}

	public static int size(Object[] objs) {
		return (null == objs) ? 0 : objs.length;
	}

	public static int size(Collection<?> collection) {
		return (null == collection) ? 0 : collection.size();
	}

	public static int length(Object[] objs) {
		return size(objs);
	}

	public static boolean isEmpty(Collection<?> collection) {
		return 0 == size(collection);
	}

	public static boolean isEmpty(Object[] objs) {
		return 0 == size(objs);
	}

	/**
	 * Returns the last element, or null for a null or empty array.
	 */
	public static <T> T pickupLast(T[] objs) {
		return isEmpty(objs) ? null : objs[objs.length - 1];
	}

	/**
	 * An array is listed by its elements, e.g. "[a, b]"; anything else gives String.valueOf.
	 */
	public static String toString(Object obj) {
		if (obj instanceof Object[]) return Arrays.toString((Object[]) obj);
		return String.valueOf(obj);
	}
}
