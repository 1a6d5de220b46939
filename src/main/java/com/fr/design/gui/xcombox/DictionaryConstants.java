package com.fr.design.gui.xcombox;

import com.fr.base.Inter;

/**
 * The choices offered for joining several selected values into one string: the delimiter put
 * between the values, and the symbols put before and after the whole string. Each array of
 * values goes with the array of display texts of the same length.
 */
public class DictionaryConstants {
	public static final String[] delimiters = {",", ";", "|", " "};
	/**
	 * A space is shown by a word because the character itself would not be seen.
	 */
	public static final String[] delimiterDisplays = {",", ";", "|", Inter.getLocText("Space")};

	// the empty string puts no symbol; start and end symbols share this list
	public static final String[] symbols = {"", "'", "\"", "[", "]", "(", ")", "{", "}"};
	/**
	 * This array is in the same order as symbols: index i of one goes with index i of the other.
	 */
	public static final String[] symbolDisplays = {Inter.getLocText("None"), "'", "\"", "[", "]", "(", ")", "{", "}"};

	private DictionaryConstants() {
	}
}
