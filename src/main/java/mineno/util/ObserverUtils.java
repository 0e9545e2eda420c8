/*
 * Registers or unregisters every given Observer on each element of an array or Iterable, skipping
 * elements that are not java.util.Observable.
 */
package mineno.util;

import java.util.Observable;
import java.util.Observer;

public class ObserverUtils {

	protected ObserverUtils() {
		// Do nothing. This class should be used statically.
	}

	/**
	 * Observable.addObserver ignores an observer that is already registered, so repeated calls do
	 * not double notifications.
	 */
	public static void addObserver(Iterable<?> observables, Observer... observers) {
		for (Observer observer : observers) {
			for (Object observable : observables) {
				if (observable instanceof Observable)
					((Observable) observable).addObserver(observer);
			}
		}
	}

	public static void addObserver(Object[] observables, Observer... observers) {
		for (Observer observer : observers) {
			for (Object observable : observables) {
				if (observable instanceof Observable)
					((Observable) observable).addObserver(observer);
			}
		}
	}
	/**
	 * deleteObserver does nothing for an observer that was never added, so a removal needs no
	 * matching add.
	 */
	public static void removeObserver(Iterable<?> observables, Observer... observers) {
		for (Observer observer : observers) {
			for (Object observable : observables) {
				if (observable instanceof Observable)
					((Observable) observable).deleteObserver(observer);
			}
		}
	}

	public static void removeObserver(Object[] observables, Observer... observers) {
		for (Observer observer : observers) {
			for (Object observable : observables) {
				if (observable instanceof Observable)
					((Observable) observable).deleteObserver(observer);
			}
		}
	}
}
