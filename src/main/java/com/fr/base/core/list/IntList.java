package com.fr.base.core.list;

/**
 * Helpers on lists of int.
 */
public class IntList {

	private IntList() {
	}

	/** 0, 1, ..., n - 1. */
	public static int[] range(int n) {
		// A negative n gives an empty array, not an exception. range(-2) is {} and range(3) is {0,
		// 1, 2}.
		int[] range = new int[Math.max(0, n)];
		for (int i = 0; i < range.length; i++) {
			range[i] = i;
		}
		return range;
	}
}
