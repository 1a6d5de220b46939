/*
 * A node of the organisation tree: a name, an ID and a description, plus an ordered list of child
 * Org nodes of any Org implementation. readXML rebuilds the node from its attributes and one child
 * per Org element. writeXML emits the id and description and hands each child to
 * ReportXMLUtils.writeXMLable. clone copies the whole subtree.
 */
package com.fr.privilege.user.embed;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.io.xml.ReportXMLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The organisation kept in privilege.xml. Written like ReportXMLUtils.writeXMLable expects: its
 * attributes name, id and description, and each child as an &lt;Org class="..."&gt; element.
 */
public class DefaultOrg implements Org {
	private String name;
	private String id;
	private String description;
	/**
	 * Never holds null, because addChild drops it.
	 */
	private List<Org> children = new ArrayList<Org>();

	public DefaultOrg() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getChildCount() {
		return children.size();
	}

	public Org getChild(int i) {
		return children.get(i);
	}

	public void clearChildren() {
		children.clear();
	}

	public void addChild(Org child) {
		if (child != null) {
			children.add(child);
		}
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			name = reader.getAttr("name");
			id = reader.getAttr("id");
			description = reader.getAttr("description");
			// Children are cleared at the start tag so that re-reading the same object does not
			// append to the old children.
			children.clear();
		} else if ("Org".equals(reader.getTagName())) {
			// ReportXMLUtils builds each child from its element, so a child may be any Org. A null
			// result is dropped by addChild.
			addChild(ReportXMLUtils.readXMLable(reader, Org.class));
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.attr("id", id).attr("description", description);
		for (int i = 0; i < children.size(); i++) {
			ReportXMLUtils.writeXMLable(writer, "Org", children.get(i).getName(), children.get(i));
		}
	}

	/**
	 * A copy whose children are copies too.
	 */
	public Object clone() throws CloneNotSupportedException {
		DefaultOrg cloned = (DefaultOrg) super.clone();
		// A fresh list is needed because super.clone would share this node's list.
		cloned.children = new ArrayList<Org>();
		for (int i = 0; i < children.size(); i++) {
			cloned.children.add((Org) children.get(i).clone());
		}
		return cloned;
	}

	public String toString() {
		// Null when the node has no name.
		return name;
	}
}
