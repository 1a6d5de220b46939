/*
 * Maps each supported plot class to a localized name key and to a ChartFactory call that makes a
 * default chart of that kind. The private constructor means the fixed table below is the only
 * source of instances. getPlotContainer finds an entry by the plot's exact class, and createChart
 * picks its factory call by comparing plotClass against each listed class in turn.
 */
package com.fr.design.chart.gui;

import com.fr.base.Inter;
import com.fr.chart.Chart;
import com.fr.chart.ChartFactory;
import com.fr.chart.plot.Area3DPlot;
import com.fr.chart.plot.AreaPlot;
import com.fr.chart.plot.Bar2DPlot;
import com.fr.chart.plot.Bar3DPlot;
import com.fr.chart.plot.CustomPlot;
import com.fr.chart.plot.LinePlot;
import com.fr.chart.plot.MeterPlot;
import com.fr.chart.plot.Pie3DPlot;
import com.fr.chart.plot.PiePlot;
import com.fr.chart.plot.Plot;
import com.fr.chart.plot.RadarPlot;
import com.fr.chart.plot.StockPlot;
import com.fr.chart.plot.XYScatterPlot;

/**
 * One plot kind as the chart dialog lists it: its name and a new chart of the kind. The kinds are
 * listed in the order of the dialog's type list.
 */
public class PlotContainer {
	/**
	 * Callers of getPlotContainers get this order as it stands, so moving an entry moves it in
	 * their list. A new kind needs an entry here and a branch in createChart, or createChart falls
	 * through to a custom chart.
	 */
	private static final PlotContainer[] CONTAINERS = {
			new PlotContainer(Bar2DPlot.class, "ChartF-Bar2D"),
			new PlotContainer(Bar3DPlot.class, "ChartF-Bar3D"),
			new PlotContainer(LinePlot.class, "ChartF-Line"),
			new PlotContainer(AreaPlot.class, "ChartF-Area"),
			new PlotContainer(Area3DPlot.class, "ChartF-Area3D"),
			new PlotContainer(PiePlot.class, "ChartF-Pie"),
			new PlotContainer(Pie3DPlot.class, "ChartF-Pie3D"),
			new PlotContainer(RadarPlot.class, "ChartF-Radar"),
			new PlotContainer(MeterPlot.class, "ChartF-Meter"),
			new PlotContainer(XYScatterPlot.class, "ChartF-XYScatter"),
			new PlotContainer(StockPlot.class, "ChartF-Stock"),
			new PlotContainer(CustomPlot.class, "ChartF-Custom") };

	private final Class plotClass;
	private final String key;

	private PlotContainer(Class plotClass, String key) {
		this.plotClass = plotClass;
		this.key = key;
	}

	public static PlotContainer[] getPlotContainers() {
		// Handing out a clone means a caller that reorders or overwrites the array cannot change
		// the shared table; the PlotContainer objects in it are still the shared ones.
		return CONTAINERS.clone();
	}

	/**
	 * The kind of the plot (of its exact class); null for none.
	 */
	public static PlotContainer getPlotContainer(Plot plot) {
		// The null test sits in the loop condition, so a null plot skips the loop and gets null.
		// Classes are compared with ==, so a subclass of a listed plot class that is not listed
		// itself finds no entry.
		for (int i = 0; plot != null && i < CONTAINERS.length; i++) {
			if (CONTAINERS[i].plotClass == plot.getClass()) {
				return CONTAINERS[i];
			}
		}
		return null;
	}

	/**
	 * The name of the plot's kind.
	 */
	public String getString(Plot plot) {
		// The plot argument is not read; the result depends only on key, the same as toString.
		return Inter.getLocText(key);
	}

	public String toString() {
		return Inter.getLocText(key);
	}

	/**
	 * A new chart of the kind, with its default settings.
	 */
	public Chart createChart() {
		// The boolean arguments in each branch go to ChartFactory as they stand.
		if (plotClass == Bar2DPlot.class) {
			return ChartFactory.createBar2DChart(false, false, false);
		} else if (plotClass == Bar3DPlot.class) {
			return ChartFactory.createBar3DChart();
		} else if (plotClass == LinePlot.class) {
			return ChartFactory.createLineChart(false, true, false);
		} else if (plotClass == AreaPlot.class) {
			return ChartFactory.createAreaChart(false, false);
		} else if (plotClass == Area3DPlot.class) {
			return ChartFactory.createArea3DChart();
		} else if (plotClass == PiePlot.class) {
			return ChartFactory.createPieChart();
		} else if (plotClass == Pie3DPlot.class) {
			return ChartFactory.createPie3DChart();
		} else if (plotClass == RadarPlot.class) {
			return ChartFactory.createRadarChart();
		} else if (plotClass == MeterPlot.class) {
			return ChartFactory.createMeterChart();
		} else if (plotClass == XYScatterPlot.class) {
			return ChartFactory.createXYScatterChart();
		} else if (plotClass == StockPlot.class) {
			return ChartFactory.createStockChart();
		}
		// Reached for CustomPlot and for any class with no branch above, so every container yields
		// a chart.
		return ChartFactory.createCustomChart();
	}
}
