/*
 * A tree widget with one TreeAttr for the root and a list of TreeNodeAttr layers, from the top
 * layer down. After the widget's attributes, readXML and writeXML use a TreeAttr child and a
 * Layers child that wraps one element per layer. equals compares the written XML, and clone copies
 * each part so the copy shares no settings object.
 */
package com.fr.report.web.ui;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;
import com.fr.data.impl.TreeAttr;
import com.fr.data.impl.TreeNodeAttr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A tree to choose values from: the root settings, and the layers of nodes from the top down, each
 * given by its dictionary.
 */
public class TreeEditor extends Widget {
	private TreeAttr treeAttr = new TreeAttr();
	private List<TreeNodeAttr> layers = new ArrayList<TreeNodeAttr>();

	public TreeAttr getTreeAttr() {
		return treeAttr;
	}

	public void setTreeAttr(TreeAttr treeAttr) {
		this.treeAttr = treeAttr;
	}

	public TreeNodeAttr[] getLayers() {
		return layers.toArray(new TreeNodeAttr[layers.size()]);
	}

	public void setLayers(TreeNodeAttr[] layers) {
		this.layers = new ArrayList<TreeNodeAttr>(Arrays.asList(layers));
	}

	/**
	 * Equal when both write the same settings.
	 */
	public boolean equals(Object o) {
		// Compares the full XML of both editors, so the name, the disabled flag, the tree settings
		// and every layer all count. The instanceof check gives false for null.
		return o instanceof TreeEditor && XMLPrintWriter.toXML(this).equals(XMLPrintWriter.toXML((TreeEditor) o));
	}

	public Object clone() throws CloneNotSupportedException {
		// Widget.clone only copies fields, so the tree settings and each layer are cloned here to
		// keep edits to the copy off this editor.
		TreeEditor cloned = (TreeEditor) super.clone();
		cloned.treeAttr = (TreeAttr) treeAttr.clone();
		cloned.layers = new ArrayList<TreeNodeAttr>();
		for (int i = 0; i < layers.size(); i++) {
			cloned.layers.add((TreeNodeAttr) layers.get(i).clone());
		}
		return cloned;
	}

	public void readXML(XMLableReader reader) {
		super.readXML(reader);
		if (reader.isChildNode() && "TreeAttr".equals(reader.getTagName())) {
			// A new TreeAttr for each element, replacing the default one rather than reading into
			// it.
			treeAttr = new TreeAttr();
			reader.readXMLObject(treeAttr);
		} else if (reader.isChildNode() && "Layers".equals(reader.getTagName())) {
			// Cleared first, so a Layers element replaces the layers held; each of its child
			// elements then becomes one layer, in order.
			layers.clear();
			reader.readXMLObject(new XMLReadable() {
				public void readXML(XMLableReader child) {
					if (child.isChildNode()) {
						TreeNodeAttr layer = new TreeNodeAttr();
						child.readXMLObject(layer);
						layers.add(layer);
					}
				}
			});
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		super.writeXML(writer);
		treeAttr.writeXML(writer);
		// Layers is written even when the list is empty, and it comes after the tree settings.
		writer.startTAG("Layers");
		for (int i = 0; i < layers.size(); i++) {
			layers.get(i).writeXML(writer);
		}
		writer.end();
	}
}
