package com.fr.chart;

/**
 * The data of a chart as it is drawn: the category names, the series names, and per series one
 * value per category (Double.NaN where a value is missing).
 */
public class ChartData {
	private final String[] categories;
	private final String[] seriesNames;
	private final double[][] values;

	/**
	 * @param values [series][category]
	 */
	public ChartData(String[] categories, String[] seriesNames, double[][] values) {
		// The arrays are kept as given, not copied, so later changes to them show here.
		this.categories = categories;
		this.seriesNames = seriesNames;
		this.values = values;
	}

	public String[] getCategories() {
		return categories;
	}

	public String[] getSeriesNames() {
		return seriesNames;
	}

	/**
	 * The values, [series][category].
	 */
	public double[][] getValues() {
		return values;
	}

	/**
	 * Whether there is nothing to draw: no category or no series.
	 */
	public boolean isEmpty() {
		// A series of all NaN still counts as data. Only missing categories or series make the
		// data empty.
		return categories.length == 0 || seriesNames.length == 0;
	}
}
