package com.fr.chart.plot;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.chart.ChartXMLUtils;
import com.fr.chart.axis.ValueAxis;

import java.awt.Color;

/**
 * A stock plot: per category the open, high, low and close values of a price, along a value axis. The background can be striped with a second colour.
 */
public class StockPlot extends Plot {
	private boolean bgStagger = false;
	private Color bgColor = new Color(230, 230, 230);

	public StockPlot() {
		setValueAxis(new ValueAxis());
	}

	/**
	 * Whether the background is striped with the background colour.
	 */
	public boolean getBgStagger() {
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

	protected void writeAttributes(XMLPrintWriter writer) {
		writer.attr("bgStagger", bgStagger);
		ChartXMLUtils.writeColor(writer, "bgColor", bgColor);
	}

	protected void readAttributes(XMLableReader reader) {
		bgStagger = ChartXMLUtils.readBoolean(reader, "bgStagger", false);
		bgColor = ChartXMLUtils.readColor(reader, "bgColor", null);
	}
}
