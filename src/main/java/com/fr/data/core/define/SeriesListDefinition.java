package com.fr.data.core.define;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.cellElement.Formula;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Chart data typed in: the category names, and per series its name and values, one number per
 * category separated by commas (or a Formula / "=B2:B3" range of cells holding them).
 */
public class SeriesListDefinition extends FilterDefinition {
	private static final String CATEGORY_TAG = "Category";

	private List categoryList = new ArrayList();
	private List seriesList = new ArrayList();

	/**
	 * The category names (Strings); the list is the definition's own.
	 */
	public List getCategoryList() {
		return categoryList;
	}

	/**
	 * The series (SeriesEntry); the list is the definition's own.
	 */
	public List getSeriesList() {
		return seriesList;
	}

	/**
	 * Categories go first, each as a Category element with null written as empty text, then the
	 * series list.
	 */
	public void writeXML(XMLPrintWriter writer) {
		for (Iterator it = categoryList.iterator(); it.hasNext();) {
			Object category = it.next();
			writer.startTAG(CATEGORY_TAG).textNode(category == null ? "" : category.toString()).end();
		}
		writeSeriesList(writer, seriesList);
	}

	/**
	 * Called once per element. Attributes carry nothing here. Each Category or series element
	 * appends, so reading twice into one object doubles both lists.
	 */
	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			return;
		}
		if (CATEGORY_TAG.equals(reader.getTagName())) {
			String text = reader.getElementValue();
			// An empty Category element is kept as "", so every element keeps its place in the
			// list.
			categoryList.add(text == null ? "" : text);
		} else if (SERIES_TAG.equals(reader.getTagName())) {
			seriesList.add(readSeriesEntry(reader));
		}
	}

	public Object clone() throws CloneNotSupportedException {
		SeriesListDefinition cloned = (SeriesListDefinition) super.clone();
		// Both lists are new, so the copy can add or drop entries without touching this one. The
		// category Strings are shared.
		cloned.categoryList = new ArrayList(categoryList);
		cloned.seriesList = cloneSeriesList(seriesList);
		return cloned;
	}

	/**
	 * One series: its name and its values, each a String or a Formula.
	 */
	public static class SeriesEntry implements Cloneable {
		private Object seriesName;
		private Object value;

		public SeriesEntry() {
		}

		public Object getSeriesName() {
			return seriesName;
		}

		public void setSeriesName(Object seriesName) {
			this.seriesName = seriesName;
		}

		/**
		 * The values: text such as "10,20" (one number per category) or a cell range such as
		 * "B2:B3", "=B2:B3" or a Formula of it.
		 */
		public Object getValue() {
			return value;
		}

		public void setValue(Object value) {
			this.value = value;
		}

		/**
		 * Only Formula names and values are copied. Strings are immutable and stay shared.
		 */
		public Object clone() throws CloneNotSupportedException {
			SeriesEntry cloned = (SeriesEntry) super.clone();
			if (seriesName instanceof Formula) {
				cloned.seriesName = ((Formula) seriesName).clone();
			}
			if (value instanceof Formula) {
				cloned.value = ((Formula) value).clone();
			}
			return cloned;
		}
	}
}
