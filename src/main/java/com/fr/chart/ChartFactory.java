package com.fr.chart;

import com.fr.base.Inter;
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
 * New charts of each kind, as the chart type choice offers them: a title, the plot with its
 * default settings and a legend, and no data definition yet.
 */
public class ChartFactory {

	/**
	 * Holds only static factory methods and is never instantiated.
	 */
	private ChartFactory() {
	}

	/**
	 * A bar chart: upright columns or horizontal bars, side by side or stacked, stacked to 100 %
	 * when percent.
	 */
	public static Chart createBar2DChart(boolean horizontal, boolean stacked, boolean percent) {
		Bar2DPlot plot = new Bar2DPlot();
		plot.setHorizontal(horizontal);
		plot.setStacked(stacked);
		// Percent is kept only for stacked bars. An unstacked plot then never carries it, and
		// match4GUI compares both flags.
		plot.setPercent(stacked && percent);
		return createChart(plot);
	}

	/**
	 * A line chart: lines side by side or stacked (to 100 % when percent), with or without
	 * markers.
	 */
	public static Chart createLineChart(boolean stacked, boolean showMarker, boolean percent) {
		LinePlot plot = new LinePlot();
		plot.setStacked(stacked);
		plot.setShowMarker(showMarker);
		// As with bars, percent only takes effect together with stacked.
		plot.setPercent(stacked && percent);
		return createChart(plot);
	}

	/**
	 * An area chart: areas in front of each other or stacked (to 100 % when percent).
	 */
	public static Chart createAreaChart(boolean stacked, boolean percent) {
		AreaPlot plot = new AreaPlot();
		plot.setStacked(stacked);
		// As with bars, percent only takes effect together with stacked.
		plot.setPercent(stacked && percent);
		return createChart(plot);
	}

	public static Chart createBar3DChart() {
		return createChart(new Bar3DPlot());
	}

	public static Chart createPieChart() {
		return createChart(new PiePlot());
	}

	public static Chart createPie3DChart() {
		return createChart(new Pie3DPlot());
	}

	public static Chart createArea3DChart() {
		return createChart(new Area3DPlot());
	}

	public static Chart createRadarChart() {
		return createChart(new RadarPlot());
	}

	public static Chart createMeterChart() {
		return createChart(new MeterPlot());
	}

	public static Chart createXYScatterChart() {
		return createChart(new XYScatterPlot());
	}

	public static Chart createStockChart() {
		return createChart(new StockPlot());
	}

	/**
	 * A combined chart whose series are drawn as columns until set otherwise.
	 */
	public static Chart createCustomChart() {
		return createChart(new CustomPlot());
	}

	/**
	 * Every factory method ends here, so each new chart gets the same localised title.
	 */
	private static Chart createChart(Plot plot) {
		Chart chart = new Chart(plot);
		// The title is the localised text for the key "Chart". Callers can replace it through
		// setTitle.
		chart.setTitle(Inter.getLocText("Chart"));
		return chart;
	}
}
