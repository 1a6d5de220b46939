/*
 * Holds the dictionary that gives the shown value of each of a data set's values, and writes it
 * inside a Semantic element of its own. Reading takes the dictionary from a Dictionary child of
 * that element. Cloning copies the dictionary, so the copy can be changed apart from the original.
 */
package com.fr.data;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.io.xml.ReportXMLUtils;

/**
 * What the values of a data set mean: the dictionary that gives the shown value of each actual
 * value.
 */
public class Semantic implements XMLable {
	public static final String XML_TAG = "Semantic";

	private Dictionary dictionary;

	public Dictionary getDictionary() {
		return dictionary;
	}

	public void setDictionary(Dictionary dictionary) {
		this.dictionary = dictionary;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isChildNode() && Dictionary.XML_TAG.equals(reader.getTagName())) {
			dictionary = ReportXMLUtils.readXMLable(reader, Dictionary.class);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		// The Semantic element is opened here, so a caller such as
		// AbstractTableData.writeCommonXML calls this without opening a tag of its own.
		writer.startTAG(XML_TAG);
		ReportXMLUtils.writeXMLable(writer, Dictionary.XML_TAG, null, dictionary);
		writer.end();
	}

	public Object clone() throws CloneNotSupportedException {
		Semantic cloned = (Semantic) super.clone();
		if (dictionary != null) {
			cloned.dictionary = (Dictionary) dictionary.clone();
		}
		return cloned;
	}
}
