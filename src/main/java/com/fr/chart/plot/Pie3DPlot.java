/*
 * Gives the pie plot a depth, 20 by default, and saves it as one more attribute beside the pie's
 * start angle and separation.
 */
package com.fr.chart.plot;

import com.fr.base.Style;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.chart.math.Plot3D;

/**
 * A three-dimensional pie, with its depth.
 */
public class Pie3DPlot extends PiePlot implements Plot3D {
	private int depth = 20;

	public Pie3DPlot() {
	}

	/**
	 * The depth of the pie, in pixels.
	 */
	public int getDepth() {
		return depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	protected void writeAttributes(XMLPrintWriter writer) {
		// Without the super calls here and in readAttributes, the start angle and separation would
		// be neither written nor read.
		super.writeAttributes(writer);
		writer.attr("depth", depth);
	}

	protected void readAttributes(XMLableReader reader) {
		super.readAttributes(reader);
		depth = Style.readInt(reader, "depth", depth);
	}
}
