package com.fr.chart.plot;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.chart.axis.ValueAxis;
import com.fr.report.io.xml.ReportXMLUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * A combined chart: series are drawn by the default plot unless a plot of their own is set for
 * their index (0 based), and each series can go on the left or the right value axis.
 */
public class CustomPlot extends Plot {
	/** The side of the value axis a series is drawn along. */
	public static final String LEFT = "LEFT";
	public static final String RIGHT = "RIGHT";

	private static final String DEFAULT_TAG = "DefaultPlot";
	private static final String STYLE_TAG = "StylePlot";
	private static final String AXIS_TAG = "SeriesAxis";

	private Plot defaultPlot = new Bar2DPlot();
	/**
	 * TreeMaps with Integer keys, so writeChildren writes entries in ascending series index.
	 */
	private Map plotMap = new TreeMap();
	private Map seriesAxisMap = new TreeMap();

	public CustomPlot() {
		setValueAxis(new ValueAxis());
	}

	/**
	 * The plot that draws the series without a plot of their own.
	 */
	public Plot getDefaultPlot() {
		return defaultPlot;
	}

	public void setDefaultPlot(Plot defaultPlot) {
		this.defaultPlot = defaultPlot;
	}

	/**
	 * The plots of single series: series index (Integer) to Plot. The map is the plot's own.
	 */
	public Map getPlotMap() {
		return plotMap;
	}

	/**
	 * The axis sides of single series: series index (Integer) to LEFT or RIGHT. The map is the
	 * plot's own.
	 */
	public Map getSeriesAxisMap() {
		return seriesAxisMap;
	}

	/**
	 * Replaces any plot already set for the same index.
	 */
	public void putStylePlot(int seriesIndex, Plot plot) {
		plotMap.put(Integer.valueOf(seriesIndex), plot);
	}

	public void putAxisBySeriesIndex(int seriesIndex, String side) {
		seriesAxisMap.put(Integer.valueOf(seriesIndex), side);
	}

	public boolean match4GUI(Plot plot) {
		// Only the default plots are compared. A null default matches only a null default, and the
		// two maps are not compared.
		return super.match4GUI(plot) && (defaultPlot == null ? ((CustomPlot) plot).defaultPlot == null
				: defaultPlot.match4GUI(((CustomPlot) plot).defaultPlot));
	}

	protected void writeChildren(XMLPrintWriter writer) {
		// The default plot goes first without a name. Each style plot is named with its index as
		// text, for example "2", which readChild reads from "name".
		ReportXMLUtils.writeXMLable(writer, DEFAULT_TAG, null, defaultPlot);
		for (Iterator it = plotMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			ReportXMLUtils.writeXMLable(writer, STYLE_TAG, entry.getKey().toString(), (Plot) entry.getValue());
		}
		for (Iterator it = seriesAxisMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			writer.startTAG(AXIS_TAG).attr("index", entry.getKey().toString())
					.attr("side", (String) entry.getValue()).end();
		}
	}

	protected void readAttributes(XMLableReader reader) {
		// Clears everything before the children are read, so reading into an existing plot keeps
		// no old entries. The default plot stays null unless a DefaultPlot child follows.
		defaultPlot = null;
		plotMap.clear();
		seriesAxisMap.clear();
	}

	protected void readChild(XMLableReader reader) {
		String tag = reader.getTagName();
		if (DEFAULT_TAG.equals(tag)) {
			defaultPlot = ReportXMLUtils.readXMLable(reader, Plot.class);
		} else if (STYLE_TAG.equals(tag)) {
			Plot plot = ReportXMLUtils.readXMLable(reader, Plot.class);
			// A style plot that reads back as null is dropped.
			if (plot != null) {
				// The name is trimmed and parsed. A non-integer name throws NumberFormatException.
				plotMap.put(Integer.valueOf(reader.getAttr("name").trim()), plot);
			}
		} else if (AXIS_TAG.equals(tag)) {
			// The side is stored as read and is not checked against LEFT or RIGHT.
			seriesAxisMap.put(Integer.valueOf(reader.getAttr("index").trim()), reader.getAttr("side"));
		}
	}

	public Object clone() throws CloneNotSupportedException {
		CustomPlot cloned = (CustomPlot) super.clone();
		if (defaultPlot != null) {
			cloned.defaultPlot = (Plot) defaultPlot.clone();
		}
		// A fresh map with cloned plots, so the copy's series plots are its own.
		cloned.plotMap = new TreeMap();
		for (Iterator it = plotMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			cloned.plotMap.put(entry.getKey(), ((Plot) entry.getValue()).clone());
		}
		// The values are Strings, so copying the map is enough.
		cloned.seriesAxisMap = new TreeMap(seriesAxisMap);
		return cloned;
	}
}
