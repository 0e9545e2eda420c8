package mineno.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 예외 추적 관련 유틸리티 클래스입니다.
 */
public class TraceUtils {
	protected TraceUtils() {
	}

	/**
	 * Returns the stack trace as printed by printStackTrace.
	 */
	public static String toString(Throwable th) {
		StringWriter writer = new StringWriter();
		th.printStackTrace(new PrintWriter(writer, true));
		return writer.toString();
	}
}
