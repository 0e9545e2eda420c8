package mineno.util;

/**
 * 수학 관련한 유틸리티 클래스입니다.
 * 
 */
public class MathUtils {
	
	protected MathUtils() {
	}
	
	/**
	 * 값들 중 최대값을 반환합니다.
	 * @param values 정수값들
	 * @return 최대값
	 */
	public static int maxInt(int ... values) {
		// Null or empty input throws IllegalArgumentException. The first value is compared again
		// in the loop, which does not change the result.
		if (null == values || 0 == values.length) throw new IllegalArgumentException();
		
		int max = values[0];
		
		for (int val : values) {
			if (max < val) max = val;
		}
		
		return max;
	}
	
	/**
	 * 값들 중 최대값을 반환합니다.
	 * @param values 정수값들
	 * @return 최대값
	 */
	public static long maxLong(long ... values) {
		if (null == values || 0 == values.length) throw new IllegalArgumentException();
		
		long max = values[0];
		
		for (long val : values) {
			if (max < val) max = val;
		}
		
		return max;
	}
	
	/**
	 * 값들 중 최대값을 반환합니다.
	 * @param values 실수값들
	 * @return 최대값
	 */
	public static float maxFloat(float ... values) {
		// Comparisons with NaN are false, so a NaN never replaces the running maximum. A leading
		// NaN is returned as the result.
		if (null == values || 0 == values.length) throw new IllegalArgumentException();
		
		float max = values[0];
		
		for (float val : values) {
			if (max < val) max = val;
		}
		
		return max;
	}
	
	/**
	 * 값들 중 최대값을 반환합니다.
	 * @param values 실수값들
	 * @return 최대값
	 */
	public static double maxDouble(double ... values) {
		if (null == values || 0 == values.length) throw new IllegalArgumentException();
		
		double max = values[0];
		
		for (double val : values) {
			if (max < val) max = val;
		}
		
		return max;
	}
	
	/**
	 * 값들 중 최소값을 반환합니다.
	 * @param values 정수값들
	 * @return 최소값
	 */
	public static int minInt(int ... values) {
		// Null or empty input throws IllegalArgumentException. Ties keep the earlier value, which
		// is equal anyway.
		if (null == values || 0 == values.length) throw new IllegalArgumentException();
		
		int min = values[0];
		
		for (int val : values) {
			if (val < min) min = val;
		}
		
		return min;
	}
	
	/**
	 * 값들 중 최소값을 반환합니다.
	 * @param values 정수값들
	 * @return 최소값
	 */
	public static long minLong(long ... values) {
		if (null == values || 0 == values.length) throw new IllegalArgumentException();
		
		long min = values[0];
		
		for (long val : values) {
			if (val < min) min = val;
		}
		
		return min;
	}
	
	/**
	 * 값들 중 최소값을 반환합니다.
	 * @param values 실수값들
	 * @return 최소값
	 */
	public static float minFloat(float ... values) {
		// Comparisons with NaN are false, so a NaN never replaces the running minimum. A leading
		// NaN is returned as the result.
		if (null == values || 0 == values.length) throw new IllegalArgumentException();
		
		float min = values[0];
		
		for (float val : values) {
			if (val < min) min = val;
		}
		
		return min;
	}
	
	/**
	 * 값들 중 최소값을 반환합니다.
	 * @param values 실수값들
	 * @return 최소값
	 */
	public static double minDouble(double ... values) {
		if (null == values || 0 == values.length) throw new IllegalArgumentException();
		
		double min = values[0];
		
		for (double val : values) {
			if (val < min) min = val;
		}
		
		return min;
	}
}
