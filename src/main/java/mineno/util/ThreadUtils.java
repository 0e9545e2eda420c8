/*
 * Sleeps only for a positive duration and swallows interruption, returning early.
 */
package mineno.util;

public class ThreadUtils {
	private ThreadUtils() {

	}

	public static void trySleep(long millis) {
		try {
			if (0 < millis)
				Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Ignored
		}
	}
}
