package com.fr.privilege.authority;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * A role, by its name. A system role is one the server itself defines rather than one made for
 * the users; role lists leave it out unless asked for it. A role shows as its name.
 */
public class Authority implements XMLable {
	private String name;
	private boolean system;

	/**
	 * Left package-private so AuthorityAllocation.readXML can create one and fill it from the
	 * attributes.
	 */
	Authority() {
	}

	public Authority(String name) {
		this(name, false);
	}

	public Authority(String name, boolean system) {
		this.name = name;
		this.system = system;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSystem() {
		return system;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			name = reader.getAttr("name");
			// A missing system attribute reads as false. Only "true", in any case, gives a system
			// role.
			system = Boolean.valueOf(reader.getAttr("system")).booleanValue();
		}
	}

	/**
	 * Writes an &lt;Authority name="..."&gt; element, with system="true" for a system role.
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("Authority").attr("name", name);
		if (system) {
			writer.attr("system", true);
		}
		writer.end();
	}

	/**
	 * A shallow copy is enough because both fields are immutable values.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String toString() {
		return name;
	}
}
