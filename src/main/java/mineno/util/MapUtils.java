package mineno.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 맵 관련 유틸 입니다.
 * 
 */
public class MapUtils {

	protected MapUtils() {
	}

	/**
	 * 맵에 키, 밸류 값을 저장합니다.
	 * <p>
	 * 저장하는 밸류가 {@code null}이면 해당 키를 가진 엔트리를 삭제합니다.
	 * </p>
	 * 
	 * @param map
	 *            맵
	 * @param key
	 *            키
	 * @param value
	 *            값
	 * @param <K>
	 *            키 타입
	 * @param <V>
	 *            밸류 타입
	 */
	public static <K, V> void set(Map<K, V> map, K key, V value) {
		// A null map is ignored. A null value removes the key instead of storing null.
		if (null == map) return;

		if (null == value) {
			map.remove(key);
		}
		else {
			map.put(key, value);
		}
	}

	/**
	 * 원본 맵을 대상 맵으로 복사합니다.
	 * 
	 * @param dest
	 *            대상 맵
	 * @param src
	 *            원본 맵
	 * @param <K>
	 *            키 타입
	 * @param <V>
	 *            밸류 타입
	 */
	public static <K, V> void copy(Map<K, V> dest, Map<? extends K, ? extends V> src) {
		if (null == dest || null == src) return;

		dest.putAll(src);
	}

	/**
	 * In each row the last element is the value and every earlier element is a key for it. The row
	 * {"a","b",1} gives a=1 and b=1. Later rows overwrite duplicate keys. A one-element row adds
	 * nothing; rows must not be empty.
	 */
	public static <K, V> Map<K, V> convert(Object[][] args) {
		Map<K, V> ret = new HashMap<K, V>();

		if (null != args) {
			for (Object[] mapping : args) {
				@SuppressWarnings("unchecked")
				V val = (V) mapping[mapping.length - 1];

				for (int i = 0, n = mapping.length - 1; i < n; i++) {
					@SuppressWarnings("unchecked")
					K key = (K) mapping[i];
					ret.put(key, val);
				}
			}
		}

		return ret;
	}

	/**
	 * Same instance or both null is true. Otherwise sizes must match and each key of map1 must
	 * look up an equal value in both maps.
	 */
	public static boolean equals(Map<?, ?> map1, Map<?, ?> map2) {
		if (map1 == map2) {
			return true;
		}

		if (null == map1 || null == map2) {
			return false;
		}

		if (map1.size() != map2.size()) {
			return false;
		}

		for (Object key : map1.keySet()) {
			Object value1 = map1.get(key);
			Object value2 = map2.get(key);

			if (!(ObjectUtils.equals(value1, value2))) {
				return false;
			}
		}

		return true;
	}
}
