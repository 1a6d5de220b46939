/*
 * Checks what a template produces. This covers page setup made in the Page Setup dialog and kept
 * through TemplateIOUtils, and a preview that asks for parameters before showing pages. It also
 * covers pages printed to a PostScript stream, a chart resolving the rows of an embedded data set,
 * and a float element pushed down as a data column above it expands. The preview is started with
 * invokeLater, and parameterDialog then polls all windows for the dialog that holds a
 * SimpleParameterPane. regionSheet and regionChart are public builders tied together by the data
 * set name ds1.
 */
package com.fr.design.actions.file;

import static com.fr.test.SwingTestUtils.find;
import static com.fr.test.SwingTestUtils.onEdt;
import static com.fr.test.SwingTestUtils.press;
import static com.fr.test.SwingTestUtils.startAndWaitForDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.base.Inter;
import com.fr.chart.Chart;
import com.fr.chart.ChartCollection;
import com.fr.chart.ChartDataResolver;
import com.fr.chart.ChartFactory;
import com.fr.data.core.define.TableDataDefinition;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.design.mainframe.JReportInternalFrame;
import com.fr.design.parameter.SimpleParameterPane;
import com.fr.design.report.PageSetupPane;
import com.fr.report.DefaultCellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.ReportPageAttr;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.core.DSColumn;
import com.fr.report.core.ReportEngine;
import com.fr.report.io.TemplateIOUtils;
import com.fr.report.parameter.Parameter;
import com.fr.test.DesignerFixture;
import com.fr.view.PreviewPane;

import java.awt.Component;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterJob;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;

import javax.print.DocFlavor;
import javax.print.StreamPrintServiceFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The results of a template in the designer: its page setup, its preview after its parameters
 * are asked for, and its printed pages.
 */
public class ResultJobTest extends DesignerFixture {

	/** The dialog that asks for the parameters, once it shows. */
	private static JDialog parameterDialog() throws Exception {
		// Polls up to 200 times with 50 ms sleeps, about 10 seconds. It returns the first showing
		// JDialog that contains a SimpleParameterPane and throws an AssertionError if none
		// appears.
		for (int i = 0; i < 200; i++) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing() && find((JDialog) window, SimpleParameterPane.class) != null) {
					return (JDialog) window;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no parameter dialog");
	}

	private static void preview(final JReportInternalFrame report) {
		// invokeLater returns at once without waiting for printPreview, so the caller is free to
		// find and answer the parameter dialog.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				report.printPreview();
			}
		});
	}

	@Test
	public void thePageSetupIsKeptAndThePreviewAsksForTheParametersAndShowsPagesOfThatSize() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps H2's in-memory database "results" alive after connections close.
		// The DBTableData, which connects by itself, therefore still sees the SALES rows.
		Connection connection = new JDBCDatabaseConnection("org.h2.Driver", "jdbc:h2:mem:results;DB_CLOSE_DELAY=-1", "sa", "")
				.createConnection();
		connection.createStatement().execute("create table SALES(REGION varchar(9), AMOUNT int);"
				+ "insert into SALES values ('North', 5), ('South', 7), ('North', 3)");
		WorkSheet sheet = new WorkSheet();
		// The ${region} in the query names the parameter that the preview asks for before showing
		// pages.
		sheet.putTableData("sales", new DBTableData(new JDBCDatabaseConnection("org.h2.Driver",
				"jdbc:h2:mem:results;DB_CLOSE_DELAY=-1", "sa", ""), "select AMOUNT from SALES where REGION = '${region}'"));
		sheet.addCellElement(new DefaultCellElement(0, 0, "Sales"));
		sheet.addCellElement(new DefaultCellElement(0, 1, new DSColumn("sales", "AMOUNT")));
		final JReportInternalFrame report = newReport(sheet);

		// Landscape with 20 on every margin is put into the PageSetupPane and applied with OK. A
		// write and read through TemplateIOUtils then has to return an equal ReportPageAttr.
		final ReportPageAttr landscape = new ReportPageAttr();
		landscape.setLandscape(true);
		landscape.setMargins(20, 20, 20, 20);
		JDialog dialog = startAndWaitForDialog(new Runnable() {
			public void run() {
				new PageSetupAction().actionPerformed(null);
			}
		});
		final PageSetupPane pane = find(dialog, PageSetupPane.class);
		onEdt(new Runnable() {
			public void run() {
				pane.populate(landscape);
			}
		});
		press(dialog, Inter.getLocText("OK"));
		assertEquals(landscape, sheet.getReportPageAttr());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TemplateIOUtils.writeTemplate(sheet, out);
		assertEquals(landscape, TemplateIOUtils.readTemplate(new ByteArrayInputStream(out.toByteArray())).getReport(0)
				.getReportPageAttr());

		preview(report);
		// The first preview is cancelled at the parameter dialog, so the PreviewPane must hold no
		// components.
		press(parameterDialog(), Inter.getLocText("Cancel"));
		flush();
		assertEquals(0, find(report, PreviewPane.class).getComponentCount());
		preview(report);
		dialog = parameterDialog();
		final SimpleParameterPane region = find(dialog, SimpleParameterPane.class);
		onEdt(new Runnable() {
			public void run() {
				region.populate(new Parameter("region", "North"));
			}
		});
		press(dialog, Inter.getLocText("OK"));
		// After OK with region North, this waits up to about 5 seconds (100 × 50 ms) for the
		// preview to gain a component.
		for (int i = 0; i < 100 && find(report, PreviewPane.class).getComponentCount() == 0; i++) {
			Thread.sleep(50);
		}
		flush();
		JScrollPane page = find(find(report, PreviewPane.class), JScrollPane.class);
		Component paper = ((JPanel) page.getViewport().getView()).getComponent(0);
		// The first component of the scroll pane's view is the page, and its width exceeds its
		// height, matching the landscape orientation set above.
		assertEquals(new Dimension(1123, 794), paper.getPreferredSize());
		connection.close();
	}

	@Test
	public void thePagesSplitByThePageSetupArePrinted() throws Exception {
		WorkSheet sheet = new WorkSheet();
		// 60 rows of 19 pixels: an upright A4 page holds 51 of them inside its margins
		for (int row = 0; row < 60; row++) {
			sheet.addCellElement(new DefaultCellElement(0, row, Integer.valueOf(row)));
		}
		// The first PostScript stream service for pageable documents writes into the byte array
		// instead of a printer.
		StreamPrintServiceFactory postScript = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
				DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript")[0];
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintService(postScript.getPrintService(out));
		job.setPageable(PrintReportAction.toBook(ReportEngine.executePages(sheet, null)));
		job.print();
		// ISO-8859-1 maps each byte to one char, so the PostScript text comes through unchanged.
		// Splitting with limit -1 keeps trailing empty pieces, so pieces minus one is the count of
		// "%%Page:", e.g. two markers give three pieces.
		String printed = out.toString("ISO-8859-1");
		assertEquals(2, printed.split("%%Page:", -1).length - 1);
		assertTrue(printed.startsWith("%!PS"));
	}

	/** A sheet with the data set ds1 (Region, Amount: East 200, West 450, Central 100). */
	public static WorkSheet regionSheet() {
		EmbeddedTableData rows = new EmbeddedTableData();
		rows.addColumn("Region");
		rows.addColumn("Amount");
		rows.addRow(new Object[] { "East", Integer.valueOf(200) });
		rows.addRow(new Object[] { "West", Integer.valueOf(450) });
		rows.addRow(new Object[] { "Central", Integer.valueOf(100) });
		WorkSheet sheet = new WorkSheet();
		sheet.putTableData("ds1", rows);
		return sheet;
	}

	public static ChartCollection regionChart(Chart chart) {
		// The chart takes categories from Region and one series from Amount of ds1, and is wrapped
		// in a ChartCollection as a cell or float value.
		TableDataDefinition data = new TableDataDefinition();
		data.setTableDataName("ds1");
		data.setCategoryColumn("Region");
		data.setSeriesColumns(new String[] { "Amount" });
		chart.setFilterDefinition(data);
		return new ChartCollection(chart);
	}

	@Test
	public void aChartOnATemplateDataSetDrawsItsRowsOnThePage() throws Exception {
		WorkSheet sheet = regionSheet();
		sheet.addCellElement(new DefaultCellElement(3, 0, regionChart(ChartFactory.createBar2DChart(false, false, false))));
		// The sheet is executed without parameters and the first page is taken. The chart's
		// definition is resolved against that page, giving categories in row order and one series
		// of values, compared with delta 0.
		Report page = ReportEngine.executePages(sheet, null).get(0);
		ChartCollection drawn = (ChartCollection) page.getCellElement(3, 0).getValue();
		com.fr.chart.ChartData data = ChartDataResolver.resolve(drawn.getSelectedChart().getFilterDefinition(), page, null);
		assertArrayEquals(new String[] { "East", "West", "Central" }, data.getCategories());
		assertArrayEquals(new double[] { 200, 450, 100 }, data.getValues()[0], 0);
	}

	@Test
	public void floatElementsStayOverTheirCellsAsTheRowsAboveExpandAndAreDrawn() throws Exception {
		WorkSheet sheet = regionSheet();
		sheet.addCellElement(new DefaultCellElement(0, 0, new DSColumn("ds1", "Region")));
		// over B2, 4 pixels in; the data column above fills two more rows
		Rectangle pie = FloatElement.toPixels(sheet, new Rectangle(1, 1, 2, 4));
		// Cells B2 to C5 are converted to pixels and shifted 4 right and 4 down. After execution
		// the float should sit two rows lower, by two row-0 heights, since the Region column at A1
		// fills three rows instead of one.
		pie.translate(4, 4);
		sheet.addFloatElement(new FloatElement("pie", pie, regionChart(ChartFactory.createPieChart())));
		Report page = ReportEngine.executePages(sheet, null).get(0);
		assertEquals(1, page.getFloatElementCount());
		Rectangle moved = page.getFloatElement(0).getBounds();
		pie.translate(0, 2 * sheet.getRowHeight(0));
		assertEquals(pie, moved);
		// A white 400x200 image is painted with the page, and a coloured pixel is then looked for
		// inside the moved bounds.
		BufferedImage paper = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = paper.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 400, 200);
		ReportEngine.paintPage(g, page);
		// a coloured slice inside the place
		assertTrue(coloured(paper, moved));
	}

	/** Whether a pixel of the image inside the rectangle is neither grey, black nor white. */
	public static boolean coloured(BufferedImage image, Rectangle r) {
		// A pixel counts as coloured when its red, green and blue are not all equal. For example,
		// (200,200,200) does not count and (255,0,0) does. The whole rectangle is scanned, and it
		// must lie inside the image, since getRGB throws for coordinates outside it.
		boolean coloured = false;
		for (int x = r.x; x < r.x + r.width; x++) {
			for (int y = r.y; y < r.y + r.height; y++) {
				Color c = new Color(image.getRGB(x, y));
				coloured |= c.getRed() != c.getGreen() || c.getGreen() != c.getBlue();
			}
		}
		return coloured;
	}
}
