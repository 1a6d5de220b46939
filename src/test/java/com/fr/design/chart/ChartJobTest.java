/*
 * Drives the chart dialog that Insert > Cell > Chart and Insert > Float > Chart open on cell C1.
 * It then checks the chart either in the edited report or after saving through the chooser and
 * reading the file back. Each test builds a sheet, opens the dialog through chartDialog, picks a
 * kind with chooseKind where needed, sets components on the event thread and presses OK before any
 * assertion. savedAndRead writes to a fresh name on each call, and plotOf unwraps a cell or float
 * value to its selected chart's plot. The last test runs the data panes' populate and update
 * directly, without a dialog.
 */
package com.fr.design.chart;

import static com.fr.test.SwingTestUtils.find;
import static com.fr.test.SwingTestUtils.findAll;
import static com.fr.test.SwingTestUtils.findButton;
import static com.fr.test.SwingTestUtils.onEdt;
import static com.fr.test.SwingTestUtils.press;
import static com.fr.test.SwingTestUtils.startAndWaitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fr.base.Inter;
import com.fr.chart.ChartCollection;
import com.fr.chart.ChartFactory;
import com.fr.chart.axis.ValueAxis;
import com.fr.chart.plot.Bar2DPlot;
import com.fr.chart.plot.BarPlot;
import com.fr.chart.plot.CustomPlot;
import com.fr.chart.plot.LinePlot;
import com.fr.chart.plot.MeterPlot;
import com.fr.chart.plot.PiePlot;
import com.fr.chart.plot.Plot;
import com.fr.data.core.define.ReportDataDefinition;
import com.fr.data.core.define.SeriesListDefinition;
import com.fr.design.actions.file.SaveReportAction;
import com.fr.design.actions.insert.cell.ChartCellAction;
import com.fr.design.actions.insert.flot.ChartFloatAction;
import com.fr.design.chart.Axis.ValueAxisPane;
import com.fr.design.chart.Series.CustomPlotSeriesStylePane.CustomAttr;
import com.fr.design.chart.Series.PieSeriesStylePane;
import com.fr.design.chart.gui.PlotContainer;
import com.fr.design.gui.NameObject;
import com.fr.design.gui.controlpane.JControlPane;
import com.fr.design.gui.core.DesignUtils;
import com.fr.design.gui.xpane.FileFILE;
import com.fr.report.DefaultCellElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.test.DesignerFixture;

import java.awt.Rectangle;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.junit.Test;

/**
 * Insert > Cell > Chart and Insert > Float > Chart: the chart dialog's type, data and style are
 * kept in the chart cell or float element and in the template file.
 */
public class ChartJobTest extends DesignerFixture {

	/** Opens a report of the sheet, runs the action on cell C1 and gives the chart dialog. */
	private static JDialog chartDialog(WorkSheet sheet, final javax.swing.Action action) throws Exception {
		// Rectangle(2, 0, 1, 1) is column 2, row 0, one cell wide and high, which is C1; the tests
		// read the chart back with getCellElement(2, 0).
		select(newReport(sheet).getEditedReportPane(), new Rectangle(2, 0, 1, 1));
		return startAndWaitForDialog(new Runnable() {
			public void run() {
				action.actionPerformed(null);
			}
		});
	}

	/**
	 * The index must lie within the array getPlotContainers returns; the matching container is
	 * selected in the dialog's type list and scrolled into view.
	 */
	private static void chooseKind(JDialog dialog, final int kind) throws Exception {
		final JList types = find(dialog, JList.class);
		onEdt(new Runnable() {
			public void run() {
				types.setSelectedValue(PlotContainer.getPlotContainers()[kind], true);
			}
		});
	}

	/** Saves the open report and reads the file again. */
	private static Report savedAndRead() throws Exception {
		// The nanoTime suffix gives each save its own file in the shared reportlets folder.
		String name = "chart" + System.nanoTime();
		saveThroughChooser(new SaveReportAction(), name);
		return new FileFILE(new File(reportlets(), name + ".cpt")).readTemplate().getReport(0);
	}

	/**
	 * The value must be a ChartCollection, else the cast throws; only its selected chart is looked
	 * at.
	 */
	private static Plot plotOf(Object value) {
		return ((ChartCollection) value).getSelectedChart().getPlot();
	}

	@Test
	public void aBarChartCellOnCellValuesWithAValueAxisIsKept() throws Exception {
		WorkSheet sheet = new WorkSheet();
		// Column comes first: A2 and A3 hold North and South, and B2 and B3 hold 10 and 20, so the
		// ranges A2:A3 and B2:B3 below cover them.
		sheet.addCellElement(new DefaultCellElement(0, 1, "North"));
		sheet.addCellElement(new DefaultCellElement(0, 2, "South"));
		sheet.addCellElement(new DefaultCellElement(1, 1, Integer.valueOf(10)));
		sheet.addCellElement(new DefaultCellElement(1, 2, Integer.valueOf(20)));
		final JDialog dialog = chartDialog(sheet, new ChartCellAction());
		// Index 1 picks the second pane of each data class in the dialog, and that is the one
		// driven here.
		final RangeDataSeriesPane series = findAll(dialog, RangeDataSeriesPane.class).get(1);
		final JTable categories = find(findAll(dialog, RangeDataCatePane.class).get(1), JTable.class);
		final ValueAxisPane axis = find(dialog, ValueAxisPane.class);
		onEdt(new Runnable() {
			public void run() {
				categories.setValueAt("A2:A3", 0, 0);
				JTable table = find(series, JTable.class);
				// Two presses give two series rows: row 0 is named Sales over B2:B3, row 1 has the
				// same range and no name, and only one entry is expected back.
				findButton(series, Inter.getLocText("Insert")).doClick();
				findButton(series, Inter.getLocText("Insert")).doClick();
				table.setValueAt("Sales", 0, 0);
				table.setValueAt("B2:B3", 0, 1);
				// the harmless mistake: a row without a name is left out
				table.setValueAt("", 1, 0);
				table.setValueAt("B2:B3", 1, 1);
				// Each pair of localised texts joins into a button label; custom minimum, custom
				// maximum, label increment and alert value are clicked in that order.
				String[][] boxes = { { "Custom", "Min_Value" }, { "Custom", "Max_Value" },
						{ "Label", "ChartF-Increment" }, { "ChartF-Alert", "Value" } };
				for (int i = 0; i < boxes.length; i++) {
					findButton(axis, Inter.getLocText(boxes[i][0]) + Inter.getLocText(boxes[i][1])).doClick();
				}
				List<JTextField> fields = findAll(axis, JTextField.class);
				// The texts go to the axis fields in order: minimum 0, maximum 500, increment 100,
				// a fourth field 100 that is not checked below, and alert 400.
				String[] texts = { "0", "500", "100", "100", "400" };
				for (int i = 0; i < texts.length; i++) {
					fields.get(i).setText(texts[i]);
				}
			}
		});
		press(dialog, Inter.getLocText("OK"));

		ChartCollection read = (ChartCollection) savedAndRead().getCellElement(2, 0).getValue();
		Plot plot = read.getSelectedChart().getPlot();
		// No kind was chosen, so the dialog's starting kind must give a 2D bar plot with its
		// legend on the right.
		assertTrue(plot instanceof Bar2DPlot);
		assertEquals(SwingConstants.RIGHT, plot.getLegend().getPosition());
		ReportDataDefinition data = (ReportDataDefinition) read.getSelectedChart().getFilterDefinition();
		assertEquals("A2:A3", data.getCategoryNameString());
		assertEquals(1, data.getSeriesList().size());
		SeriesListDefinition.SeriesEntry entry = (SeriesListDefinition.SeriesEntry) data.getSeriesList().get(0);
		assertEquals("Sales", entry.getSeriesName());
		assertEquals("B2:B3", String.valueOf(entry.getValue()));
		ValueAxis valueAxis = plot.getValueAxis();
		assertEquals(0, valueAxis.getMinValue(), 0);
		assertEquals(500, valueAxis.getMaxValue(), 0);
		assertEquals(100, valueAxis.getIncrement(), 0);
		assertTrue(valueAxis.isCustomMinValue() && valueAxis.isCustomMaxValue() && valueAxis.hasAlertValue());
		assertEquals("400", String.valueOf(valueAxis.getEndAlertValue()));
		// The log scale was never ticked in the dialog.
		assertFalse(valueAxis.isLog());
	}

	@Test
	public void anEmptyCustomMinimumKeepsTheChartWithItsMaximum() throws Exception {
		// Only the maximum field, index 1, gets text; the minimum stays empty while its custom box
		// is ticked, and the chart must still reach C1 with the maximum of 500.
		final JDialog dialog = chartDialog(new WorkSheet(), new ChartCellAction());
		final ValueAxisPane axis = find(dialog, ValueAxisPane.class);
		onEdt(new Runnable() {
			public void run() {
				findButton(axis, Inter.getLocText("Custom") + Inter.getLocText("Min_Value")).doClick();
				findButton(axis, Inter.getLocText("Custom") + Inter.getLocText("Max_Value")).doClick();
				findAll(axis, JTextField.class).get(1).setText("500");
			}
		});
		press(dialog, Inter.getLocText("OK"));

		// Read from the edited report without saving, so this checks the dialog's update alone.
		ValueAxis read = plotOf(DesignUtils.getEditingReport().getCellElement(2, 0).getValue()).getValueAxis();
		assertTrue(read.isCustomMinValue());
		assertEquals(500, read.getMaxValue(), 0);
	}

	@Test
	public void aPieFloatKeepsItsSeparationStartAngleAndLegendAtTheBottom() throws Exception {
		final JDialog dialog = chartDialog(new WorkSheet(), new ChartFloatAction());
		// The float read back is cast to PiePlot, so this kind must lead to a pie plot.
		chooseKind(dialog, 5);
		onEdt(new Runnable() {
			public void run() {
				List<JSlider> sliders = findAll(find(dialog, PieSeriesStylePane.class), JSlider.class);
				// Slider 0 sets the start angle and slider 1 the separation percent, as the
				// assertions read them back.
				sliders.get(0).setValue(90);
				sliders.get(1).setValue(20);
				findButton(dialog, Inter.getLocText("StyleAlignment-Bottom")).doClick();
			}
		});
		press(dialog, Inter.getLocText("OK"));

		// The new float is the report's first float element.
		PiePlot pie = (PiePlot) plotOf(savedAndRead().getFloatElement(0).getValue());
		assertEquals(90, pie.getStartAngle());
		assertEquals(20, pie.getSeparatePercent());
		assertEquals(SwingConstants.BOTTOM, pie.getLegend().getPosition());
	}

	@Test
	public void aCustomChartKeepsBarsOnTheLeftAndALineOnTheRight() throws Exception {
		final JDialog dialog = chartDialog(new WorkSheet(), new ChartCellAction());
		chooseKind(dialog, 11);
		// List 0 in the custom type pane holds the kinds; choosing the bar entry must leave every
		// icon in list 1 showing a BarPlot.
		final List<JList> lists = findAll(find(dialog, CustomChartTypePane.class), JList.class);
		final CustomAttr bar = new CustomAttr();
		final CustomAttr line = new CustomAttr();
		// Series 0 keeps a default CustomAttr and is expected back as a bar on the left axis;
		// series 1, with renderer 2 and the right axis, is expected back as a LinePlot.
		line.setRenderer(2);
		line.setAxisPosition(CustomPlot.RIGHT);
		onEdt(new Runnable() {
			public void run() {
				lists.get(0).setSelectedValue(Inter.getLocText("ChartF-Bar"), false);
				// Bar is given as the first entry and line as the second; the assertions look for
				// them under the keys 0 and 1.
				find(dialog, JControlPane.class).populate(new NameObject[] { new NameObject("0", bar),
						new NameObject("1", line) });
			}
		});
		assertEquals(0, lists.get(0).getSelectedIndex());
		for (int i = 0; i < lists.get(1).getModel().getSize(); i++) {
			assertTrue(((ChartIcon) lists.get(1).getModel().getElementAt(i)).getChart().getPlot() instanceof BarPlot);
		}
		press(dialog, Inter.getLocText("OK"));

		CustomPlot custom = (CustomPlot) plotOf(savedAndRead().getCellElement(2, 0).getValue());
		assertTrue(custom.getPlotMap().get(Integer.valueOf(0)) instanceof BarPlot);
		assertTrue(custom.getPlotMap().get(Integer.valueOf(1)) instanceof LinePlot);
		assertEquals(CustomPlot.LEFT, custom.getSeriesAxisMap().get(Integer.valueOf(0)));
		assertEquals(CustomPlot.RIGHT, custom.getSeriesAxisMap().get(Integer.valueOf(1)));
	}

	@Test
	public void aMeterFrom500To1000IsKeptAsGiven() throws Exception {
		// The meter is built in code with a range of 500 to 1000 and put into C1 before the dialog
		// opens, so pressing OK with no change must give the same range back.
		com.fr.chart.Chart meter = ChartFactory.createMeterChart();
		((MeterPlot) meter.getPlot()).getMeterStyle().setStartValue(500);
		((MeterPlot) meter.getPlot()).getMeterStyle().setEndValue(1000);
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new DefaultCellElement(2, 0, new ChartCollection(meter)));
		press(chartDialog(sheet, new ChartCellAction()), Inter.getLocText("OK"));

		MeterPlot read = (MeterPlot) plotOf(DesignUtils.getEditingReport().getCellElement(2, 0).getValue());
		assertEquals(500, read.getMeterStyle().getStartValue(), 0);
		assertEquals(1000, read.getMeterStyle().getEndValue(), 0);
	}

	@Test
	public void updatingTheSeriesListTwiceKeepsEachEntryOnce() throws Exception {
		final SeriesListDefinition data = new SeriesListDefinition();
		final SeriesListDefinition empty = new SeriesListDefinition();
		data.getCategoryList().addAll(Arrays.asList("North", "South"));
		SeriesListDefinition.SeriesEntry entry = new SeriesListDefinition.SeriesEntry();
		entry.setSeriesName("Sales");
		entry.setValue("10,20");
		data.getSeriesList().add(entry);
		onEdt(new Runnable() {
			public void run() {
				RangeDataCatePane categories = new RangeDataCatePane();
				RangeDataSeriesPane series = new RangeDataSeriesPane();
				categories.populate(data);
				series.populate(data);
				// Two rounds of update on the same definition must replace its lists, not add to
				// them: two categories and one series stay.
				for (int i = 0; i < 2; i++) {
					categories.update(data);
					series.update(data);
				}
				// the placeholder row of an empty list is not a category
				RangeDataCatePane placeholder = new RangeDataCatePane();
				placeholder.populate(empty);
				placeholder.update(empty);
			}
		});
		assertEquals(Arrays.asList("North", "South"), data.getCategoryList());
		assertEquals(1, data.getSeriesList().size());
		assertTrue(empty.getCategoryList().isEmpty());
	}
}
