package com.fr.report.script.core;

import java.util.Arrays;

/**
 * An array value of the report's formulas, holding its elements in order.
 */
public class FArray {
	private Object[] elements;

	/**
	 * An array of these elements; null gives an empty array.
	 */
	public FArray(Object[] elements) {
		// Null becomes an empty array, so length() gives 0.
		this.elements = elements == null ? new Object[0] : elements;
	}

	/**
	 * The count of the elements.
	 */
	public int length() {
		return elements.length;
	}

	/**
	 * The element at the index, from 0.
	 */
	public Object elementAt(int index) {
		// An index outside 0..length()-1 throws ArrayIndexOutOfBoundsException.
		return elements[index];
	}

	/**
	 * The elements between brackets, separated by commas.
	 */
	public String toString() {
		// For elements 1 and "a" this gives "[1, a]".
		return Arrays.toString(elements);
	}
}
