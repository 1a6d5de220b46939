/*
 * Keeps a plot's value axis settings and writes them as attributes of one tag. Min, max and
 * increment are written only when custom, and on reading each custom flag is set from whether its
 * attribute is present, so the flag and its value travel together. The alert bounds may be text or
 * a Formula and go through the ChartXMLUtils prefix scheme. clone gives the copy its own Formula
 * bounds.
 */
package com.fr.chart.axis;

import com.fr.base.Style;
import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.chart.ChartXMLUtils;
import com.fr.report.cellElement.Formula;

import java.awt.Color;

/**
 * The value axis of a plot: its range and step when they are not worked out from the data, an
 * alert range, a log scale, the unit values are shown in, and the look of the axis line.
 */
public class ValueAxis implements XMLable {
	/**
	 * Each custom flag says whether the value after it is used in place of one worked out from the
	 * data. While the flag is false, the value keeps its default: 0, 100 or 10.
	 */
	private boolean customMinValue = false;
	private double minValue = 0;
	private boolean customMaxValue = false;
	private double maxValue = 100;
	private boolean customIncrement = false;
	private double increment = 10;
	private boolean hasAlertValue = false;
	private Object startAlertValue;
	private Object endAlertValue;
	private boolean log = false;
	private String showUnit;
	private Color lineColor = Color.GRAY;
	private int lineStyle = Style.BORDER_THIN;

	public boolean isCustomMinValue() {
		return customMinValue;
	}

	public void setCustomMinValue(boolean customMinValue) {
		this.customMinValue = customMinValue;
	}

	public double getMinValue() {
		return minValue;
	}

	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}

	public boolean isCustomMaxValue() {
		return customMaxValue;
	}

	public void setCustomMaxValue(boolean customMaxValue) {
		this.customMaxValue = customMaxValue;
	}

	public double getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	public boolean isCustomIncrement() {
		return customIncrement;
	}

	public void setCustomIncrement(boolean customIncrement) {
		this.customIncrement = customIncrement;
	}

	public double getIncrement() {
		return increment;
	}

	public void setIncrement(double increment) {
		this.increment = increment;
	}

	public boolean hasAlertValue() {
		return hasAlertValue;
	}

	public void setHasAlertValue(boolean hasAlertValue) {
		this.hasAlertValue = hasAlertValue;
	}

	/**
	 * The start of the alert range: a number as text, or a Formula.
	 */
	public Object getStartAlertValue() {
		return startAlertValue;
	}

	public void setStartAlertValue(Object startAlertValue) {
		this.startAlertValue = startAlertValue;
	}

	/**
	 * The end of the alert range: a number as text, or a Formula.
	 */
	public Object getEndAlertValue() {
		return endAlertValue;
	}

	public void setEndAlertValue(Object endAlertValue) {
		this.endAlertValue = endAlertValue;
	}

	public boolean isLog() {
		return log;
	}

	public void setIsLog(boolean log) {
		this.log = log;
	}

	/**
	 * The unit values are shown in, as the designer lists it; null for none.
	 */
	public String getShowUnit() {
		return showUnit;
	}

	public void setShowUnit(String showUnit) {
		this.showUnit = showUnit;
	}

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	/**
	 * The style of the axis line, one of the Style.BORDER_* values.
	 */
	public int getLineStyle() {
		return lineStyle;
	}

	public void setLineStyle(int lineStyle) {
		this.lineStyle = lineStyle;
	}

	public void writeXML(XMLPrintWriter writer) {
		// Only custom values are written: with customMinValue false, a min of 0 leaves no minValue
		// attribute, and readXML then sets customMinValue back to false.
		if (customMinValue) {
			writer.attr("minValue", minValue);
		}
		if (customMaxValue) {
			writer.attr("maxValue", maxValue);
		}
		if (customIncrement) {
			writer.attr("increment", increment);
		}
		// The alert and log flags are written only when true, and readXML takes a missing
		// attribute as false.
		if (hasAlertValue) {
			writer.attr("alert", true);
		}
		// A null bound writes nothing. A Formula bound is stored with its prefix so that it reads
		// back as a Formula and not as text.
		ChartXMLUtils.writeTextOrFormula(writer, "startAlert", startAlertValue);
		ChartXMLUtils.writeTextOrFormula(writer, "endAlert", endAlertValue);
		if (log) {
			writer.attr("log", true);
		}
		writer.attr("showUnit", showUnit).attr("lineStyle", lineStyle);
		Style.writeColor(writer, "lineColor", lineColor);
	}

	public void readXML(XMLableReader reader) {
		// Only the attribute pass resets the fields; other reader positions, such as child nodes,
		// change nothing.
		if (!reader.isAttr()) {
			return;
		}
		customMinValue = reader.getAttr("minValue") != null;
		// A missing attribute keeps the current value as the default, so only the custom flag
		// turns false.
		minValue = ChartXMLUtils.readDouble(reader, "minValue", minValue);
		customMaxValue = reader.getAttr("maxValue") != null;
		maxValue = ChartXMLUtils.readDouble(reader, "maxValue", maxValue);
		customIncrement = reader.getAttr("increment") != null;
		increment = ChartXMLUtils.readDouble(reader, "increment", increment);
		hasAlertValue = ChartXMLUtils.readBoolean(reader, "alert", false);
		startAlertValue = ChartXMLUtils.readTextOrFormula(reader, "startAlert");
		endAlertValue = ChartXMLUtils.readTextOrFormula(reader, "endAlert");
		log = ChartXMLUtils.readBoolean(reader, "log", false);
		showUnit = reader.getAttr("showUnit");
		lineStyle = Style.readInt(reader, "lineStyle", lineStyle);
		// A missing lineColor attribute sets the colour to null rather than keeping Color.GRAY.
		lineColor = Style.readColor(reader, "lineColor", null);
	}

	public Object clone() throws CloneNotSupportedException {
		// super.clone copies the fields as they are. Formula bounds are cloned so that editing the
		// copy's formula leaves this axis alone, while String bounds are immutable and shared.
		ValueAxis cloned = (ValueAxis) super.clone();
		if (startAlertValue instanceof Formula) {
			cloned.startAlertValue = ((Formula) startAlertValue).clone();
		}
		if (endAlertValue instanceof Formula) {
			cloned.endAlertValue = ((Formula) endAlertValue).clone();
		}
		return cloned;
	}
}
