/*
 * Holds a dictionary of key and shown-value pairs, kept in the order they were added. Each pair is
 * a two-element array, and keys are neither checked for repeats nor for null. writeXML saves each
 * pair as a KV element, and readXML turns each KV element back into one pair. clone copies the
 * list, so pairs added to the copy do not reach the original.
 */
package com.fr.data.impl;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;
import com.fr.data.Dictionary;
import com.fr.report.io.xml.ReportXMLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A dictionary of pairs typed in: each an actual value and its shown value.
 */
public class CustomDictionary extends Dictionary {
	private List<Object[]> pairs = new ArrayList<Object[]>();

	public void addKeyValue(Object key, Object value) {
		pairs.add(new Object[] {key, value});
	}

	public int getKeyValueCount() {
		return pairs.size();
	}

	public Object getKey(int index) {
		return pairs.get(index)[0];
	}

	public Object getValue(int index) {
		return pairs.get(index)[1];
	}

	public void readXML(XMLableReader reader) {
		super.readXML(reader);
		// Only a KV child element becomes a pair; everything else is left to the parent's readXML,
		// which is called just above.
		if (reader.isChildNode() && "KV".equals(reader.getTagName())) {
			final List<Object> read = new ArrayList<Object>();
			reader.readXMLObject(new XMLReadable() {
				public void readXML(XMLableReader child) {
					// Each child of KV adds one entry, in document order and whatever its tag, so
					// the first child is the key and the second the value. The entry is the value
					// read from that child's own child node (the last one if there are several),
					// or null if it has none.
					if (child.isChildNode()) {
						final Object[] value = new Object[1];
						child.readXMLObject(new XMLReadable() {
							public void readXML(XMLableReader valueReader) {
								if (valueReader.isChildNode()) {
									value[0] = ReportXMLUtils.readValue(valueReader);
								}
							}
						});
						read.add(value[0]);
					}
				}
			});
			// Missing children become null, so a KV with one child gives (key, null); any child
			// after the second is ignored.
			addKeyValue(read.size() > 0 ? read.get(0) : null, read.size() > 1 ? read.get(1) : null);
		}
	}

	/**
	 * Writes each pair as &lt;KV&gt; holding a &lt;K&gt; and a &lt;V&gt; element.
	 */
	public void writeXML(XMLPrintWriter writer) {
		super.writeXML(writer);
		for (int i = 0; i < pairs.size(); i++) {
			writer.startTAG("KV").startTAG("K");
			ReportXMLUtils.writeValue(writer, pairs.get(i)[0]);
			writer.end().startTAG("V");
			ReportXMLUtils.writeValue(writer, pairs.get(i)[1]);
			writer.end().end();
		}
	}

	public Object clone() throws CloneNotSupportedException {
		CustomDictionary cloned = (CustomDictionary) super.clone();
		cloned.pairs = new ArrayList<Object[]>(pairs);
		return cloned;
	}
}
