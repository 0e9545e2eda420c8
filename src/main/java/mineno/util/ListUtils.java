package mineno.util;

import java.util.List;

/**
 * 리스트 관련 유틸리티 클래스입니다.
 * 
 */
public class ListUtils {
	protected ListUtils() {
	}

	/** 0 기반으로 하도록 인덱스를 보정해주고, 범위를 벗어나는 경우는 {@code null}을 반환합니다. */
	protected static Integer getSafeIndex(List<?> list, int index) {
		if (null == list) return null;

		if (index < 0) {
			// 목록이 너무 작은 경우
			if (list.size() < -index) return null;

			return new Integer(list.size() + index);
		}
		else {
			// 인덱스가 범위를 벗어난 경우
			if (list.size() <= index) return null;

			return new Integer(index);
		}
	}

	public static <K> K get(List<K> list, int index) {
		Integer safeIndex = getSafeIndex(list, index);

		if (null == safeIndex) {
			return null;
		}

		return list.get(safeIndex);
	}

	/**
	 * With size 3, -1 appends and -3 inserts at 1. Out-of-range negatives insert at 0, and
	 * out-of-range positives append.
	 */
	public static <K> void add(List<K> list, int index, K obj) {
		Integer putIndex = getSafeIndex(list, index);

		if (null == putIndex) {
			// 목록이 작은 경우 무조건 추가합니다.
			if (index < 0)
				list.add(0, obj);
			else
				list.add(obj);
		}
		else {
			if (index < 0)
				list.add(putIndex + 1, obj);
			else
				list.add(putIndex, obj);
		}
	}
}
