package com.fr.base.core.html;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An HTML element: its name, its CSS properties (written as its style attribute, in the order they
 * were set) and the pieces inside it. The calls chain.
 */
public class Tag implements Html {
	private String name;
	/**
	 * A LinkedHashMap keeps properties in the order first set. Setting one again keeps its place.
	 */
	private Map<String, String> css = new LinkedHashMap<String, String>();
	private List<Html> subs = new ArrayList<Html>();

	/**
	 * An empty element of that name, such as "div".
	 */
	public Tag(String name) {
		this.name = name;
	}

	/**
	 * Sets the CSS property; a null value removes it.
	 */
	public Tag css(String property, String value) {
		if (value == null) {
			css.remove(property);
		} else {
			css.put(property, value);
		}
		return this;
	}

	/**
	 * Adds the piece inside the element, after the others; null adds nothing.
	 */
	public Tag sub(Html html) {
		if (html != null) {
			subs.add(html);
		}
		return this;
	}

	/**
	 * The element with its style attribute and the pieces inside it.
	 */
	public String toHtml() {
		StringBuffer sb = new StringBuffer();
		sb.append('<').append(name);
		if (!css.isEmpty()) {
			sb.append(" style=\"");
			for (Iterator<Map.Entry<String, String>> it = css.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, String> entry = it.next();
				// Names and values are escaped, so a quote in a value can not end the style
				// attribute early.
				sb.append(TextHtml.escape(entry.getKey())).append(':').append(TextHtml.escape(entry.getValue()));
				// Semicolons go only between properties. color=red, width=1px gives
				// style="color:red;width:1px".
				if (it.hasNext()) {
					sb.append(';');
				}
			}
			sb.append('"');
		}
		// The element is always closed, even with nothing inside it.
		sb.append('>');
		for (int i = 0; i < subs.size(); i++) {
			sb.append(subs.get(i).toHtml());
		}
		sb.append("</").append(name).append('>');
		return sb.toString();
	}

	/**
	 * The same as toHtml.
	 */
	public String toString() {
		return toHtml();
	}
}
