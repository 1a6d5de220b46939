package com.fr.chart.plot;

import com.fr.base.Style;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.chart.ChartXMLUtils;
import com.fr.chart.axis.ValueAxis;

import java.awt.Color;

/**
 * A plot along a value axis whose background can be striped with a second colour: the category,
 * stock and scatter plots.
 */
public abstract class StripedPlot extends Plot {
	private boolean bgStagger = false;
	/**
	 * Light grey until set; the stripes use it when bgStagger is on.
	 */
	private Color bgColor = new Color(230, 230, 230);

	protected StripedPlot() {
		// Every striped plot starts with a value axis. readXML clears it until a ValueAxis child
		// is read.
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
		Style.writeColor(writer, "bgColor", bgColor);
	}

	protected void readAttributes(XMLableReader reader) {
		bgStagger = ChartXMLUtils.readBoolean(reader, "bgStagger", false);
		bgColor = Style.readColor(reader, "bgColor", null);
	}
}
