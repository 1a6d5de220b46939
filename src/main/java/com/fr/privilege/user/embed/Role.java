package com.fr.privilege.user.embed;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * A role of the embedded users, by name, with a description. A role shows as its name.
 */
public class Role implements XMLable {
	private String name;
	private String description;

	public Role() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Only the attributes of the Role element are read; child elements are ignored, and an
	 * attribute that is not there leaves its field as the reader returns it.
	 */
	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			name = reader.getAttr("name");
			description = reader.getAttr("description");
		}
	}

	/**
	 * Writes a &lt;Role name="..." description="..."&gt; element.
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("Role").attr("name", name).attr("description", description).end();
	}

	/**
	 * Both fields are strings, which are immutable, so the shallow copy from Object.clone shares
	 * nothing that can change.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Null when no name is set.
	 */
	public String toString() {
		return name;
	}
}
