package com.fr.cell.core;

import javax.swing.border.Border;

/**
 * The borders the designer's panes use.
 */
public class Borders {

	/**
	 * Holds only static factory methods, so it is never instantiated.
	 */
	private Borders() {
	}

	/**
	 * A line on the sides of the mask (1 top, 2 left, 4 bottom, 8 right), see ModLineBorder.
	 */
	public static Border createModLineBorder(int modifiers) {
		return new ModLineBorder(modifiers);
	}
}
