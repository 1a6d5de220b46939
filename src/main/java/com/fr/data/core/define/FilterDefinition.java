package com.fr.data.core.define;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.chart.ChartXMLUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Where a chart's data comes from: the subclasses say how the categories and the series' values
 * are found. It is written as the attributes and children of an element its caller opened.
 */
public abstract class FilterDefinition implements XMLable {
	/** The tag of a series element. */
	protected static final String SERIES_TAG = "Series";

	/**
	 * Writes the series entries as &lt;Series name=".." value=".."/&gt; elements.
	 */
	protected static void writeSeriesList(XMLPrintWriter writer, List seriesList) {
		for (Iterator it = seriesList.iterator(); it.hasNext();) {
			// Every entry must be a SeriesEntry, or the cast throws ClassCastException.
			SeriesListDefinition.SeriesEntry entry = (SeriesListDefinition.SeriesEntry) it.next();
			writer.startTAG(SERIES_TAG);
			// The name and the value are each either text or a formula.
			ChartXMLUtils.writeTextOrFormula(writer, "name", entry.getSeriesName());
			ChartXMLUtils.writeTextOrFormula(writer, "value", entry.getValue());
			writer.end();
		}
	}

	/**
	 * Reads a &lt;Series&gt; element into a new entry.
	 */
	protected static SeriesListDefinition.SeriesEntry readSeriesEntry(XMLableReader reader) {
		// Only the name and value attributes are read; nested elements are not looked at.
		SeriesListDefinition.SeriesEntry entry = new SeriesListDefinition.SeriesEntry();
		entry.setSeriesName(ChartXMLUtils.readTextOrFormula(reader, "name"));
		entry.setValue(ChartXMLUtils.readTextOrFormula(reader, "value"));
		return entry;
	}

	/**
	 * A copy of the list of series entries with each entry copied.
	 */
	protected static List cloneSeriesList(List seriesList) throws CloneNotSupportedException {
		List cloned = new ArrayList();
		for (Iterator it = seriesList.iterator(); it.hasNext();) {
			// Each entry is cloned, so edits on the copy's series do not reach the original's.
			cloned.add(((SeriesListDefinition.SeriesEntry) it.next()).clone());
		}
		return cloned;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
