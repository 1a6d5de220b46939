/*
 * Keeps the dictionary of one tree layer and writes it inside a "TreeNodeAttr" element. readXML
 * picks it up from the matching child element, and clone copies it.
 */
package com.fr.data.impl;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.data.Dictionary;
import com.fr.report.io.xml.ReportXMLUtils;

/**
 * A layer of a tree widget: the dictionary that gives its nodes (with its filter condition).
 */
public class TreeNodeAttr implements XMLable {
	private Dictionary dictionary;

	public Dictionary getDictionary() {
		return dictionary;
	}

	public void setDictionary(Dictionary dictionary) {
		this.dictionary = dictionary;
	}

	public void readXML(XMLableReader reader) {
		// Child elements with any other tag are ignored, so the dictionary stays as it was.
		if (reader.isChildNode() && Dictionary.XML_TAG.equals(reader.getTagName())) {
			dictionary = ReportXMLUtils.readXMLable(reader, Dictionary.class);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("TreeNodeAttr");
		ReportXMLUtils.writeXMLable(writer, Dictionary.XML_TAG, null, dictionary);
		writer.end();
	}

	public Object clone() throws CloneNotSupportedException {
		// super.clone copies only the reference, so the dictionary is cloned as well. The copy
		// then holds its own dictionary object instead of sharing this one, and a null dictionary
		// stays null.
		TreeNodeAttr cloned = (TreeNodeAttr) super.clone();
		if (dictionary != null) {
			cloned.dictionary = (Dictionary) dictionary.clone();
		}
		return cloned;
	}
}
