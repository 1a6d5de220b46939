package com.fr.web.face;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * What one node of the report server's start page (the face tree) is: a folder, a URL, view
 * reportlets, a write reportlet or a scheduled task's result, under a name.
 */
public abstract class NodeDef implements XMLable {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void readXML(XMLableReader reader) {
		// Only the attribute pass sets the name; child elements are left to subclasses, which call
		// this first.
		if (reader.isAttr()) {
			name = reader.getAttr("nodeName");
		}
	}

	/**
	 * Writes the attributes of the open element: the name; a subclass adds its own after it.
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.attr("nodeName", name);
	}

	/**
	 * A shallow copy; subclasses copy their own lists and objects.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
