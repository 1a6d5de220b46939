package com.fr.design.chart.Series;

import com.fr.chart.plot.Plot;

import javax.swing.JPanel;

/**
 * The series style pane of one plot kind: it shows and writes the settings of that kind's plot.
 */
public abstract class PlotSeriesPane extends JPanel {

	/**
	 * Shows the given plot's settings; update writes them back into a plot of the same kind.
	 */
	public abstract void populate(Plot plot);

	public abstract void update(Plot plot);
}
