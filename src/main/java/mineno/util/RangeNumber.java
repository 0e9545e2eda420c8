package mineno.util;

/**
 * 
 * 값의 범위를 제한하는 클래스
 *         <p />
 * 
 * @param <T> 숫자값에 대한 형식 클래스 지정자
 */
public class RangeNumber<T extends Number> {
	protected T min;
	protected T max;
	protected T value;

	/**
	 * 생성자
	 * 
	 * 범위 제한 클래스의 생성자
	 * 
	 * @param min 최소값
	 * @param max 최대값
	 */
	public RangeNumber(T min, T max) {
		// Equal bounds are allowed. Bounds are compared as doubles, so very large long values may
		// compare imprecisely.
		if (max.doubleValue() < min.doubleValue())
			throw new IllegalArgumentException();

		this.min = min;
		this.max = max;
	}

	/**
	 * 값을 설정한다. 저장시는 범위내에서만 값이 적용되고 범위내 최소, 최대 값보다 크거나 작을 경우는 각각 최대, 최소값으로 설정한다.
	 * 
	 * @param value 설정할 값
	 */
	public void setValue(T value) {
		// Clamp to max first, then to min. The value stays null until setValue is called.
		value=max.doubleValue() < value.doubleValue()? max : value;
		this.value=value.doubleValue() < min.doubleValue()? min : value;
	}

	/**
	 * 기억한 값을 반환한다.
	 * 
	 * @return 기억한 값
	 */
	public T getValue() {
		return this.value;
	}

	public String toString() {
		return value.toString();
	}

}
