package com.fr.chart;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * A cell or float value that holds charts. What it holds and how it is drawn come with the charts.
 */
public class ChartCollection implements XMLable {
	private static final String CHART_TAG = "Chart";

	private Chart selectedChart;

	public ChartCollection() {
	}

	public ChartCollection(Chart chart) {
		this.selectedChart = chart;
	}

	/**
	 * The chart shown and edited; null when the collection holds none.
	 */
	public Chart getSelectedChart() {
		return selectedChart;
	}

	public void setSelectedChart(Chart chart) {
		this.selectedChart = chart;
	}

	/**
	 * Writes the chart as a &lt;Chart&gt; child of the element just opened.
	 */
	public void writeXML(XMLPrintWriter writer) {
		// Without a chart no child is written, which reads back as null.
		if (selectedChart != null) {
			writer.startTAG(CHART_TAG);
			selectedChart.writeXML(writer);
			writer.end();
		}
	}

	public void readXML(XMLableReader reader) {
		// Only a Chart child is read. A later Chart child replaces an earlier one.
		if (reader.isChildNode() && CHART_TAG.equals(reader.getTagName())) {
			Chart chart = new Chart();
			reader.readXMLObject(chart);
			selectedChart = chart;
		}
	}

	public Object clone() throws CloneNotSupportedException {
		ChartCollection cloned = (ChartCollection) super.clone();
		// The chart is copied too, so the clone can be edited apart.
		if (selectedChart != null) {
			cloned.selectedChart = (Chart) selectedChart.clone();
		}
		return cloned;
	}
}
