/*
 * Holds one optional font for a chart text and writes it as an FRFont child, which readXML takes
 * back only when the reader stands on an FRFont child node. Equality and hash code follow the font
 * alone, and two null fonts count as equal.
 */
package com.fr.chart.axis;

import com.fr.base.FRFont;
import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * How a chart text (a title, a label) is written: its font.
 */
public class TextAttr implements XMLable {
	private FRFont frFont;

	public TextAttr() {
	}

	/**
	 * The font; null for the default font.
	 */
	public FRFont getFRFont() {
		return frFont;
	}

	public void setFRFont(FRFont frFont) {
		this.frFont = frFont;
	}

	public void writeXML(XMLPrintWriter writer) {
		// A null font writes nothing, so a fresh TextAttr read back from it keeps a null font.
		if (frFont != null) {
			frFont.writeXML(writer);
		}
	}

	public void readXML(XMLableReader reader) {
		if (reader.isChildNode() && "FRFont".equals(reader.getTagName())) {
			frFont = FRFont.readXML(reader);
		}
	}

	public boolean equals(Object o) {
		return o instanceof TextAttr && (frFont == null ? ((TextAttr) o).frFont == null
				: frFont.equals(((TextAttr) o).frFont));
	}

	public int hashCode() {
		return frFont == null ? 0 : frFont.hashCode();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
