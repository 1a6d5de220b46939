package com.fr.design.chart;

import com.fr.base.FRContext;
import com.fr.chart.Chart;
import com.fr.chart.ChartCollection;
import com.fr.chart.core.ChartPainter;
import com.fr.data.core.define.SeriesListDefinition;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.logging.Level;

import javax.swing.Icon;

/**
 * A preview of a chart, drawn by the chart painter; a chart without data is drawn on a few
 * sample values, so that its kind shows.
 */
public class ChartIcon implements Icon {
	private static final int WIDTH = 220;
	private static final int HEIGHT = 180;

	private final Chart chart;
	// what is drawn: the chart, or a copy of it with the sample values
	private ChartCollection drawn;

	public ChartIcon(Chart chart) {
		this.chart = chart;
	}

	public Chart getChart() {
		return chart;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Made on the first paint and then kept, so the chart is cloned at most once per icon.
		if (drawn == null) {
			drawn = new ChartCollection(withSampleData(chart));
		}
		// Always drawn at 220 by 180, whatever size the component has.
		ChartPainter.paint((Graphics2D) g, drawn, new Rectangle(x, y, WIDTH, HEIGHT), null, null);
	}

	private static Chart withSampleData(Chart chart) {
		// A null chart, or one that already has data, is drawn as it is.
		if (chart == null || chart.getFilterDefinition() != null) {
			return chart;
		}
		try {
			// The sample data goes on a clone, so the caller's chart gets no filter definition.
			Chart sample = (Chart) chart.clone();
			SeriesListDefinition data = new SeriesListDefinition();
			data.getCategoryList().addAll(Arrays.asList("1", "2", "3"));
			// Two series, each with one value per category "1" to "3"; for example, the first
			// gives 3, 5 and 4.
			String[] values = { "3,5,4", "2,3,6" };
			for (int i = 0; i < values.length; i++) {
				SeriesListDefinition.SeriesEntry entry = new SeriesListDefinition.SeriesEntry();
				// Series are named by letter from 'A' up, one per values entry: A, B.
				entry.setSeriesName(String.valueOf((char) ('A' + i)));
				entry.setValue(values[i]);
				data.getSeriesList().add(entry);
			}
			sample.setFilterDefinition(data);
			return sample;
		} catch (CloneNotSupportedException e) {
			FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
			return chart;
		}
	}

	public int getIconWidth() {
		return WIDTH;
	}

	public int getIconHeight() {
		return HEIGHT;
	}
}
