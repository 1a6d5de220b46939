package com.fr.report.web;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * A named link of a cell, opened when the cell is clicked on the web. Each kind writes its own
 * attributes and children inside the &lt;Hyperlink class="..."&gt; element, after the name.
 */
public abstract class Hyperlink implements XMLable {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Subclasses call this first, then read their own attributes on the same pass.
	 */
	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			name = reader.getAttr("name");
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		// Written first, so the name comes before every subclass attribute.
		writer.attr("name", name);
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
