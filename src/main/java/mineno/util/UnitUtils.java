/*
 * Renders a count of milliseconds or bytes as text in mixed units, dividing by each relative scale
 * to collect remainders from the smallest unit up. Output starts at the largest non-zero unit;
 * simple mode stops after that unit, truncating rather than rounding.
 */
package mineno.util;

import java.text.MessageFormat;
import java.util.ArrayList;

public class UnitUtils {

	protected UnitUtils() {
	}

	private static String[] TIME_UNITS = new String[] { "ms", "sec", "m", "hr", "day" };
	private static int[] TIME_RELATIVE_SCALE = new int[] { 1000, 60, 60, 24 };
	private static String[] BYTES_UNITS = new String[] { "bytes", "KB", "MB", "GB", "TB" };
	private static int[] BYTES_RELATIVE_SCALE = new int[] { 1000, 1000, 1000, 1000 };

	public static String convertTime(long milliseconds) {
		return convertTime(milliseconds, true);
	}

	public static String convertTime(long milliseconds, boolean bSimple) {
		ArrayList<Long> values = new ArrayList<Long>();
		long iter = milliseconds;
		// For 3723000 ms the remainders are 0ms, 3sec, 2m and 1hr, giving 1hr in simple mode or
		// 1hr 2m 3sec 0ms in full; zero gives an empty string.
		for (long remainder = 0, i = 0; 0 < iter && i < TIME_RELATIVE_SCALE.length; i++) {
			remainder = iter % TIME_RELATIVE_SCALE[(int) i];
			iter /= TIME_RELATIVE_SCALE[(int) i];
			values.add(remainder);
		}
		// Whatever is left after the last scale goes into the largest unit, so days have no upper
		// bound.
		values.add(iter);
		StringBuilder buffer = new StringBuilder();
		boolean bStart = false;
		for (int i = Math.min(TIME_UNITS.length, values.size()) - 1; 0 <= i; i--) {
			long value = values.get(i);
			String unit = TIME_UNITS[i];
			if (!bStart && (0L == value))
				continue;
			if (bStart) {
				if (bSimple)
					break;
				buffer.append(' ');
			}
			bStart = true;
			buffer.append(value);
			buffer.append(unit);
		}
		return buffer.toString();
	}

	public static String convertBytes(long bytes) {
		return convertBytes(bytes, true);
	}

	public static String convertBytes(long nBytes, boolean bSimple) {
		ArrayList<Long> values = new ArrayList<Long>();
		long iter = nBytes;
		for (long remainder = 0, i = 0; 0 < iter && i < BYTES_RELATIVE_SCALE.length; i++) {
			remainder = iter % BYTES_RELATIVE_SCALE[(int) i];
			iter /= BYTES_RELATIVE_SCALE[(int) i];
			values.add(remainder);
		}
		values.add(iter);
		StringBuilder buffer = new StringBuilder();
		boolean bStart = false;
		for (int i = Math.min(BYTES_UNITS.length, values.size()) - 1; 0 <= i; i--) {
			long value = values.get(i);
			String unit = BYTES_UNITS[i];
			if (!bStart && (0L == value))
				continue;
			if (bStart) {
				if (bSimple)
					break;
				buffer.append(' ');
			}
			bStart = true;
			// Steps are 1000, so 1500000 gives 1MB; MessageFormat applies locale number grouping,
			// so a value above the top unit may print as 1,234TB, unlike the plain digits in
			// convertTime.
			buffer.append(MessageFormat.format("{0}", value));
			buffer.append(unit);
		}
		return buffer.toString();
	}
}
