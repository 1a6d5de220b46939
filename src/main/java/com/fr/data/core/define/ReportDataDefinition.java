package com.fr.data.core.define;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart data from the report's cells: a cell range of category names (such as "A2:A3") and per
 * series its name and a cell range of its values (such as "B2:B3").
 */
public class ReportDataDefinition extends FilterDefinition {
	private String categoryNameString;
	private List seriesList = new ArrayList();

	/**
	 * The cell range holding the category names, such as "A2:A3"; null when not set.
	 */
	public String getCategoryNameString() {
		return categoryNameString;
	}

	public void setCategoryNameString(String categoryNameString) {
		this.categoryNameString = categoryNameString;
	}

	/**
	 * The series (SeriesListDefinition.SeriesEntry whose value is a cell range); the list is the
	 * definition's own.
	 */
	public List getSeriesList() {
		return seriesList;
	}

	public void writeXML(XMLPrintWriter writer) {
		// The category range is written as an attribute before the Series children.
		writer.attr("category", categoryNameString);
		writeSeriesList(writer, seriesList);
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			categoryNameString = reader.getAttr("category");
		} else if (SERIES_TAG.equals(reader.getTagName())) {
			// Each Series element appends, so reading into a definition that already has series
			// adds to them.
			seriesList.add(readSeriesEntry(reader));
		}
	}

	public Object clone() throws CloneNotSupportedException {
		ReportDataDefinition cloned = (ReportDataDefinition) super.clone();
		// A new list of cloned entries; super.clone alone would share the list with this
		// definition.
		cloned.seriesList = cloneSeriesList(seriesList);
		return cloned;
	}
}
