package com.fr.base.core;

public class ComparatorUtils {

	private ComparatorUtils() {
	}

	/**
	 * Null-safe equals: two nulls are equal, a null and a non-null are not.
	 */
	public static boolean equals(Object a, Object b) {
		// Two nulls are equal; a null and a non-null never are, whichever side the null is on.
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * Null-safe order: null first, then Comparable values by compareTo (values of different kinds
	 * by their text), other values by their text.
	 */
	public static int compare(Object a, Object b) {
		if (a == null || b == null) {
			// Null sorts before any value, and two nulls compare as 0.
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		// compareTo only gets b when b is of a's class or a subclass of it. Other values are
		// compared by their text, so 10 and "9" give "10" < "9".
		if (a instanceof Comparable && a.getClass().isInstance(b)) {
			return ((Comparable) a).compareTo(b);
		}
		return String.valueOf(a).compareTo(String.valueOf(b));
	}
}
