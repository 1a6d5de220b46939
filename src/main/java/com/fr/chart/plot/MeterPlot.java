/*
 * Keeps one MeterStyle, written as a MeterStyle child tag and rebuilt from that tag when read.
 * clone gives the copy its own style, so the two can be edited apart.
 */
package com.fr.chart.plot;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * A meter: a dial whose needle shows the first value.
 */
public class MeterPlot extends Plot {
	private static final String STYLE_TAG = "MeterStyle";

	private MeterStyle meterStyle = new MeterStyle();

	public MeterPlot() {
	}

	/**
	 * The look of the dial; never null.
	 */
	public MeterStyle getMeterStyle() {
		return meterStyle;
	}

	protected void writeChildren(XMLPrintWriter writer) {
		writer.startTAG(STYLE_TAG);
		meterStyle.writeXML(writer);
		writer.end();
	}

	protected void readChild(XMLableReader reader) {
		if (STYLE_TAG.equals(reader.getTagName())) {
			// A fresh MeterStyle is filled here, so settings absent from the tag do not carry over
			// from the previous style.
			meterStyle = new MeterStyle();
			reader.readXMLObject(meterStyle);
		}
	}

	public Object clone() throws CloneNotSupportedException {
		MeterPlot cloned = (MeterPlot) super.clone();
		cloned.meterStyle = (MeterStyle) meterStyle.clone();
		return cloned;
	}
}
