package com.fr.base;

/**
 * Helpers for arrays.
 */
public class ArrayUtils {

	private ArrayUtils() {
	}

	/**
	 * Whether the array is null or has no elements.
	 */
	public static boolean isEmpty(Object[] array) {
		// The null check comes first, so a null array is never read for its length.
		return array == null || array.length == 0;
	}
}
