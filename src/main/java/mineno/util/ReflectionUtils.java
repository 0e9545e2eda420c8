package mineno.util;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 리플렉션 관련 유틸리티 클래스입니다.
 */
public class ReflectionUtils {
	protected ReflectionUtils() {
	}

	/**
	 * Only a method that is not public, or whose class is not public, is made accessible.
	 */
	public static void makeAccessible(Method method) {
		if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isPublic(method.getDeclaringClass().getModifiers())) {
			method.setAccessible(true);
		}
	}

	/**
	 * Declared methods of the class first, then those of each superclass.
	 */
	public static Method[] getAllDeclaredMethods(Class<?> clazz) {
		List<Method> methods = new ArrayList<Method>();
		for (Class<?> c = clazz; null != c; c = c.getSuperclass()) {
			methods.addAll(Arrays.asList(c.getDeclaredMethods()));
		}
		return methods.toArray(new Method[methods.size()]);
	}
}
