/*
 * Static reflection helpers that build qualified and accessor names and call methods by name on an
 * object or, when a Class is passed, statically with a null target. The invoke methods search the
 * class and then its superclasses, take the first method whose name matches, and invoke it. Where
 * arguments arrive as strings, convert turns them into the parameter's primitive or wrapper type
 * first. setValue and getValue wrap the accessor calls and swallow their exceptions, and
 * LOADED_LIBRARIES records the native libraries loaded through loadLibrary.
 */
package mineno.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;

/**
 * 자바 관련 유틸리티 클래스입니다.
 * 
 */
@SuppressWarnings("unchecked")
public class JavaUtils {
	private final static char PACKAGE_SEPARATOR = '.';

	protected JavaUtils() {
	}

	/**
	 * Joins with PACKAGE_SEPARATOR, so ("a.b", "C") gives "a.b.C". When StringUtils.isEmpty treats
	 * the package as empty, the class name comes back unqualified.
	 */
	public static String getQualifiedName(String packageName, String className) {
		if (StringUtils.isEmpty(packageName)) {
			return className;
		}
		return packageName + PACKAGE_SEPARATOR + className;
	}

	/**
	 * Cuts at the last dot, so "a.b.C" gives "a.b"; a name with no dot gives an empty string.
	 */
	public static String getPackageName(String qn) {
		int lastDotIndex = qn.lastIndexOf('.');
		return 0 <= lastDotIndex ? qn.substring(0, lastDotIndex) : "";
	}

	/**
	 * Keeps the text after the last dot, so "a.b.C" gives "C"; a name with no dot is returned
	 * whole.
	 */
	public static String getClassName(String qn) {
		int lastDotIndex = qn.lastIndexOf('.');
		return 0 <= lastDotIndex ? qn.substring(lastDotIndex + 1) : qn;
	}

	public static String getGetMethod(String fieldName) {
		Assert.notNull(fieldName, "field name must not be null");
		return "get" + StringUtils.capitalize(fieldName);
	}

	public static String getSetMethod(String fieldName) {
		Assert.notNull(fieldName, "field name must not be null");
		return "set" + StringUtils.capitalize(fieldName);
	}

	/**
	 * Produces a lower-cased form for case-insensitive matching. "user_Name" becomes
	 * "setusername", and the invokeSetMethod overloads compare that against each method name
	 * lowered, so setUserName matches.
	 */
	public static String getSetMethodCandidate(String fieldName) {
		Assert.notNull(fieldName, "field name must not be null");
		return "set" + fieldName.replaceAll("_", "").toLowerCase();
	}

	public static String getGetMethodCandidate(String fieldName) {
		Assert.notNull(fieldName, "field name must not be null");
		return "get" + fieldName.replaceAll("_", "").toLowerCase();
	}

	/**
	 * Parses str for boolean, byte, short, int, long, float and double and their wrappers; any
	 * other target type gets the string unchanged. Bad numbers raise NumberFormatException, while
	 * Boolean.valueOf yields false for anything but "true" in any letter case.
	 */
	private static Object convert(String str, Class<?> clazz) {
		if (Boolean.class == clazz || boolean.class == clazz) {
			return Boolean.valueOf(str);
		}
		
		if (Byte.class == clazz || byte.class == clazz) {
			return Byte.valueOf(str);
		}
		
		if (Short.class == clazz || short.class == clazz) {
			return Short.valueOf(str);
		}
		
		if (Integer.class == clazz || int.class == clazz) {
			return Integer.valueOf(str);
		}
		
		if (Long.class == clazz || long.class == clazz) {
			return Long.valueOf(str);
		}
		
		if (Float.class == clazz || float.class == clazz) {
			return Float.valueOf(str);
		}
		
		if (Double.class == clazz || double.class == clazz) {
			return new Double(str);
		}
		
		return str;
	}

	/**
	 * Converts pairwise by index, so objs needs at least as many entries as classes; any extra
	 * entries are ignored.
	 */
	private static Object[] convert(String[] objs, Class<?>[] classes) {
		Object[] retObjs = new Object[classes.length];

		for (int i = 0, n = classes.length; i < n; i++) {
			retObjs[i] = convert(objs[i], classes[i]);
		}

		return retObjs;
	}

	/**
	 * Looks through declared methods from the runtime class upward and invokes the first one named
	 * methodName whatever its parameter count, so overloads are not told apart. params must cover
	 * every parameter of that method.
	 */
	public static Object invokeMethod(Object obj, String methodName, String[] params) throws IllegalArgumentException,
			IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		Class<?> c = null;
		Object instance = null;

		if (obj instanceof Class) {
			c = (Class<?>) obj;
			instance = null;
		}
		else {
			c = obj.getClass();
			instance = obj;
		}

		Class<?> clazz = c;

		while (null != c) {
			Method[] methods = c.getDeclaredMethods();

			for (int i = 0, n = methods.length; i < n; i++) {
				String objMethodName = methods[i].getName();

				if (objMethodName.equals(methodName)) {
					Class<?>[] paramClasses = methods[i].getParameterTypes();
					Object[] paramObjs = convert(params, paramClasses);

					return methods[i].invoke(instance, paramObjs);
				}
			}

			c = c.getSuperclass();
		}

		throw new NoSuchMethodException(clazz.getName() + "." + methodName);
	}

	/**
	 * Resolves by the arguments' runtime types through a MethodInvoker built for this one call, so
	 * its method cache does not carry over to later calls.
	 */
	public static Object invokeMethod(Object obj, String methodName, Object[] params)
			throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		Class<?> clazz = null;
		Object instance = null;

		if (obj instanceof Class) {
			clazz = (Class<?>) obj;
			instance = null;
		}
		else {
			clazz = obj.getClass();
			instance = obj;
		}

		MethodInvoker invoker = new MethodInvoker(clazz);
		return invoker.invoke(instance, methodName, params);
	}

	/**
	 * 필드명을 인자로 갖는 setMethod를 실행합니다.
	 * 
	 * @param obj
	 *            객체
	 * @param paramName
	 *            필드명
	 * @param paramValue
	 *            파라미터 값
	 * @param ignore
	 *            미정의된 메소드 예외 무시여부
	 * @throws IllegalArgumentException
	 *             비정상 인자
	 * @throws IllegalAccessException
	 *             접근 거부
	 * @throws InvocationTargetException
	 *             타겟 예외
	 * @throws NoSuchMethodException
	 *             메소드 미정의
	 */
	public static void invokeSetMethod(Object obj, String paramName, Object paramValue, boolean ignore)
			throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		// Invokes the first public method whose lower-cased name equals the getSetMethodCandidate
		// result and that takes exactly one parameter, passing paramValue unconverted. With ignore
		// set, finding no such method returns quietly instead of throwing.
		Class<?> c = null;
		Object instance = null;

		if (obj instanceof Class) {
			c = (Class<?>) obj;
			instance = null;
		}
		else {
			c = obj.getClass();
			instance = obj;
		}

		Class<?> clazz = c;
		String candidateName = getSetMethodCandidate(paramName);

		while (null != c) {
			Method[] methods = c.getMethods();

			for (int i = 0, n = methods.length; i < n; i++) {
				String methodName = methods[i].getName();

				if (candidateName.equals(methodName.toLowerCase())) {
					Class<?>[] paramClasses = methods[i].getParameterTypes();

					if (1 == paramClasses.length) {
						methods[i].invoke(instance, new Object[] { paramValue });
						return;
					}
				}
			}

			c = c.getSuperclass();
		}

		if (!ignore) {
			throw new NoSuchMethodException(clazz.getName() + "." + candidateName);
		}
	}

	/**
	 * A missing setter throws here because ignore is false. An argument whose static type is
	 * String selects the String overload below instead.
	 */
	public static void invokeSetMethod(Object obj, String paramName, Object paramValue)
			throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		invokeSetMethod(obj, paramName, paramValue, false);
	}

	/**
	 * Uses the same lookup but first converts the string to the setter's parameter type, so "42"
	 * becomes Integer 42 for setAge(int). A missing setter always throws.
	 */
	public static void invokeSetMethod(Object obj, String paramName, String paramValue)
			throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		Class<?> c = null;
		Object instance = null;

		if (obj instanceof Class) {
			c = (Class<?>) obj;
			instance = null;
		}
		else {
			c = obj.getClass();
			instance = obj;
		}

		Class<?> clazz = c;
		String candidateName = getSetMethodCandidate(paramName);

		while (null != c) {
			Method[] methods = c.getMethods();

			for (int i = 0, n = methods.length; i < n; i++) {
				String methodName = methods[i].getName();

				if (candidateName.equals(methodName.toLowerCase())) {
					Class<?>[] paramClasses = methods[i].getParameterTypes();

					if (1 == paramClasses.length) {
						Object paramObj = convert(paramValue, paramClasses[0]);
						methods[i].invoke(instance, new Object[] { paramObj });
						return;
					}
				}
			}

			c = c.getSuperclass();
		}

		throw new NoSuchMethodException(clazz.getName() + "." + candidateName);
	}

	/**
	 * Matches a public no-argument method whose lower-cased name equals "get" plus the field name
	 * with underscores removed and lower-cased. Accessibility is forced on for the call and then
	 * set back to its earlier value.
	 */
	public static Object invokeGetMethod(Object obj, String paramName) throws IllegalArgumentException,
			IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		Class<?> c = null;
		Object instance = null;

		if (obj instanceof Class) {
			c = (Class<?>) obj;
			instance = null;
		}
		else {
			c = obj.getClass();
			instance = obj;
		}

		Class<?> clazz = c;
		String candidateName = getGetMethodCandidate(paramName);

		while (null != c) {
			Method[] methods = c.getMethods();

			for (int i = 0, n = methods.length; i < n; i++) {
				String methodName = methods[i].getName();

				if (candidateName.equals(methodName.toLowerCase())) {
					Class<?>[] paramClasses = methods[i].getParameterTypes();

					if (0 == paramClasses.length) {
						boolean bAccessible = methods[i].isAccessible();
						methods[i].setAccessible(true);
						Object retObj = methods[i].invoke(instance);
						methods[i].setAccessible(bAccessible);

						return retObj;
					}
				}
			}

			c = c.getSuperclass();
		}

		throw new NoSuchMethodException(clazz.getName() + "#" + candidateName);
	}

	/**
	 * Setting is best effort: a missing setter is ignored silently, other reflection failures
	 * print a stack trace, and nothing is thrown. The value is passed unconverted.
	 */
	public static void setValue(Object model, String key, Object value) {
		try {
			JavaUtils.invokeSetMethod(model, key, value);
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		catch (NoSuchMethodException e) {
		}
	}

	/**
	 * Returns null both on failure and for a null property, so the two cannot be told apart.
	 */
	public static Object getValue(Object model, String key) {
		try {
			return JavaUtils.invokeGetMethod(model, key);
		}
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		catch (NoSuchMethodException e) {
		}

		return null;
	}

	/** Tracks which native libraries have been loaded. **/
	private final static Collection<String> LOADED_LIBRARIES = new HashSet<String>();

	/** Loads the JNI library ensuring that the step is done only once. */
	public static void loadLibrary(final String name) {
		// A name is added only after System.loadLibrary returns, so a load that throws is not
		// recorded and can be tried again.
		if (LOADED_LIBRARIES.contains(name)) {
			return;
		}

		System.loadLibrary(name);
		LOADED_LIBRARIES.add(name);
	}
}
