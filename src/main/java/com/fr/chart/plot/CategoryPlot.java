package com.fr.chart.plot;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.chart.ChartXMLUtils;

/**
 * A plot of values per category along a value axis: series side by side, stacked, or stacked to
 * 100 %. The background can be striped with a second colour.
 */
public abstract class CategoryPlot extends StripedPlot {
	private boolean stacked = false;
	/**
	 * Only meaningful together with stacked. ChartFactory sets it only on stacked plots.
	 */
	private boolean percent = false;

	protected CategoryPlot() {
	}

	public boolean isStacked() {
		return stacked;
	}

	public void setStacked(boolean stacked) {
		this.stacked = stacked;
	}

	/**
	 * Whether the stacked series are drawn as shares of 100 % of their category.
	 */
	public boolean isPercent() {
		return percent;
	}

	public void setPercent(boolean percent) {
		this.percent = percent;
	}

	public boolean match4GUI(Plot plot) {
		// Plots that differ only in stacked or percent do not match.
		return super.match4GUI(plot) && ((CategoryPlot) plot).stacked == stacked
				&& ((CategoryPlot) plot).percent == percent;
	}

	protected void writeAttributes(XMLPrintWriter writer) {
		super.writeAttributes(writer);
		writer.attr("stacked", stacked).attr("percent", percent);
	}

	protected void readAttributes(XMLableReader reader) {
		super.readAttributes(reader);
		// Missing attributes read as false, whatever the current values.
		stacked = ChartXMLUtils.readBoolean(reader, "stacked", false);
		percent = ChartXMLUtils.readBoolean(reader, "percent", false);
	}
}
