package com.fr.chart.plot;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.chart.ChartXMLUtils;

/**
 * A category plot drawn as bars, upright (columns) or horizontal, with the overlap of a
 * category's bars and the gap between categories.
 */
public abstract class BarPlot extends CategoryPlot {
	private boolean horizontal = false;
	/**
	 * 0 draws a category's bars edge to edge. A negative value leaves a gap between them.
	 */
	private double seriesOverlapPercent = 0;
	/**
	 * 1 leaves a gap of one bar width between categories.
	 */
	private double categoryIntervalPercent = 1;

	public boolean isHorizontal() {
		return horizontal;
	}

	public void setHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
	}

	/**
	 * How far the bars of a category overlap, as a share of a bar's width (-1 to 1).
	 */
	public double getSeriesOverlapPercent() {
		return seriesOverlapPercent;
	}

	public void setSeriesOverlapPercent(double seriesOverlapPercent) {
		this.seriesOverlapPercent = seriesOverlapPercent;
	}

	/**
	 * The gap between categories, as a share of a bar's width (0 to 5).
	 */
	public double getCategoryIntervalPercent() {
		return categoryIntervalPercent;
	}

	public void setCategoryIntervalPercent(double categoryIntervalPercent) {
		this.categoryIntervalPercent = categoryIntervalPercent;
	}

	public boolean match4GUI(Plot plot) {
		// The cast runs only when super.match4GUI is true, because && stops before it otherwise.
		return super.match4GUI(plot) && ((BarPlot) plot).horizontal == horizontal;
	}

	protected void writeAttributes(XMLPrintWriter writer) {
		super.writeAttributes(writer);
		writer.attr("horizontal", horizontal).attr("overlap", seriesOverlapPercent)
				.attr("categoryInterval", categoryIntervalPercent);
	}

	protected void readAttributes(XMLableReader reader) {
		super.readAttributes(reader);
		// horizontal reads as false when missing. overlap and categoryInterval keep their current
		// values.
		horizontal = ChartXMLUtils.readBoolean(reader, "horizontal", false);
		seriesOverlapPercent = ChartXMLUtils.readDouble(reader, "overlap", seriesOverlapPercent);
		categoryIntervalPercent = ChartXMLUtils.readDouble(reader, "categoryInterval", categoryIntervalPercent);
	}
}
