/*
 * Resolves a method of one target class from a name and the arguments' runtime types, invokes it,
 * and caches each resolution per invoker. invoke first tries an exact public match with getMethod,
 * then falls back to findMatchingMethod. The fallback scores every same-named, same-arity
 * candidate with getTypeDifferenceWeight and keeps the lowest score. Names containing a dot use a
 * separate cache from the others.
 */
package mineno.util;

import mineno.constant.ICollectionConstants;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 동일한 클래스의 메소드를 여러번 호출할 때 최적의 메소드로 리플렉션을 호출할 수 있도록 하기 위한 유틸리티 입니다.
 *
 */
public class MethodInvoker implements ICollectionConstants {

	/**
	 * Falls back to "\n" when the line.separator property is absent.
	 */
	private static final String LINE_SEP = ObjectUtils.nvl(System.getProperty("line.separator"), "\n");
	private final Class<?> targetClass;

	public MethodInvoker(Class<?> targetClass) {
		Assert.notNull(targetClass, "targetClass can not be null.");
		this.targetClass = targetClass;
	}

	public Class<?> getTargetClass() {
		return targetClass;
	}

	private final Map<MethodSignature, Method> methods = new HashMap<MethodSignature, Method>();

	private final Map<MethodSignature, Method> staticMethods = new HashMap<MethodSignature, Method>();

	public Object invoke(final Object targetObject, final String targetMethod, final Object[] arguments)
			throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
		Assert.notNull(targetMethod, "targetMethod can not be null.");
		Assert.notNull(arguments, "arguments can not be null.");

		Method method = null;
		Class<?>[] argTypes = new Class[arguments.length];

		for (int i = 0; i < arguments.length; i++) {
			// A null argument is keyed as Object, so a null and an Object argument share one cache
			// entry.
			argTypes[i] = (null == arguments[i] ? Object.class : arguments[i].getClass());
		}

		MethodSignature key = new MethodSignature(targetMethod, argTypes);

		if (targetMethod.contains(".")) {
			// Static
			method = staticMethods.get(key);

			if (null == method) {
				try {
					method = targetClass.getMethod(targetMethod, argTypes);
				}
				catch (NoSuchMethodException ne) {
					// Handles inexact matches, such as an Integer argument for a Number parameter.
					// The original exception is rethrown when no candidate qualifies.
					method = findMatchingMethod(getTargetClass(), targetMethod, arguments);

					if (null == method) throw ne;
				}

				// The resolved method is cached under the argument runtime types, so later calls
				// with the same types skip the search.
				staticMethods.put(key, method);
			}
		}
		else {
			// Instance
			method = methods.get(key);

			if (null == method) {
				try {
					method = targetClass.getMethod(targetMethod, argTypes);
				}
				catch (NoSuchMethodException ne) {
					method = findMatchingMethod(getTargetClass(), targetMethod, arguments);

					if (null == method) throw ne;
				}

				methods.put(key, method);
			}
		}

		Assert
				.isTrue(null != targetObject || Modifier.isStatic(method.getModifiers()),
						"target method with null target object is must be static.");

		// Lets the call go through if the fallback returned a method that is not public.
		ReflectionUtils.makeAccessible(method);
		return method.invoke(targetObject, arguments);
	}

	public static Method findMatchingMethod(final Class<?> targetClass, final String targetMethod,
			final Object[] arguments) {
		int argCount = arguments.length;
		Method[] candidates = ReflectionUtils.getAllDeclaredMethods(targetClass);
		int minTypeDiffWeight = Integer.MAX_VALUE;
		Method matchingMethod = null;

		for (int i = 0, n = CollectionUtils.length(candidates); i < n; i++) {
			Method candidate = candidates[i];

			if (candidate.getName().equals(targetMethod)) {
				Class<?>[] paramTypes = candidate.getParameterTypes();

				if (paramTypes.length == argCount) {
					int typeDiffWeight = getTypeDifferenceWeight(paramTypes, arguments);

					// Strict comparison keeps the earliest candidate on ties and never picks one
					// scored Integer.MAX_VALUE, which marks an incompatible argument.
					if (typeDiffWeight < minTypeDiffWeight) {
						minTypeDiffWeight = typeDiffWeight;
						matchingMethod = candidate;
					}
				}
			}
		}

		return matchingMethod;
	}

	/**
	 * Lower is closer: any argument failing isAssignableValue makes the total Integer.MAX_VALUE,
	 * and null arguments add nothing. Otherwise each superclass of the argument adds 2 while the
	 * parameter type is assignable from it, and the walk stops at an equal one; an interface
	 * parameter adds 1 more. For an Integer argument and a Number parameter, the first superclass
	 * is Number itself, giving 2.
	 */
	public static int getTypeDifferenceWeight(Class<?>[] paramTypes, Object[] args) {
		int result = 0;

		for (int i = 0, n = paramTypes.length; i < n; i++) {
			if (!ClassUtils.isAssignableValue(paramTypes[i], args[i])) {
				return Integer.MAX_VALUE;
			}

			if (null != args[i]) {
				Class<?> paramType = paramTypes[i];
				Class<?> superClass = args[i].getClass().getSuperclass();

				while (null != superClass) {
					if (paramType.equals(superClass)) {
						result = result + 2;
						superClass = null;
					}
					else if (ClassUtils.isAssignable(paramType, superClass)) {
						result = result + 2;
						superClass = superClass.getSuperclass();
					}
					else {
						superClass = null;
					}
				}

				if (paramType.isInterface()) {
					result = result + 1;
				}
			}
		}

		return result;
	}

	/**
	 * Serves as the cache key and compares method name, argument type arrays by content, and
	 * owning invoker, so keys from different invokers never match.
	 */
	private class MethodSignature {
		private final String methodName;
		private final Class<?>[] argTypes;

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + getOuterType().hashCode();
			result = prime * result + Arrays.hashCode(argTypes);
			result = prime * result + (methodName == null ? 0 : methodName.hashCode());
			return result;
		}

		public MethodSignature(String name, Class<?>[] argTypes) {
			this.methodName = name;
			this.argTypes = argTypes;
		}

		protected MethodInvoker getOuterType() {
			return MethodInvoker.this;
		}

		@Override
		public boolean equals(Object obj) {
			if (null == obj) return false;
			if (this == obj) return true;
			if (getClass() != obj.getClass()) return false;
			MethodSignature other = (MethodSignature) obj;
			if (!getOuterType().equals(other.getOuterType())) return false;
			if (!Arrays.equals(argTypes, other.argTypes)) return false;
			return ObjectUtils.equals(methodName, other.methodName);
		}

		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append("name = " + methodName + LINE_SEP);

			for (Class<?> argType : argTypes) {
				sb.append("argType " + argType.getName() + LINE_SEP);
			}

			return sb.toString();
		}
	}
}
