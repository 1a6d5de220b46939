package com.fr.report.highlight;

import com.fr.base.Style;
import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.io.xml.ReportXMLUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The highlights of a cell, in their order: each whose condition holds changes the style in turn,
 * so a later one wins where two change the same part.
 */
public class HighlightGroup implements XMLable {
	private List<Highlight> highlights = new ArrayList<Highlight>();

	public HighlightGroup() {
	}

	public HighlightGroup(Highlight[] highlights) {
		// Copied into an ArrayList: Arrays.asList alone is fixed-size and backed by the caller's
		// array.
		this.highlights = new ArrayList<Highlight>(Arrays.asList(highlights));
	}

	public int size() {
		return highlights.size();
	}

	public Highlight getHighlight(int index) {
		return highlights.get(index);
	}

	/**
	 * The style the cell shows with this value, after every highlight in order.
	 */
	public Style apply(Object value, Style style) {
		for (int i = 0; i < highlights.size(); i++) {
			// Each highlight gets the style the one before it gave back.
			style = highlights.get(i).apply(value, style);
		}
		return style;
	}

	public void readXML(XMLableReader reader) {
		// Each child node is one highlight; a child read as null is dropped.
		if (reader.isChildNode()) {
			Highlight highlight = ReportXMLUtils.readXMLable(reader, Highlight.class);
			if (highlight != null) {
				highlights.add(highlight);
			}
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("HighlightGroup");
		for (int i = 0; i < highlights.size(); i++) {
			// Each highlight goes under its own "Highlight" tag, one child node each, as readXML
			// expects.
			ReportXMLUtils.writeXMLable(writer, "Highlight", null, highlights.get(i));
		}
		writer.end();
	}

	public Object clone() throws CloneNotSupportedException {
		HighlightGroup cloned = (HighlightGroup) super.clone();
		// A new list of cloned highlights, so changing either group never reaches the other.
		cloned.highlights = new ArrayList<Highlight>();
		for (int i = 0; i < highlights.size(); i++) {
			cloned.highlights.add((Highlight) highlights.get(i).clone());
		}
		return cloned;
	}
}
