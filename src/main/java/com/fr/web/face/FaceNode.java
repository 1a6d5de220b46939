/*
 * Holds one level of the face tree and reads and writes it as nested FaceNode elements, so a whole
 * tree round-trips through XML by recursion. readXML runs once per child element: a NodeDef
 * element sets the definition, a FaceNode element becomes a new child read in turn, and other tags
 * are ignored.
 */
package com.fr.web.face;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.io.xml.ReportXMLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the face tree: its definition (none for the root) and its child nodes in order.
 */
public class FaceNode implements XMLable {
	private NodeDef nodeDef;
	private List<FaceNode> children = new ArrayList<FaceNode>();

	public NodeDef getNodeDef() {
		return nodeDef;
	}

	public void setNodeDef(NodeDef nodeDef) {
		this.nodeDef = nodeDef;
	}

	public int getChildCount() {
		return children.size();
	}

	public FaceNode getChild(int index) {
		return children.get(index);
	}

	public void addChild(FaceNode child) {
		children.add(child);
	}

	public void clearChildren() {
		children.clear();
	}

	public void readXML(XMLableReader reader) {
		if (reader.isChildNode() && "NodeDef".equals(reader.getTagName())) {
			nodeDef = ReportXMLUtils.readXMLable(reader, NodeDef.class);
		} else if (reader.isChildNode() && "FaceNode".equals(reader.getTagName())) {
			FaceNode child = new FaceNode();
			reader.readXMLObject(child);
			// Children are appended in element order, and writeXML walks the list in that order,
			// so the order survives a round trip.
			children.add(child);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("FaceNode");
		ReportXMLUtils.writeXMLable(writer, "NodeDef", null, nodeDef);
		for (int i = 0; i < children.size(); i++) {
			children.get(i).writeXML(writer);
		}
		writer.end();
	}

	/**
	 * A copy with copies of the definition and the children.
	 */
	public Object clone() throws CloneNotSupportedException {
		FaceNode cloned = (FaceNode) super.clone();
		cloned.nodeDef = nodeDef == null ? null : (NodeDef) nodeDef.clone();
		// super.clone leaves the list shared, so without a new list, adding cloned children would
		// also change the original.
		cloned.children = new ArrayList<FaceNode>();
		for (int i = 0; i < children.size(); i++) {
			cloned.children.add((FaceNode) children.get(i).clone());
		}
		return cloned;
	}
}
