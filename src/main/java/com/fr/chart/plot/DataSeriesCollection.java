package com.fr.chart.plot;

import com.fr.base.Style;
import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.chart.ChartXMLUtils;

/**
 * What a plot's series share when drawn: the default line style of a series and the opacity of
 * the series' fill.
 */
public class DataSeriesCollection implements XMLable {
	private int defaultSeriesLineStyle = Style.BORDER_THIN;
	private float alpha = 1f;

	/**
	 * The line style of a series, one of the Style.BORDER_* values.
	 */
	public int getDefaultSeriesLineStyle() {
		return defaultSeriesLineStyle;
	}

	public void setDefaultSeriesLineStyle(int defaultSeriesLineStyle) {
		this.defaultSeriesLineStyle = defaultSeriesLineStyle;
	}

	/**
	 * The opacity of the series' fill, from 0 (clear) to 1 (opaque).
	 */
	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void writeXML(XMLPrintWriter writer) {
		// alpha goes through String.valueOf(float), for example 0.3f as "0.3". Read back as a
		// double and cast, it gives 0.3f again.
		writer.attr("lineStyle", defaultSeriesLineStyle).attr("alpha", String.valueOf(alpha));
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			defaultSeriesLineStyle = Style.readInt(reader, "lineStyle", defaultSeriesLineStyle);
			// Missing attributes keep the current values.
			alpha = (float) ChartXMLUtils.readDouble(reader, "alpha", alpha);
		}
	}

	public Object clone() throws CloneNotSupportedException {
		// Both fields are primitives, so the shallow copy shares nothing.
		return super.clone();
	}
}
