package mineno.util;

import java.lang.invoke.MethodType;

/**
 * 클래스 관련 유틸리티 클래스입니다.
 */
public class ClassUtils {
	protected ClassUtils() {
	}

	/**
	 * A primitive type also takes its wrapper, so int accepts Integer.
	 */
	public static boolean isAssignable(Class<?> lhsType, Class<?> rhsType) {
		if (lhsType.isAssignableFrom(rhsType)) return true;
		// MethodType.wrap turns a primitive type into its wrapper type.
		return lhsType.isPrimitive() && rhsType == MethodType.methodType(lhsType).wrap().returnType();
	}

	/**
	 * Null fits any type but a primitive one.
	 */
	public static boolean isAssignableValue(Class<?> type, Object value) {
		if (null == value) return !type.isPrimitive();
		return isAssignable(type, value.getClass());
	}
}
