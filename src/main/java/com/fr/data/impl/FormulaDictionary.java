package com.fr.data.impl;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.data.Dictionary;

/**
 * A dictionary worked out by formulas: one gives the actual values (an array), the other the shown
 * value of each.
 */
public class FormulaDictionary extends Dictionary {
	private String keyFormula;
	private String valueFormula;

	public String getKeyFormula() {
		return keyFormula;
	}

	public void setKeyFormula(String keyFormula) {
		this.keyFormula = keyFormula;
	}

	public String getValueFormula() {
		return valueFormula;
	}

	public void setValueFormula(String valueFormula) {
		this.valueFormula = valueFormula;
	}

	/**
	 * The base class reads its own part first. The formulas come only from the attributes, so a
	 * child element leaves them unchanged.
	 */
	public void readXML(XMLableReader reader) {
		super.readXML(reader);
		if (reader.isAttr()) {
			keyFormula = reader.getAttr("key");
			valueFormula = reader.getAttr("value");
		}
	}

	/**
	 * The two formulas are written as attributes under the names readXML looks for, before the
	 * base class writes its part.
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.attr("key", keyFormula).attr("value", valueFormula);
		super.writeXML(writer);
	}
}
