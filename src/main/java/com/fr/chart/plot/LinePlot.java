package com.fr.chart.plot;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.chart.ChartXMLUtils;

/**
 * A category plot drawn as one line per series, with or without a marker on each value.
 */
public class LinePlot extends CategoryPlot {
	private boolean showMarker = false;

	public LinePlot() {
	}

	public boolean isShowMarker() {
		return showMarker;
	}

	public void setShowMarker(boolean showMarker) {
		this.showMarker = showMarker;
	}

	public boolean match4GUI(Plot plot) {
		// A marker makes a different chart type choice, so plots differing only in showMarker do
		// not match.
		return super.match4GUI(plot) && ((LinePlot) plot).showMarker == showMarker;
	}

	protected void writeAttributes(XMLPrintWriter writer) {
		super.writeAttributes(writer);
		writer.attr("showMarker", showMarker);
	}

	protected void readAttributes(XMLableReader reader) {
		super.readAttributes(reader);
		// A missing attribute reads as false, whatever the current value.
		showMarker = ChartXMLUtils.readBoolean(reader, "showMarker", false);
	}
}
