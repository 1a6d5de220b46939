package com.fr.chart.plot;

import com.fr.base.Style;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * A pie: one slice per category, starting at an angle, the slices pulled apart by a share of the
 * radius.
 */
public class PiePlot extends Plot {
	private int startAngle = 0;
	private int separatePercent = 0;

	public PiePlot() {
	}

	/**
	 * The angle the first slice starts at, in degrees (0 to 360).
	 */
	public int getStartAngle() {
		return startAngle;
	}

	public void setStartAngle(int startAngle) {
		this.startAngle = startAngle;
	}

	/**
	 * How far the slices are pulled apart, in percent of the radius.
	 */
	public int getSeparatePercent() {
		return separatePercent;
	}

	public void setSeparatePercent(int separatePercent) {
		this.separatePercent = separatePercent;
	}

	protected void writeAttributes(XMLPrintWriter writer) {
		// The percentage is written as "separate", not under the field name; readAttributes reads
		// the same key.
		writer.attr("startAngle", startAngle).attr("separate", separatePercent);
	}

	protected void readAttributes(XMLableReader reader) {
		// The fallback is a fixed 0, not the value held before reading.
		startAngle = Style.readInt(reader, "startAngle", 0);
		separatePercent = Style.readInt(reader, "separate", 0);
	}
}
