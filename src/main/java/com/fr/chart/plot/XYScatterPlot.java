package com.fr.chart.plot;

/**
 * A scatter plot: points placed by an x and a y value, along a value axis. The background can be striped with a second colour.
 */
public class XYScatterPlot extends StripedPlot {

	/**
	 * The value axis comes from StripedPlot's constructor.
	 */
	public XYScatterPlot() {
	}
}
