/*
 * Drives the designer's template jobs through its Swing components and checks the results in the
 * report model and in the saved .cpt files. Every touch of a component is wrapped in onEdt so it
 * runs on the event thread. Jobs that raise a modal dialog are started with startAndWaitForDialog,
 * which hands the dialog back to be answered with press. Reports are made with newReport, saved
 * into reportlets() under a name kept unique with System.nanoTime, and read back either by opening
 * them in the shared frame or with FileFILE.readTemplate. The number of frames on the frame's
 * desktop pane is the measure of how many reports are open.
 */
package com.fr.design.mainframe;

import static com.fr.test.SwingTestUtils.find;
import static com.fr.test.SwingTestUtils.findAll;
import static com.fr.test.SwingTestUtils.onEdt;
import static com.fr.test.SwingTestUtils.press;
import static com.fr.test.SwingTestUtils.startAndWaitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fr.base.Style;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerEnvManager;
import com.fr.design.actions.file.SaveAsReportAction;
import com.fr.design.actions.file.SaveReportAction;
import com.fr.design.gui.xpane.FileFILE;
import com.fr.report.CellElement;
import com.fr.report.DefaultCellElement;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.test.DesignerFixture;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;

import org.junit.Test;

/**
 * Templates in the designer: filling cells, saving through the file chooser, opening again, a
 * workbook's sheets, and closing a changed report.
 */
public class TemplateJobTest extends DesignerFixture {
	@Test
	public void typingInTheGridAndInTheFormulaBarFillsCells() throws Exception {
		final JReportInternalFrame report = newReport(new WorkSheet());
		final ReportPane pane = report.getEditedReportPane();
		select(pane, new Rectangle(0, 0, 1, 1));
		for (final char c : "12.5".toCharArray()) {
			onEdt(new Runnable() {
				public void run() {
					// Each character goes to the grid as its own KEY_TYPED event, so the text
					// reaches the selected cell A1 through the grid's own key handling.
					pane.getGrid().dispatchEvent(new KeyEvent(pane.getGrid(), KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
				}
			});
		}
		onEdt(new Runnable() {
			public void run() {
				// Ends the edit so the typed text is stored. The next line expects it as the
				// Double 12.5, not the string "12.5".
				pane.getGrid().stopEditing();
			}
		});
		assertEquals(Double.valueOf(12.5), value(pane, 0, 0));

		// Column 1, row 2, counted from zero, is B3, the name the first field of the editor pane
		// is expected to show.
		select(pane, new Rectangle(1, 2, 1, 1));
		final JTextField[] fields = onEdt(new Callable<JTextField[]>() {
			public JTextField[] call() {
				// The pane's fields are taken in component order. The first shows the selected
				// cell's name and the last one edits its content.
				return findAll(find(report, CellElementEditorPane.class), JTextField.class).toArray(new JTextField[0]);
			}
		});
		assertEquals("B3", fields[0].getText());
		onEdt(new Runnable() {
			public void run() {
				// A text starting with "=" is stored as a Formula, not as a string.
				fields[fields.length - 1].setText("=A1*2");
			}
		});
		assertEquals(new Formula("=A1*2"), value(pane, 1, 2));
		assertTrue(report.isDataChanged());
		// A changed report is marked by a trailing "*" on its title.
		assertTrue(report.getTitle().endsWith("*"));
	}

	@Test
	public void aSavedReportOpensAgainWithEverythingItHad() throws Exception {
		WorkSheet sheet = new WorkSheet();
		DefaultCellElement word = new DefaultCellElement(0, 0, "word");
		word.setStyle(Style.getInstance().deriveHorizontalAlignment(SwingConstants.CENTER)
				.deriveFRFont(Style.getInstance().getFRFont().applyStyle(java.awt.Font.BOLD)));
		sheet.addCellElement(word);
		// A cell anchored at column 1, row 0, spanning 2 columns and 3 rows. It covers columns 1
		// to 2 and rows 0 to 2, so the lookup at (2, 2) further down finds it.
		sheet.addCellElement(new DefaultCellElement(1, 0, 2, 3, Integer.valueOf(7)));
		sheet.setColumnWidth(0, 150);
		sheet.setRowHeight(4, 40);
		JReportInternalFrame report = newReport(sheet);
		// The nanoTime suffix keeps the name new on each run. A name already in reportlets()
		// brings up the overwrite question, as the later Save As shows, and saveAskingNothing
		// would then fail.
		String name = "saved" + System.nanoTime();

		saveAskingNothing(new SaveReportAction(), name);
		File file = new File(reportlets(), name + ".cpt");
		assertTrue(file.isFile());
		// Once saved, the title is the file's absolute path and the report no longer counts as
		// changed.
		assertEquals(file.getAbsolutePath(), report.getTitle());
		assertFalse(report.isDataChanged());
		assertTrue("the Template view lists it", templateViewNames().contains(name + ".cpt"));
		// The saved path is expected at the head of the recent-files list.
		assertEquals(file.getAbsolutePath(), DesignerEnvManager.getEnvManager().getRecentOpenedFilePathList().get(0));

		saveAskingNothing(new SaveAsReportAction(), name + "-copy");
		assertTrue(new File(reportlets(), name + "-copy.cpt").isFile());
		// Saving as the original name now meets an existing file, so a question appears, and "No"
		// declines it.
		JDialog overwrite = saveThroughChooser(new SaveAsReportAction(), name);
		press(overwrite, "No");

		// After reset(frame), the opened file is expected to be the only frame, so everything
		// checked below comes from disk.
		reset(frame);
		openReport(file);
		assertEquals(1, frame.getDesktopPane().getAllFrames().length);
		Report read = ((JReportInternalFrame) frame.getDesktopPane().getSelectedFrame()).getEditingReport();
		assertEquals("word", read.getCellElement(0, 0).getValue());
		assertEquals(word.getStyle(), read.getCellElement(0, 0).getStyle());
		// Position (2, 2) lies inside the merged cell, which comes back with its value and both
		// spans.
		CellElement merged = read.getCellElement(2, 2);
		assertEquals(Integer.valueOf(7), merged.getValue());
		assertEquals(2, merged.getColumnSpan());
		assertEquals(3, merged.getRowSpan());
		assertEquals(150, read.getColumnWidth(0));
		assertEquals(40, read.getRowHeight(4));

		// Opening the same file again must not add a frame; the open one is brought forward
		// instead.
		openReport(file);
		assertEquals("an open file is brought forward, not opened twice", 1, frame.getDesktopPane().getAllFrames().length);

		final File missing = new File(reportlets(), "missing.cpt");
		// Opening a file that does not exist shows a message, so the open is started with
		// startAndWaitForDialog, which lets that message be fetched and answered.
		JDialog message = startAndWaitForDialog(new Runnable() {
			public void run() {
				frame.openReport(new FileFILE(missing));
			}
		});
		press(message, "OK");
		// The failed open adds no frame.
		assertEquals(1, frame.getDesktopPane().getAllFrames().length);
	}

	@Test
	public void aWorkBookKeepsBothSheetsWithTheirNames() throws Exception {
		WorkSheet first = new WorkSheet();
		first.addCellElement(new DefaultCellElement(0, 0, "on the first"));
		WorkSheet second = new WorkSheet();
		second.addCellElement(new DefaultCellElement(1, 1, Boolean.TRUE));
		WorkBook book = new WorkBook();
		book.addReport("North", first);
		book.addReport("South", second);
		newReport(book);
		String name = "book" + System.nanoTime();
		saveAskingNothing(new SaveReportAction(), name);

		// Read straight from the file without opening it in the designer. The sheets keep their
		// names and the order in which they were added.
		WorkBook read = (WorkBook) new FileFILE(new File(reportlets(), name + ".cpt")).readTemplate();
		assertEquals(2, read.getReportCount());
		assertEquals("North", read.getReportName(0));
		assertEquals("South", read.getReportName(1));
		assertEquals("on the first", read.getReport(0).getCellElement(0, 0).getValue());
		assertEquals(Boolean.TRUE, read.getReport(1).getCellElement(1, 1).getValue());
	}

	@Test
	public void closingAChangedReportAsksToSave() throws Exception {
		JReportInternalFrame report = newReport(new WorkSheet());
		String name = "closing" + System.nanoTime();
		saveAskingNothing(new SaveReportAction(), name);
		File file = new File(reportlets(), name + ".cpt");

		// The report now differs from the saved file, which was saved empty.
		change(report, "kept");
		// Cancel keeps the report open. "No" then closes it without writing, so the file's A1 is
		// still null.
		press(startClosing(), "Cancel");
		assertEquals(1, frame.getDesktopPane().getAllFrames().length);
		press(startClosing(), "No");
		assertEquals(0, frame.getDesktopPane().getAllFrames().length);
		assertEquals(null, new FileFILE(file).readTemplate().getReport(0).getCellElement(0, 0));

		report = openReport(file);
		change(report, "saved");
		// "Yes" writes the change before closing, so the file's A1 holds "saved".
		press(startClosing(), "Yes");
		assertEquals(0, frame.getDesktopPane().getAllFrames().length);
		assertEquals("saved", new FileFILE(file).readTemplate().getReport(0).getCellElement(0, 0).getValue());
	}

	/**
	 * Returns the selected frame, which after the open is the one showing the file, whether it was
	 * newly opened or brought forward.
	 */
	private static JReportInternalFrame openReport(final File file) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				frame.openReport(new FileFILE(file));
			}
		});
		return (JReportInternalFrame) frame.getDesktopPane().getSelectedFrame();
	}

	private static void change(final JReportInternalFrame report, final String value) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				ReportPane pane = report.getEditedReportPane();
				// Puts a new cell at A1, then fires the data-changed event so the frame treats the
				// report as changed; the close question depends on that.
				pane.getEditingReport().addCellElement(new DefaultCellElement(0, 0, value));
				pane.fireReportDataChanged();
			}
		});
	}

	/**
	 * Closes the selected report. On a changed report this raises the save question, which is
	 * returned to be answered.
	 */
	private static JDialog startClosing() throws Exception {
		return startAndWaitForDialog(new Runnable() {
			public void run() {
				frame.closeOneReport();
			}
		});
	}

	private static void saveAskingNothing(javax.swing.Action action, String name) throws Exception {
		// saveThroughChooser returns the dialog that follows the chooser, or null when there is
		// none. A save to a new name must raise none.
		assertEquals("nothing more is asked", null, saveThroughChooser(action, name));
	}

	private static List<String> templateViewNames() throws Exception {
		return onEdt(new Callable<List<String>>() {
			public List<String> call() {
				JTree tree = find(frame.getContentPane(), TemplateReportTreePane.class).getTree();
				List<String> names = new ArrayList<String>();
				// getRowCount counts only visible rows, so only names under expanded nodes are
				// listed.
				for (int i = 0; i < tree.getRowCount(); i++) {
					names.add(tree.getPathForRow(i).getLastPathComponent().toString());
				}
				return names;
			}
		});
	}
}
