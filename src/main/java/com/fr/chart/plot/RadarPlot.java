package com.fr.chart.plot;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.chart.ChartXMLUtils;

/**
 * A radar: one spoke per category, each series a polygon across the spokes, filled, drawn as a
 * line, with markers, or a mix of those.
 */
public class RadarPlot extends Plot {
	private boolean filled = false;
	private boolean showLine = true;
	private boolean showMarker = true;

	public RadarPlot() {
	}

	public boolean isFilled() {
		return filled;
	}

	public void setIsFilled(boolean filled) {
		this.filled = filled;
	}

	public boolean isShowLine() {
		return showLine;
	}

	public void setShowLine(boolean showLine) {
		this.showLine = showLine;
	}

	public boolean isShowMarker() {
		return showMarker;
	}

	public void setShowMarker(boolean showMarker) {
		this.showMarker = showMarker;
	}

	protected void writeAttributes(XMLPrintWriter writer) {
		// Each flag falls back to its current value, so a file lacking one keeps the default:
		// unfilled, with line and markers.
		writer.attr("filled", filled).attr("showLine", showLine).attr("showMarker", showMarker);
	}

	protected void readAttributes(XMLableReader reader) {
		filled = ChartXMLUtils.readBoolean(reader, "filled", filled);
		showLine = ChartXMLUtils.readBoolean(reader, "showLine", showLine);
		showMarker = ChartXMLUtils.readBoolean(reader, "showMarker", showMarker);
	}
}
