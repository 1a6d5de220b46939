package com.fr.chart.plot;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.chart.ChartXMLUtils;
import com.fr.chart.math.Plot3D;

/**
 * A three-dimensional bar (column) plot, with the depth gap between series.
 */
public class Bar3DPlot extends BarPlot implements Plot3D {
	/**
	 * 1 makes the gap as wide as one bar.
	 */
	private double seriesIntervalPercent = 1;

	public Bar3DPlot() {
	}

	/**
	 * The depth gap between series, as a share of a bar's width (0 to 5).
	 */
	public double getSeriesIntervalPercent() {
		return seriesIntervalPercent;
	}

	public void setSeriesIntervalPercent(double seriesIntervalPercent) {
		this.seriesIntervalPercent = seriesIntervalPercent;
	}

	protected void writeAttributes(XMLPrintWriter writer) {
		super.writeAttributes(writer);
		writer.attr("seriesInterval", seriesIntervalPercent);
	}

	protected void readAttributes(XMLableReader reader) {
		super.readAttributes(reader);
		// A missing attribute keeps the current value, which is 1 on a new plot.
		seriesIntervalPercent = ChartXMLUtils.readDouble(reader, "seriesInterval", seriesIntervalPercent);
	}
}
