package com.fr.chart.plot;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.chart.ChartXMLUtils;
import com.fr.chart.axis.ValueAxis;

import java.awt.Color;

/**
 * A plot of values per category along a value axis: series side by side, stacked, or stacked to
 * 100 %. The background can be striped with a second colour.
 */
public abstract class CategoryPlot extends Plot {
	private boolean stacked = false;
	private boolean percent = false;
	private boolean bgStagger = false;
	private Color bgColor = new Color(230, 230, 230);

	protected CategoryPlot() {
		setValueAxis(new ValueAxis());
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

	/**
	 * Whether the background is striped with the background colour (the name keeps the callers'
	 * spelling).
	 */
	public boolean getbgStagger() {
		return bgStagger;
	}

	public void setBgStagger(boolean bgStagger) {
		this.bgStagger = bgStagger;
	}

	public Color getBgColor() {
		return bgColor;
	}

	public void setBgColor(Color bgColor) {
		this.bgColor = bgColor;
	}

	public boolean match4GUI(Plot plot) {
		return super.match4GUI(plot) && ((CategoryPlot) plot).stacked == stacked
				&& ((CategoryPlot) plot).percent == percent;
	}

	protected void writeAttributes(XMLPrintWriter writer) {
		writer.attr("stacked", stacked).attr("percent", percent).attr("bgStagger", bgStagger);
		ChartXMLUtils.writeColor(writer, "bgColor", bgColor);
	}

	protected void readAttributes(XMLableReader reader) {
		stacked = ChartXMLUtils.readBoolean(reader, "stacked", false);
		percent = ChartXMLUtils.readBoolean(reader, "percent", false);
		bgStagger = ChartXMLUtils.readBoolean(reader, "bgStagger", false);
		bgColor = ChartXMLUtils.readColor(reader, "bgColor", null);
	}
}
