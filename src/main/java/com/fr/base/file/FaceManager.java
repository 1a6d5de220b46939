package com.fr.base.file;

import com.fr.base.XMLFileManager;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.web.face.FaceNode;

/**
 * The report server's start page (its face): a tree of folders, URLs and reportlets, kept in
 * face.xml in the env's resources; no tree (null root) when none is defined.
 */
public class FaceManager extends XMLFileManager {
	public static final String FILE_NAME = "face.xml";

	private FaceNode rootFaceNode;

	public String fileName() {
		return FILE_NAME;
	}

	public FaceNode getRootFaceNode() {
		return rootFaceNode;
	}

	public void setRootFaceNode(FaceNode rootFaceNode) {
		this.rootFaceNode = rootFaceNode;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isChildNode() && "FaceNode".equals(reader.getTagName())) {
			// A fresh node each time, so a second FaceNode element replaces the tree instead of
			// merging into it.
			rootFaceNode = new FaceNode();
			reader.readXMLObject(rootFaceNode);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("FaceManager");
		// With no tree, an empty FaceManager element is written, which reads back as a null root.
		if (rootFaceNode != null) {
			rootFaceNode.writeXML(writer);
		}
		writer.end();
	}

	/**
	 * A copy with a copy of the tree.
	 */
	public Object clone() throws CloneNotSupportedException {
		FaceManager cloned = (FaceManager) super.clone();
		// The tree is cloned too, so the copy and this manager share no nodes.
		cloned.rootFaceNode = rootFaceNode == null ? null : (FaceNode) rootFaceNode.clone();
		return cloned;
	}
}
