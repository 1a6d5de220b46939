package com.fr.chart.plot;

/**
 * A stock plot: per category the open, high, low and close values of a price, along a value axis. The background can be striped with a second colour.
 */
public class StockPlot extends StripedPlot {

	/**
	 * The value axis comes from StripedPlot's constructor.
	 */
	public StockPlot() {
	}
}
