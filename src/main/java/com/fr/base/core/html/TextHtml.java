package com.fr.base.core.html;

/**
 * Plain text in an HTML page; the characters that HTML reads as markup are escaped.
 */
public class TextHtml implements Html {
	private String text;

	/**
	 * The text as it is to be shown.
	 */
	public TextHtml(String text) {
		this.text = text;
	}

	/**
	 * The text with &amp;, &lt;, &gt; and the quotes escaped; null writes nothing.
	 */
	public String toHtml() {
		return escape(text);
	}

	/**
	 * The same as toHtml.
	 */
	public String toString() {
		return toHtml();
	}

	/**
	 * Tag uses this too, so style names and values are escaped the same way. Null gives "".
	 */
	static String escape(String text) {
		if (text == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			// The single quote is escaped too, so the result fits in an attribute quoted with
			// either mark. For example, a<b'c gives a&lt;b&#39;c.
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
