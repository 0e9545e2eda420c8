package mineno.util;

/**
 * Argument checks; a failed check throws IllegalArgumentException with the given message.
 */
public class Assert {
	protected Assert() {
	}

	public static void notNull(Object obj) {
		notNull(obj, "argument must not be null");
	}

	public static void notNull(Object obj, String msg) {
		isTrue(null != obj, msg);
	}

	public static void isTrue(boolean expression, String msg) {
		if (!expression) throw new IllegalArgumentException(msg);
	}

	public static void isFalse(boolean expression, String msg) {
		isTrue(!expression, msg);
	}
}
