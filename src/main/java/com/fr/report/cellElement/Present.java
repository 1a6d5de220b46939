package com.fr.report.cellElement;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.data.Dictionary;
import com.fr.report.io.xml.ReportXMLUtils;

/**
 * How a cell's value is presented: through a data dictionary (the value is the actual value, the
 * dictionary's shown value is shown) or through a formula of the value.
 */
public class Present implements XMLable {
	private Dictionary dictionary;
	private String formula;

	public Dictionary getDictionary() {
		return dictionary;
	}

	public void setDictionary(Dictionary dictionary) {
		this.dictionary = dictionary;
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	/**
	 * Attributes give the formula and a child tag named Dictionary.XML_TAG gives the dictionary;
	 * any other child tag is ignored.
	 */
	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			formula = reader.getAttr("formula");
		} else if (Dictionary.XML_TAG.equals(reader.getTagName())) {
			dictionary = ReportXMLUtils.readXMLable(reader, Dictionary.class);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("Present").attr("formula", formula);
		// Written under Dictionary.XML_TAG, the tag that readXML matches to read it back.
		ReportXMLUtils.writeXMLable(writer, Dictionary.XML_TAG, null, dictionary);
		writer.end();
	}

	public Object clone() throws CloneNotSupportedException {
		// The dictionary is cloned, so editing the copy's dictionary leaves this one as it is; the
		// formula is an immutable String and can be shared.
		Present cloned = (Present) super.clone();
		if (dictionary != null) {
			cloned.dictionary = (Dictionary) dictionary.clone();
		}
		return cloned;
	}
}
