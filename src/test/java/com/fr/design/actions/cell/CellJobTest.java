package com.fr.design.actions.cell;

import static com.fr.test.SwingTestUtils.find;
import static com.fr.test.SwingTestUtils.findAll;
import static com.fr.test.SwingTestUtils.findButton;
import static com.fr.test.SwingTestUtils.onEdt;
import static com.fr.test.SwingTestUtils.press;
import static com.fr.test.SwingTestUtils.startAndWaitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fr.base.ColumnRow;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.file.SaveReportAction;
import com.fr.design.format.CellExpandAttrPane;
import com.fr.design.gui.xpane.FileFILE;
import com.fr.design.mainframe.CellCardAttrPane;
import com.fr.report.CellElement;
import com.fr.report.DefaultCellElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.cellElement.core.DSColumn;
import com.fr.test.DesignerFixture;

import java.awt.Rectangle;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The Cell menu's jobs on the selected cell of an open report, as a user does them: each dialog
 * writes the cell with undo, and what it wrote is kept in the template file.
 */
public class CellJobTest extends DesignerFixture {

	/** Opens a new report of the sheet with the cell at column, row selected and gives its pane. */
	private static ReportPane openWithSelected(WorkSheet sheet, int column, int row) throws Exception {
		ReportPane pane = newReport(sheet).getEditedReportPane();
		select(pane, new Rectangle(column, row, 1, 1));
		return pane;
	}

	private static Runnable runner(final javax.swing.Action action) {
		return new Runnable() {
			public void run() {
				action.actionPerformed(null);
			}
		};
	}

	private static void click(final AbstractButton button) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/** Saves the open report and reads the file again. */
	private static Report savedAndRead() throws Exception {
		String name = "cells" + System.nanoTime();
		saveThroughChooser(new SaveReportAction(), name);
		return new FileFILE(new File(reportlets(), name + ".cpt")).readTemplate().getReport(0);
	}

	@Test
	public void anExpandingDataColumnShowsInTheViewIsUndoneAndKept() throws Exception {
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new DefaultCellElement(1, 1, new DSColumn("ds", "name")));
		final ReportPane pane = openWithSelected(sheet, 1, 1);
		final CellExpandAttr attr = new CellExpandAttr();
		attr.setDirection(CellExpandAttr.DOWN);
		attr.setLeftParent(ColumnRow.valueOf(0, 1));
		JDialog dialog = startAndWaitForDialog(runner(new CellExpandAttrAction()));
		final CellExpandAttrPane dialogPane = find(dialog, CellExpandAttrPane.class);
		onEdt(new Runnable() {
			public void run() {
				dialogPane.populate(attr);
			}
		});
		press(dialog, Inter.getLocText("OK"));
		assertEquals(attr, pane.getEditingReport().getCellElement(1, 1).getCellExpandAttr());
		CellExpandAttrPane view = find(find(frame.getContentPane(), CellCardAttrPane.class), CellExpandAttrPane.class);
		assertEquals(attr, view.update());

		assertEquals(attr, savedAndRead().getCellElement(1, 1).getCellExpandAttr());
		onEdt(new Runnable() {
			public void run() {
				pane.undo();
			}
		});
		assertNull(pane.getEditingReport().getCellElement(1, 1).getCellExpandAttr());
	}

	@Test
	public void otherAttributesHideTheCellGiveATooltipAndAPageBreak() throws Exception {
		final ReportPane pane = openWithSelected(new WorkSheet(), 2, 3);
		final JDialog dialog = startAndWaitForDialog(runner(new CellAttributeAction()));
		click(findButton(dialog, Inter.getLocText("CellWrite-Hide_Cell")));
		click(findButton(dialog, Inter.getLocText("CellWrite-Page_After_Row")));
		onEdt(new Runnable() {
			public void run() {
				findAll(dialog, JTextField.class).get(0).setText("a tip");
			}
		});
		press(dialog, Inter.getLocText("OK"));
		CellElement cell = savedAndRead().getCellElement(2, 3);
		assertFalse(cell.getCellGUIAttr().isPreviewContent());
		assertEquals("a tip", cell.getCellGUIAttr().getTooltipText());
		assertTrue(cell.getCellPageAttr().isPageAfterRow());
		assertTrue(pane.canUndo());
	}
}
