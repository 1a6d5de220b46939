/*
 * Holds the settings of a meter's dial. They are written as attributes, then a Format child for
 * the unit format and a TitleTextAttr child for the title font. readXML runs once for the
 * attributes and again for each child. The attribute pass clears the title, so after reading a
 * title exists only if its child tag was present. clone copies the title and the unit format so
 * the copy can be changed alone.
 */
package com.fr.chart.plot;

import com.fr.base.Style;
import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.chart.ChartXMLUtils;
import com.fr.chart.axis.TextAttr;

import java.awt.Color;
import java.text.Format;

/**
 * The look of a meter: the dial's angle and value range, tick step, unit, colours and the font of
 * its title.
 */
public class MeterStyle implements XMLable {
	private static final String TITLE_TAG = "TitleTextAttr";

	private TextAttr titleTextAttr = new TextAttr();
	private int meterAngle = 180;
	private double startValue = 0;
	private double endValue = 100;
	private double tickSize = 10;
	/**
	 * Defaults to empty text, but readXML replaces it with the raw attribute, which is null when
	 * the attribute is missing.
	 */
	private String units = "";
	private Format unitFormat;
	private Color needleColor = Color.BLACK;
	private Color dialBackgroundColor = Color.WHITE;
	private Color tickColor = Color.GRAY;
	private boolean tickLabelsVisible = true;

	public TextAttr getTitleTextAttr() {
		return titleTextAttr;
	}

	public void setTitleTextAttr(TextAttr titleTextAttr) {
		this.titleTextAttr = titleTextAttr;
	}

	/**
	 * The angle the dial spans, in degrees.
	 */
	public int getMeterAngle() {
		return meterAngle;
	}

	public void setMeterAngle(int meterAngle) {
		this.meterAngle = meterAngle;
	}

	public double getStartValue() {
		return startValue;
	}

	public void setStartValue(double startValue) {
		this.startValue = startValue;
	}

	public double getEndValue() {
		return endValue;
	}

	public void setEndValue(double endValue) {
		this.endValue = endValue;
	}

	public double getTickSize() {
		return tickSize;
	}

	public void setTickSize(double tickSize) {
		this.tickSize = tickSize;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	/**
	 * The format of the value shown with the unit; null for plain numbers.
	 */
	public Format getUnitFormat() {
		return unitFormat;
	}

	public void setUnitFormat(Format unitFormat) {
		this.unitFormat = unitFormat;
	}

	public Color getNeedleColor() {
		return needleColor;
	}

	public void setNeedleColor(Color needleColor) {
		this.needleColor = needleColor;
	}

	/** The dial's background colour. */
	public Color getDialBackgroundColor() {
		return dialBackgroundColor;
	}

	public void setDialBackgroundColor(Color dialBackgroundColor) {
		this.dialBackgroundColor = dialBackgroundColor;
	}

	public Color getTickColor() {
		return tickColor;
	}

	public void setTickColor(Color tickColor) {
		this.tickColor = tickColor;
	}

	public boolean isTickLabelsVisible() {
		return tickLabelsVisible;
	}

	public void setTickLabelsVisible(boolean tickLabelsVisible) {
		this.tickLabelsVisible = tickLabelsVisible;
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.attr("angle", meterAngle).attr("start", startValue).attr("end", endValue).attr("tickSize", tickSize)
				.attr("units", units).attr("tickLabels", tickLabelsVisible);
		Style.writeColor(writer, "needleColor", needleColor);
		Style.writeColor(writer, "dialColor", dialBackgroundColor);
		Style.writeColor(writer, "tickColor", tickColor);
		Style.writeFormat(writer, unitFormat);
		// A null title writes no TitleTextAttr tag, and the title is then still null after
		// reading.
		if (titleTextAttr != null) {
			writer.startTAG(TITLE_TAG);
			titleTextAttr.writeXML(writer);
			writer.end();
		}
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			meterAngle = Style.readInt(reader, "angle", meterAngle);
			startValue = ChartXMLUtils.readDouble(reader, "start", startValue);
			endValue = ChartXMLUtils.readDouble(reader, "end", endValue);
			tickSize = ChartXMLUtils.readDouble(reader, "tickSize", tickSize);
			units = reader.getAttr("units");
			tickLabelsVisible = ChartXMLUtils.readBoolean(reader, "tickLabels", tickLabelsVisible);
			// Colours missing from the attributes become null rather than keeping black, white and
			// gray.
			needleColor = Style.readColor(reader, "needleColor", null);
			dialBackgroundColor = Style.readColor(reader, "dialColor", null);
			tickColor = Style.readColor(reader, "tickColor", null);
			// The title is cleared so that only a following TitleTextAttr child sets it. This
			// relies on the attributes being read before the children.
			titleTextAttr = null;
		} else if ("Format".equals(reader.getTagName())) {
			// A Format child sets the unit format. Without one, the format keeps its earlier
			// value.
			unitFormat = Style.readFormat(reader);
		} else if (TITLE_TAG.equals(reader.getTagName())) {
			// A fresh TextAttr is filled by the reader, so no earlier font carries over.
			titleTextAttr = new TextAttr();
			reader.readXMLObject(titleTextAttr);
		}
	}

	public Object clone() throws CloneNotSupportedException {
		// super.clone is shallow. The title and the format are cloned so the copy can change them
		// alone, while the Color fields are immutable and can be shared.
		MeterStyle cloned = (MeterStyle) super.clone();
		if (titleTextAttr != null) {
			cloned.titleTextAttr = (TextAttr) titleTextAttr.clone();
		}
		if (unitFormat != null) {
			cloned.unitFormat = (Format) unitFormat.clone();
		}
		return cloned;
	}
}
