package com.fr.base.core.html;

/**
 * A piece of an HTML page that writes itself.
 */
public interface Html {

	/**
	 * The piece as HTML text.
	 */
	public String toHtml();
}
