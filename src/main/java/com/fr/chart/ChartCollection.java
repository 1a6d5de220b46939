package com.fr.chart;

/**
 * A cell or float value that holds charts. What it holds and how it is drawn come with the charts.
 */
public class ChartCollection implements Cloneable {

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
