package com.fr.chart.plot;

/**
 * A category plot drawn as one filled area per series.
 */
public class AreaPlot extends CategoryPlot {

	/**
	 * Adds no settings of its own to those of CategoryPlot.
	 */
	public AreaPlot() {
	}
}
