/*
 * Builds twelve charts from the chart factory, changes settings on several of them, places them in
 * a sheet's cells and reads the template back. Each chart is compared with its read copy and with
 * its clone through the text that xml() writes, so a setting the writer drops or the reader
 * misreads shows as a text difference. A second test resolves three kinds of data definition, and
 * a null one, through ChartDataResolver against a small sheet.
 */
package com.fr.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.chart.plot.Bar2DPlot;
import com.fr.chart.plot.CustomPlot;
import com.fr.chart.plot.LinePlot;
import com.fr.chart.plot.MeterPlot;
import com.fr.chart.plot.Plot;
import com.fr.data.core.define.ReportDataDefinition;
import com.fr.data.core.define.SeriesListDefinition;
import com.fr.data.core.define.TableDataDefinition;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.report.DefaultCellElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.io.TemplateIOUtils;
import com.fr.test.TemporaryEnv;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringWriter;

import javax.swing.SwingConstants;

import org.junit.Rule;
import org.junit.Test;

/**
 * The chart model kept in a template file with every setting, and the data a chart's definition
 * gives.
 */
public class ChartModelRulesTest {
	@Rule
	public TemporaryEnv env = new TemporaryEnv();

	@Test
	public void everyPlotKindKeepsItsSettingsInTheTemplate() throws Exception {
		// Indexes matter below: 0 bar, 1 line, 2 area, 4 pie, 8 meter, 11 custom.
		Chart[] charts = {ChartFactory.createBar2DChart(true, true, true), ChartFactory.createLineChart(true, true, false),
				ChartFactory.createAreaChart(true, false), ChartFactory.createBar3DChart(), ChartFactory.createPieChart(),
				ChartFactory.createPie3DChart(), ChartFactory.createArea3DChart(), ChartFactory.createRadarChart(),
				ChartFactory.createMeterChart(), ChartFactory.createXYScatterChart(), ChartFactory.createStockChart(),
				ChartFactory.createCustomChart()};
		// The bar chart gets non-default values of several kinds: legend position, custom axis
		// minimum, a formula and a string alert value, series alpha and background colour.
		Plot bar = charts[0].getPlot();
		bar.getLegend().setPosition(SwingConstants.TOP);
		bar.getValueAxis().setCustomMinValue(true);
		bar.getValueAxis().setMinValue(-5);
		bar.getValueAxis().setStartAlertValue(new Formula("=A1"));
		bar.getValueAxis().setEndAlertValue("90");
		bar.getDataSeriesCollection().setAlpha(0.5f);
		((Bar2DPlot) bar).setBgColor(Color.RED);
		// A chart with no legend must come back without one too.
		charts[4].getPlot().setLegend(null);
		((MeterPlot) charts[8].getPlot()).getMeterStyle().setStartValue(500);
		((MeterPlot) charts[8].getPlot()).getMeterStyle().setDialBackgroundColor(Color.BLUE);
		CustomPlot custom = (CustomPlot) charts[11].getPlot();
		// The custom plot holds a line plot as default, a bar plot for series 1 and the right axis
		// for series 1; the last checks read these three back.
		custom.setDefaultPlot(ChartFactory.createLineChart(false, true, false).getPlot());
		custom.putStylePlot(1, new Bar2DPlot());
		custom.putAxisBySeriesIndex(1, "RIGHT");
		charts[1].setTitle("Sales");
		SeriesListDefinition list = new SeriesListDefinition();
		list.getCategoryList().add("x");
		list.getSeriesList().add(entry("a", new Formula("=B2:B3")));
		// Two filter definition kinds are written: a series list on the line chart and a table
		// data definition on the area chart.
		charts[1].setFilterDefinition(list);
		TableDataDefinition table = new TableDataDefinition();
		table.setTableDataName("ds");
		table.setSeriesColumns(new String[]{"v", "w"});
		charts[2].setFilterDefinition(table);

		WorkSheet sheet = new WorkSheet();
		for (int i = 0; i < charts.length; i++) {
			// Chart i sits in column 0, row i, wrapped in a ChartCollection; the read-back loop
			// uses the same cells.
			sheet.addCellElement(new DefaultCellElement(0, i, new ChartCollection(charts[i])));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TemplateIOUtils.writeTemplate(sheet, out);
		Report read = (Report) TemplateIOUtils.readTemplate(new ByteArrayInputStream(out.toByteArray()));
		for (int i = 0; i < charts.length; i++) {
			Chart back = ((ChartCollection) read.getCellElement(0, i).getValue()).getSelectedChart();
			// The plot class must match as well as the written text.
			assertEquals(charts[i].getPlot().getClass(), back.getPlot().getClass());
			assertEquals(xml(charts[i]), xml(back));
			// A clone must write the same text yet hold a data series collection of its own, not
			// the original's.
			Chart clone = (Chart) charts[i].clone();
			assertEquals(xml(charts[i]), xml(clone));
			assertNotSame(charts[i].getPlot().getDataSeriesCollection(), clone.getPlot().getDataSeriesCollection());
		}
		Chart line = ((ChartCollection) read.getCellElement(0, 1).getValue()).getSelectedChart();
		assertEquals("Sales", line.getTitle());
		// match4GUI accepts a line plot built with the same three flags and rejects one that
		// differs in the second flag.
		assertTrue(line.getPlot().match4GUI(ChartFactory.createLineChart(true, true, false).getPlot()));
		assertTrue(!line.getPlot().match4GUI(ChartFactory.createLineChart(true, false, false).getPlot()));
		Plot customBack = ((ChartCollection) read.getCellElement(0, 11).getValue()).getSelectedChart().getPlot();
		assertTrue(((CustomPlot) customBack).getDefaultPlot() instanceof LinePlot);
		// Both the plot map and the axis map are keyed by the series index as an Integer.
		assertTrue(((CustomPlot) customBack).getPlotMap().get(Integer.valueOf(1)) instanceof Bar2DPlot);
		assertEquals("RIGHT", ((CustomPlot) customBack).getSeriesAxisMap().get(Integer.valueOf(1)));
	}

	@Test
	public void dataComesFromListsCellsAndDataSets() throws Exception {
		WorkSheet sheet = new WorkSheet();
		// Column A holds the categories Jan and Feb in rows 2 and 3; column B holds 10 as an
		// Integer and 20 as a string.
		sheet.addCellElement(new DefaultCellElement(0, 1, "Jan"));
		sheet.addCellElement(new DefaultCellElement(0, 2, "Feb"));
		sheet.addCellElement(new DefaultCellElement(1, 1, Integer.valueOf(10)));
		sheet.addCellElement(new DefaultCellElement(1, 2, "20"));

		SeriesListDefinition list = new SeriesListDefinition();
		list.getCategoryList().add("x");
		list.getCategoryList().add("y");
		// Series a is literal text, while series b is a formula over B2:B3, so values[1] comes
		// from the sheet.
		list.getSeriesList().add(entry("a", "1,2"));
		list.getSeriesList().add(entry("b", new Formula("=B2:B3")));
		ChartData data = ChartDataResolver.resolve(list, sheet, null);
		assertArrayEquals(new String[]{"a", "b"}, data.getSeriesNames());
		// The cell holding the string "20" still gives the number 20, checked with no tolerance.
		assertArrayEquals(new double[]{10, 20}, data.getValues()[1], 0);

		ReportDataDefinition cells = new ReportDataDefinition();
		// Here categories and series are given as range text rather than a formula.
		cells.setCategoryNameString("A2:A3");
		cells.getSeriesList().add(entry("S", "B2:B3"));
		data = ChartDataResolver.resolve(cells, sheet, null);
		assertArrayEquals(new String[]{"Jan", "Feb"}, data.getCategories());
		assertArrayEquals(new double[]{10, 20}, data.getValues()[0], 0);

		EmbeddedTableData rows = new EmbeddedTableData();
		rows.addColumn("month");
		rows.addColumn("sales");
		rows.addRow(new Object[]{"Mar", Integer.valueOf(7)});
		// The data set is put on the sheet under "ds", the name the table definition looks up.
		sheet.putTableData("ds", rows);
		TableDataDefinition table = new TableDataDefinition();
		table.setTableDataName("ds");
		table.setCategoryColumn("month");
		table.setSeriesColumns(new String[]{"sales"});
		data = ChartDataResolver.resolve(table, sheet, null);
		assertArrayEquals(new String[]{"Mar"}, data.getCategories());
		assertArrayEquals(new double[]{7}, data.getValues()[0], 0);
		// A null definition resolves to empty data rather than failing.
		assertTrue(ChartDataResolver.resolve(null, sheet, null).isEmpty());
	}

	private static SeriesListDefinition.SeriesEntry entry(String name, Object value) {
		SeriesListDefinition.SeriesEntry entry = new SeriesListDefinition.SeriesEntry();
		entry.setSeriesName(name);
		entry.setValue(value);
		return entry;
	}

	/**
	 * Writes the whole chart inside a Chart tag to a string, used as a fingerprint of all its
	 * settings.
	 */
	private static String xml(Chart chart) {
		StringWriter text = new StringWriter();
		XMLPrintWriter writer = XMLPrintWriter.create(text);
		writer.startTAG("Chart");
		chart.writeXML(writer);
		writer.end();
		writer.flush();
		return text.toString();
	}
}
