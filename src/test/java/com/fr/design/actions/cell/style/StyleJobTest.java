/*
 * Applies bold, italic, underline, centre alignment, a red font colour, a yellow background and
 * all borders to the 2x2 area A1:B2 of a new report, using the designer's style actions. It then
 * checks all four cells of that area twice: once in the live report, and once in the template
 * written to a temporary file and read back. The colour and border actions open dialogs, which the
 * test waits for, fills in and confirms. The bold action is also updated against a single-cell
 * selection, to check that its selected state follows the cell.
 */
package com.fr.design.actions.cell.style;

import static com.fr.test.SwingTestUtils.find;
import static com.fr.test.SwingTestUtils.findButton;
import static com.fr.test.SwingTestUtils.onEdt;
import static com.fr.test.SwingTestUtils.press;
import static com.fr.test.SwingTestUtils.startAndWaitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.base.FRFont;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.cell.GridSelection;
import com.fr.cell.ReportPane;
import com.fr.design.actions.cell.BorderAction;
import com.fr.design.gui.xpane.FileFILE;
import com.fr.design.mainframe.JReportInternalFrame;
import com.fr.report.DefaultCellElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.test.DesignerFixture;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.SwingConstants;

import org.junit.Test;

/**
 * The style toolbar on an area of an open report: each control changes the area, the toolbar
 * shows the selected cell's state, and the styles come back after a save and an open.
 */
public class StyleJobTest extends DesignerFixture {

	@Test
	public void theToolbarStylesAnAreaAndTheStylesAreKept() throws Exception {
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new DefaultCellElement(0, 0, "a"));
		sheet.addCellElement(new DefaultCellElement(1, 1, Integer.valueOf(2)));
		final JReportInternalFrame report = newReport(sheet);
		final ReportPane pane = report.getEditedReportPane();
		onEdt(new Runnable() {
			public void run() {
				// Rectangle(0, 0, 2, 2) is columns 0–1 by rows 0–1. It covers the two filled cells
				// and the empty ones at (1,0) and (0,1). assertStyled reads getCellElement at all
				// four positions, so the style actions are expected to leave an element in the two
				// empty cells too.
				pane.setGridSelection(new GridSelection(GridSelection.CELL, new Rectangle(0, 0, 2, 2)));
				// Each action is run with a null event, so the only input it has here is the
				// selection set just above.
				new ReportFontBoldAction().actionPerformed(null);
				new ReportFontItalicAction().actionPerformed(null);
				new ReportFontUnderlineAction().actionPerformed(null);
				new AlignmentCenterAction().actionPerformed(null);
			}
		});
		// These run outside the block above because each opens a dialog that has to be found and
		// confirmed while it shows.
		chooseColour(new ReportFontForegroundAction(), Color.RED);
		chooseColour(new StyleBackgroundAction(), Color.YELLOW);
		JDialog borders = startAndWaitForDialog(new Runnable() {
			public void run() {
				new BorderAction().actionPerformed(null);
			}
		});
		// The button is found by its localised label, so the lookup follows the designer's current
		// locale text.
		final javax.swing.AbstractButton all = findButton(borders, Inter.getLocText("Border-All"));
		onEdt(new Runnable() {
			public void run() {
				all.doClick();
			}
		});
		press(borders, Inter.getLocText("OK"));

		// A new instance, so the selected state checked below is what update() computes for the
		// single cell (1,0), which was made bold along with the rest of the area.
		final ReportFontBoldAction bold = new ReportFontBoldAction();
		onEdt(new Runnable() {
			public void run() {
				pane.setGridSelection(new GridSelection(GridSelection.CELL, new Rectangle(1, 0, 1, 1)));
				bold.update();
			}
		});
		assertEquals("the toolbar shows the selected cell's state", Boolean.TRUE, bold.getValue(javax.swing.Action.SELECTED_KEY));
		assertStyled(pane.getEditingReport());

		// A second FileFILE reads the exported file, so the same checks show that the styles
		// survive writing and reading a .cpt template.
		File file = File.createTempFile("styled", ".cpt");
		assertTrue(new FileFILE(file).exportTemplate(report.getTemplate()));
		assertStyled(new FileFILE(file).readTemplate().getReport(0));
	}

	/**
	 * Runs a colour action, waits for its dialog, sets the colour on the dialog's JColorChooser
	 * and presses the button labelled with the look and feel's ColorChooser.okText. This works
	 * only if the dialog labels its confirm button with that text.
	 */
	private static void chooseColour(final javax.swing.Action action, final Color color) throws Exception {
		JDialog dialog = startAndWaitForDialog(new Runnable() {
			public void run() {
				action.actionPerformed(null);
			}
		});
		final JColorChooser chooser = find(dialog, JColorChooser.class);
		onEdt(new Runnable() {
			public void run() {
				chooser.setColor(color);
			}
		});
		press(dialog, javax.swing.UIManager.getString("ColorChooser.okText"));
	}

	/**
	 * Checks every cell of columns 0–1 and rows 0–1. The font style is compared with Font.BOLD |
	 * Font.ITALIC, which is 1 | 2 = 3, so a cell that is only bold (1) fails. Of the borders, only
	 * the top and right are checked.
	 */
	private static void assertStyled(Report report) {
		for (int column = 0; column < 2; column++) {
			for (int row = 0; row < 2; row++) {
				Style style = report.getCellElement(column, row).getStyle();
				FRFont font = style.getFRFont();
				assertEquals(Font.BOLD | Font.ITALIC, font.getStyle());
				assertTrue(font.isUnderline());
				assertEquals(Color.RED, font.getForeground());
				assertEquals(Color.YELLOW, style.getBackground());
				assertEquals(SwingConstants.CENTER, style.getHorizontalAlignment());
				assertEquals(Style.BORDER_THIN, style.getBorderTop());
				assertEquals(Style.BORDER_THIN, style.getBorderRight());
			}
		}
	}
}
