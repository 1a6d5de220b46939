/*
 * Adds a shaded-bars flag to the bar plot settings. The flag is stored as a simulation3D attribute
 * after BarPlot's attributes, and reading takes a missing attribute as false.
 */
package com.fr.chart.plot;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.chart.ChartXMLUtils;

/**
 * A flat bar (column) plot; its bars can be shaded to look three-dimensional.
 */
public class Bar2DPlot extends BarPlot {
	private boolean simulation3D = false;

	public Bar2DPlot() {
	}

	public boolean is3DSimulation() {
		return simulation3D;
	}

	public void setIs3DSimulation(boolean simulation3D) {
		this.simulation3D = simulation3D;
	}

	/**
	 * The flag is written even when false, after the superclass attributes.
	 */
	protected void writeAttributes(XMLPrintWriter writer) {
		super.writeAttributes(writer);
		writer.attr("simulation3D", simulation3D);
	}

	protected void readAttributes(XMLableReader reader) {
		super.readAttributes(reader);
		simulation3D = ChartXMLUtils.readBoolean(reader, "simulation3D", false);
	}
}
