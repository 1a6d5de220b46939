/*
 * Holds one chart and reads and writes it as XML. writeXML emits a Title child only when a title
 * is set, then the plot and the data definition. readXML is handed one child node at a time and
 * fills the matching field. clone deep-copies the plot and the definition so the copy can be
 * changed alone.
 */
package com.fr.chart;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.chart.plot.Plot;
import com.fr.data.core.define.FilterDefinition;
import com.fr.report.io.xml.ReportXMLUtils;

/**
 * One chart: its title, the plot that says its kind and looks, and the definition of its data.
 */
public class Chart implements XMLable {
	private static final String TITLE_TAG = "Title";
	private static final String PLOT_TAG = "Plot";
	private static final String DEFINITION_TAG = "FilterDefinition";

	private String title;
	private Plot plot;
	private FilterDefinition filterDefinition;

	public Chart() {
	}

	public Chart(Plot plot) {
		this.plot = plot;
	}

	/**
	 * The title; null when the chart has none.
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Plot getPlot() {
		return plot;
	}

	public void setPlot(Plot plot) {
		this.plot = plot;
	}

	public FilterDefinition getFilterDefinition() {
		return filterDefinition;
	}

	public void setFilterDefinition(FilterDefinition filterDefinition) {
		this.filterDefinition = filterDefinition;
	}

	public void writeXML(XMLPrintWriter writer) {
		// A missing title writes no tag, so after reading it back getTitle stays null.
		if (title != null) {
			writer.startTAG(TITLE_TAG).textNode(title).end();
		}
		ReportXMLUtils.writeXMLable(writer, PLOT_TAG, null, plot);
		ReportXMLUtils.writeXMLable(writer, DEFINITION_TAG, null, filterDefinition);
	}

	public void readXML(XMLableReader reader) {
		// Only child elements carry fields; other calls leave the chart unchanged.
		if (!reader.isChildNode()) {
			return;
		}
		String tag = reader.getTagName();
		if (TITLE_TAG.equals(tag)) {
			String text = reader.getElementValue();
			// An empty Title element reads as an empty title, not null, so the chart still counts
			// as having one.
			title = text == null ? "" : text;
		} else if (PLOT_TAG.equals(tag)) {
			plot = ReportXMLUtils.readXMLable(reader, Plot.class);
		} else if (DEFINITION_TAG.equals(tag)) {
			filterDefinition = ReportXMLUtils.readXMLable(reader, FilterDefinition.class);
		}
	}

	public Object clone() throws CloneNotSupportedException {
		Chart cloned = (Chart) super.clone();
		if (plot != null) {
			cloned.plot = (Plot) plot.clone();
		}
		if (filterDefinition != null) {
			cloned.filterDefinition = (FilterDefinition) filterDefinition.clone();
		}
		return cloned;
	}
}
