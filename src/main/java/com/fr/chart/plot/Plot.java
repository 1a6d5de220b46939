package com.fr.chart.plot;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.chart.axis.ValueAxis;
import com.fr.chart.legend.Legend;

/**
 * The kind of a chart and how it is drawn: each subclass is one kind with its own settings. Every
 * plot has a legend (null for none) and settings shared by its series; plots with a value axis
 * have it (null for the others).
 * <p>
 * A plot is written as the attributes and children of an element its caller opened: the
 * subclasses add their settings as attributes (writeAttributes/readAttributes) and, rarely,
 * children (writeChildren/readChild).
 */
public abstract class Plot implements XMLable {
	private static final String LEGEND_TAG = "Legend";
	private static final String SERIES_TAG = "DataSeriesCollection";
	private static final String AXIS_TAG = "ValueAxis";

	private Legend legend = new Legend();
	private DataSeriesCollection dataSeriesCollection = new DataSeriesCollection();
	private ValueAxis valueAxis;

	/**
	 * The legend; null when the plot shows none.
	 */
	public Legend getLegend() {
		return legend;
	}

	public void setLegend(Legend legend) {
		this.legend = legend;
	}

	/**
	 * The settings every series of the plot shares; never null.
	 */
	public DataSeriesCollection getDataSeriesCollection() {
		return dataSeriesCollection;
	}

	/**
	 * The value axis; null for the kinds without one (pie, meter, radar).
	 */
	public ValueAxis getValueAxis() {
		return valueAxis;
	}

	public void setValueAxis(ValueAxis valueAxis) {
		this.valueAxis = valueAxis;
	}

	/**
	 * Whether the other plot is of the same kind with the same settings the chart type choice
	 * shows (such as stacked or horizontal), so that both stand for the same sub-type.
	 */
	public boolean match4GUI(Plot plot) {
		// Only the class is compared here; settings such as stacked or horizontal are not looked
		// at.
		return plot != null && plot.getClass() == getClass();
	}

	public void writeXML(XMLPrintWriter writer) {
		// Attributes go first, because they belong to the element's start tag and must come before
		// any child element.
		writeAttributes(writer);
		if (legend != null) {
			writer.startTAG(LEGEND_TAG);
			legend.writeXML(writer);
			writer.end();
		}
		writer.startTAG(SERIES_TAG);
		dataSeriesCollection.writeXML(writer);
		writer.end();
		if (valueAxis != null) {
			writer.startTAG(AXIS_TAG);
			valueAxis.writeXML(writer);
			writer.end();
		}
		writeChildren(writer);
	}

	public void readXML(XMLableReader reader) {
		// The attributes come before any child. Clearing here drops the default legend and any
		// axis a constructor set. A Legend or ValueAxis child read afterwards brings them back.
		if (reader.isAttr()) {
			// what the file does not hold, the plot does not have
			legend = null;
			valueAxis = null;
			readAttributes(reader);
			return;
		}
		String tag = reader.getTagName();
		if (LEGEND_TAG.equals(tag)) {
			legend = new Legend();
			reader.readXMLObject(legend);
		} else if (SERIES_TAG.equals(tag)) {
			// A fresh collection, so nothing of the default or earlier settings mixes into what is
			// read.
			dataSeriesCollection = new DataSeriesCollection();
			reader.readXMLObject(dataSeriesCollection);
		} else if (AXIS_TAG.equals(tag)) {
			valueAxis = new ValueAxis();
			reader.readXMLObject(valueAxis);
		} else {
			// Any other child is handed to the subclass; by default it is ignored.
			readChild(reader);
		}
	}

	/**
	 * Writes the subclass's settings as attributes of the element just opened.
	 */
	protected void writeAttributes(XMLPrintWriter writer) {
	}

	/**
	 * Reads the settings writeAttributes wrote.
	 */
	protected void readAttributes(XMLableReader reader) {
	}

	/**
	 * Writes the subclass's child elements, after the shared ones.
	 */
	protected void writeChildren(XMLPrintWriter writer) {
	}

	/**
	 * Reads a child element writeChildren wrote.
	 */
	protected void readChild(XMLableReader reader) {
	}

	public Object clone() throws CloneNotSupportedException {
		// The legend, series settings and axis are cloned, so edits on the copy leave this plot
		// alone; a null legend or axis stays null.
		Plot cloned = (Plot) super.clone();
		if (legend != null) {
			cloned.legend = (Legend) legend.clone();
		}
		cloned.dataSeriesCollection = (DataSeriesCollection) dataSeriesCollection.clone();
		if (valueAxis != null) {
			cloned.valueAxis = (ValueAxis) valueAxis.clone();
		}
		return cloned;
	}
}
