package com.fr.base.xml;

import com.fr.base.XMLable;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes XML element by element: startTAG opens an element, attr adds to the element just opened,
 * textNode writes its text and end closes the innermost open element. Calls chain.
 */
public class XMLPrintWriter {
	private final PrintWriter out;
	private final List<String> openTags = new ArrayList<String>();
	// the start tag is still open for attributes
	private boolean tagOpen = false;
	/**
	 * The innermost open element has text, so its end tag follows the text on the same line.
	 */
	private boolean hasText = false;

	private XMLPrintWriter(Writer writer) {
		this.out = new PrintWriter(writer);
	}

	public static XMLPrintWriter create(OutputStream out) {
		XMLPrintWriter writer = new XMLPrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
		// Only the stream form writes the declaration; the Writer form starts directly with the
		// first element.
		writer.out.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		return writer;
	}

	public static XMLPrintWriter create(Writer writer) {
		return new XMLPrintWriter(writer);
	}

	/** What the object writes, inside an element: two objects that write the same are alike. */
	public static String toXML(XMLable object) {
		StringWriter out = new StringWriter();
		// The Writer form writes no declaration, so the string holds only what the object writes
		// inside T.
		XMLPrintWriter writer = create(out);
		// The object's writeXML may call attr at once, which needs an open start tag; T gives it
		// one.
		writer.startTAG("T");
		object.writeXML(writer);
		writer.end();
		writer.flush();
		return out.toString();
	}

	public XMLPrintWriter startTAG(String tag) {
		// Any parent start tag still open for attributes gets its '>' before the child is written.
		closeStartTag();
		out.print('\n');
		indent(openTags.size());
		out.print('<');
		out.print(tag);
		openTags.add(tag);
		tagOpen = true;
		hasText = false;
		return this;
	}

	/**
	 * Adds an attribute to the element just opened; a null value adds nothing.
	 */
	public XMLPrintWriter attr(String name, String value) {
		// Once text or a child has been written, the start tag is closed, and an attribute here
		// would land in the wrong place.
		if (!tagOpen) {
			throw new IllegalStateException("No start tag is open for the attribute " + name);
		}
		if (value != null) {
			out.print(' ');
			out.print(name);
			out.print("=\"");
			out.print(escape(value, true));
			out.print('"');
		}
		return this;
	}

	public XMLPrintWriter attr(String name, boolean value) {
		return attr(name, String.valueOf(value));
	}

	public XMLPrintWriter attr(String name, int value) {
		return attr(name, String.valueOf(value));
	}

	public XMLPrintWriter attr(String name, long value) {
		return attr(name, String.valueOf(value));
	}

	public XMLPrintWriter attr(String name, double value) {
		return attr(name, String.valueOf(value));
	}

	/**
	 * Writes the text of the element just opened; null writes nothing.
	 */
	public XMLPrintWriter textNode(String text) {
		if (text == null) {
			return this;
		}
		closeStartTag();
		out.print(escape(text, false));
		hasText = true;
		return this;
	}

	public XMLPrintWriter end() {
		// Ending with no element open throws IndexOutOfBoundsException from the list.
		String tag = openTags.remove(openTags.size() - 1);
		// An element with neither text nor children is written self-closed, for example <A
		// x="1"/>.
		if (tagOpen) {
			out.print("/>");
			tagOpen = false;
		} else {
			// After child elements, the end tag goes on its own line at the element's depth; after
			// text, it goes right after the text.
			if (!hasText) {
				out.print('\n');
				indent(openTags.size());
			}
			out.print("</");
			out.print(tag);
			out.print('>');
		}
		// The enclosing element now has a child, so its own end tag will go on a new line.
		hasText = false;
		return this;
	}

	public void flush() {
		out.flush();
	}

	public void close() {
		out.print('\n');
		out.close();
	}

	private void closeStartTag() {
		if (tagOpen) {
			out.print('>');
			tagOpen = false;
		}
	}

	private void indent(int depth) {
		for (int i = 0; i < depth; i++) {
			out.print("  ");
		}
	}

	/**
	 * The text with the characters XML gives a meaning escaped; in an attribute value also the
	 * quote and the line breaks and tabs.
	 */
	public static String escape(String text, boolean inAttr) {
		// A null text throws NullPointerException; attr and textNode check for null before calling
		// this.
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '<') {
				sb.append("&lt;");
			} else if (c == '>') {
				sb.append("&gt;");
			} else if (c == '&') {
				sb.append("&amp;");
			} else if (c == '"' && inAttr) {
				sb.append("&quot;");
			} else if ((c == '\n' || c == '\r' || c == '\t') && inAttr) {
				// For example, a newline becomes "&#10;", so a parser does not normalise it into a
				// space inside the attribute value.
				sb.append("&#").append((int) c).append(';');
			} else if (c == '\r') {
				// Text keeps literal newlines but escapes '\r', because parsers turn "\r\n" and a
				// lone '\r' into '\n'.
				sb.append("&#13;");
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
