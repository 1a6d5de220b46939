package com.fr.report.web.ui;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A named combo box: the user chooses one of its values, which are kept in their order.
 */
public class CombWidgetConfig implements WidgetConfig {
	private List<String> values = new ArrayList<String>();

	public String[] getValues() {
		// A new array, so changing it leaves the config's values unchanged.
		return values.toArray(new String[values.size()]);
	}

	public void setValues(String[] values) {
		this.values = new ArrayList<String>(Arrays.asList(values));
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			// The attribute pass comes before the Value children, so values from an earlier read
			// are dropped here.
			values.clear();
		} else if ("Value".equals(reader.getTagName())) {
			String value = reader.getElementValue();
			// An empty Value element reads as "", so the list never holds null.
			values.add(value == null ? "" : value);
		}
	}

	/**
	 * Writes each value as a &lt;Value&gt; element.
	 */
	public void writeXML(XMLPrintWriter writer) {
		for (int i = 0; i < values.size(); i++) {
			writer.startTAG("Value").textNode(values.get(i)).end();
		}
	}

	public Object clone() throws CloneNotSupportedException {
		CombWidgetConfig cloned = (CombWidgetConfig) super.clone();
		// Strings cannot change, so copying the list is enough for a full copy.
		cloned.values = new ArrayList<String>(values);
		return cloned;
	}
}
