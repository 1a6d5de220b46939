package com.fr.report.highlight;

import com.fr.base.Style;
import com.fr.base.XMLable;

/**
 * A conditional format of a cell: when its condition holds for the cell's value, it changes the
 * cell's style.
 */
public interface Highlight extends XMLable {

	/**
	 * The style the cell shows with this value: the style changed when the condition holds, else
	 * the style as it is.
	 */
	public Style apply(Object value, Style style);

	/**
	 * Public, so HighlightGroup can copy each highlight through this interface.
	 */
	public Object clone() throws CloneNotSupportedException;
}
