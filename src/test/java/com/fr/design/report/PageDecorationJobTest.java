/*
 * Drives the Report menu's header, footer, background and columns dialogs on one sheet, then
 * checks the result three ways: the grid painted on screen, the pages the report engine computes,
 * and a template written to bytes and read back. Each dialog is opened through its action, filled
 * on the event dispatch thread and closed with OK before the next one opens. Every setting is
 * therefore on the sheet before the engine runs. The pixel helper paints a component off screen so
 * that one colour can be read from it.
 */
package com.fr.design.report;

import static com.fr.test.SwingTestUtils.find;
import static com.fr.test.SwingTestUtils.findAll;
import static com.fr.test.SwingTestUtils.findButton;
import static com.fr.test.SwingTestUtils.onEdt;
import static com.fr.test.SwingTestUtils.press;
import static com.fr.test.SwingTestUtils.startAndWaitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fr.base.Inter;
import com.fr.design.actions.report.ReportBackgroundAction;
import com.fr.design.actions.report.ReportColumnsAction;
import com.fr.design.actions.report.ReportFooterAction;
import com.fr.design.actions.report.ReportHeaderAction;
import com.fr.design.gui.ColorButton;
import com.fr.report.DefaultCellElement;
import com.fr.report.Report;
import com.fr.report.ReportHF;
import com.fr.report.WorkSheet;
import com.fr.report.core.ReportEngine;
import com.fr.report.io.TemplateIOUtils;
import com.fr.test.DesignerFixture;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The page header and footer, background and columns of a report set in the Report menu's
 * dialogs: shown on the computed pages and in the grid, and kept in the .cpt.
 */
public class PageDecorationJobTest extends DesignerFixture {
	/**
	 * The background picked in the dialog. Its RGB value is compared with painted pixels, and the
	 * Color itself with the one read back from the file.
	 */
	private static final Color LIGHT_BLUE = new Color(200, 225, 255);

	/**
	 * Runs the action as a menu would, with no event, and returns the dialog once it is showing.
	 */
	private static JDialog open(final Action action) throws Exception {
		return startAndWaitForDialog(() -> action.actionPerformed(null));
	}

	private static int pixel(JComponent component, int x, int y) throws Exception {
		// The image takes the component's current size, so x and y must lie inside it.
		// TYPE_INT_RGB has no alpha, so getRGB compares directly with an opaque Color's getRGB.
		BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_RGB);
		// Painting runs on the event dispatch thread, as Swing requires, and the pixel is read
		// only after that call returns.
		onEdt(() -> {
			component.paint(image.createGraphics());
		});
		return image.getRGB(x, y);
	}

	@Test
	public void headerFooterBackgroundAndColumnsShowOnThePagesAndAreSaved() throws Exception {
		WorkSheet sheet = new WorkSheet();
		// 120 rows of 19 pixels make 3 bands: an upright A4 page holds 51 of them
		for (int row = 0; row < 120; row++) {
			sheet.addCellElement(new DefaultCellElement(0, row, Integer.valueOf(row)));
		}
		JComponent grid = newReport(sheet).getEditedReportPane().getGrid();
		JDialog dialog = open(new ReportHeaderAction());
		onEdt(() -> {
			// The dialog's text fields are indexed by the ReportHF position constants, so CENTER
			// picks the middle header field.
			findAll(dialog, JTextField.class).get(ReportHF.CENTER).setText("Sales");
		});
		press(dialog, Inter.getLocText("OK"));

		JDialog footer = open(new ReportFooterAction());
		// RIGHT picks the right-hand footer field. The page buttons below insert at its caret,
		// which is why it must own the focus first.
		JTextField right = findAll(footer, JTextField.class).get(ReportHF.RIGHT);
		onEdt(() -> {
			// Caret 5 falls between "Page " and " of ", so the page number goes there. The caret
			// is then moved to the end for the page count.
			right.setText("Page  of ");
			right.setCaretPosition(5);
			right.requestFocusInWindow();
		});
		// Focus arrives asynchronously, so this polls for at most about two seconds (100 waits of
		// 20 ms) before the buttons are clicked.
		for (int i = 0; i < 100 && !right.isFocusOwner(); i++) {
			Thread.sleep(20);
		}
		onEdt(() -> {
			findButton(footer, Inter.getLocText("HF-Page_Number")).doClick();
			right.setCaretPosition(right.getText().length());
			findButton(footer, Inter.getLocText("HF-Page_Count")).doClick();
		});
		// The field and the template keep the placeholders; only computed pages replace them with
		// numbers.
		assertEquals("Page [page] of [pages]", right.getText());
		press(footer, Inter.getLocText("OK"));

		JDialog background = open(new ReportBackgroundAction());
		onEdt(() -> {
			find(background, ColorButton.class).setColor(LIGHT_BLUE);
			findButton(background, Inter.getLocText("Style-Colour")).doClick();
		});
		press(background, Inter.getLocText("OK"));
		JDialog columns = open(new ReportColumnsAction());
		onEdt(() -> {
			find(columns, JSpinner.class).setValue(2);
		});
		press(columns, Inter.getLocText("OK"));
		// The grid already shows the background at (100, 5) once the dialogs close, before any
		// page is computed.
		assertEquals(LIGHT_BLUE.getRGB(), pixel(grid, 100, 5));

		// two bands side by side on the first page, the third on the second
		List<Report> pages = ReportEngine.executePages(sheet, null);
		assertEquals(2, pages.size());
		// Worked: the first band holds rows 0 to 50, so row 51 starts the second band in column 1
		// of page one. The third band starts at row 102 in column 0 of page two, and column 1
		// there stays empty.
		assertEquals(51, pages.get(0).getCellElement(1, 0).getValue());
		assertEquals(102, pages.get(1).getCellElement(0, 0).getValue());
		assertNull(pages.get(1).getCellElement(1, 0));
		for (int i = 0; i < pages.size(); i++) {
			assertEquals("Sales", pages.get(i).getReportHF().getHeader(ReportHF.CENTER));
			// [page] and [pages] become the 1-based page number and the total, giving "Page 1 of
			// 2" and "Page 2 of 2".
			assertEquals("Page " + (i + 1) + " of 2", pages.get(i).getReportHF().getFooter(ReportHF.RIGHT));
		}
		BufferedImage paper = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		// Draws the first page's paper onto a 10 by 10 image, whose middle pixel must be the
		// background colour.
		ReportEngine.paintPaper(paper.createGraphics(), pages.get(0));
		assertEquals(LIGHT_BLUE.getRGB(), paper.getRGB(5, 5));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The round trip through memory must keep the footer placeholders unexpanded, along with
		// the colour and the column count.
		TemplateIOUtils.writeTemplate(sheet, out);
		Report read = TemplateIOUtils.readTemplate(new ByteArrayInputStream(out.toByteArray())).getReport(0);
		assertEquals("Sales", read.getReportHF().getHeader(ReportHF.CENTER));
		assertEquals("Page [page] of [pages]", read.getReportHF().getFooter(ReportHF.RIGHT));
		assertEquals(LIGHT_BLUE, read.getReportBackground().getColor());
		assertEquals(2, read.getReportColumnsAttr().getColumnCount());
	}
}
