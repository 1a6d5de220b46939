/*
 * Holds a user function's name, implementing class name and description as plain mutable fields,
 * and moves them to and from one FunctionDef element whose name, class and description attributes
 * carry them.
 */
package com.fr.base;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * A function of the user's own that formulas may call: its name, the class that implements it and
 * a description.
 */
public class FunctionDef implements Nameable, XMLable {
	private String name;
	private String className;
	private String description;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void readXML(XMLableReader reader) {
		// Only the attribute step of the reading is used, and each of the three fields is replaced
		// by its attribute's value.
		if (reader.isAttr()) {
			name = reader.getAttr("name");
			className = reader.getAttr("class");
			description = reader.getAttr("description");
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("FunctionDef").attr("name", name).attr("class", className).attr("description", description).end();
	}

	/**
	 * Object.clone copies the three String references, which is enough as Strings do not change.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
