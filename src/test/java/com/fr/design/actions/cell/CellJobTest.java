/*
 * Drives the Cell menu's dialogs inside a running designer, the way a user would. Each test opens
 * a report with one cell or area selected and starts an action whose dialog it waits for. It then
 * fills the dialog's pane on the event thread and presses OK. The tests check the edited cell,
 * undo or the changed flag, and the cell as read back from a saved .cpt file. Helpers start
 * dialogs, press buttons and round-trip the report through the save chooser.
 */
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
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.cell.ReportPane;
import com.fr.data.condition.Condition;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.design.actions.file.SaveReportAction;
import com.fr.design.actions.insert.HyperlinkAction;
import com.fr.design.actions.insert.cell.DSColumnCellAction;
import com.fr.design.actions.server.StyleListAction;
import com.fr.design.format.CellExpandAttrPane;
import com.fr.design.format.ConditionAttributesGroupPane;
import com.fr.design.format.HyperlinkGroupPane;
import com.fr.design.format.PresentPane;
import com.fr.design.format.StylePane;
import com.fr.design.gui.NameObject;
import com.fr.design.gui.controlpane.JControlPane;
import com.fr.design.gui.xpane.FileFILE;
import com.fr.design.gui.xpane.TableEditorPane;
import com.fr.design.insert.dscolumn.ResultSetGroupPane;
import com.fr.design.insert.dscolumn.SelectedDataColumnPane;
import com.fr.design.mainframe.CellCardAttrPane;
import com.fr.report.CellElement;
import com.fr.report.DefaultCellElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.cellElement.Present;
import com.fr.report.cellElement.core.DSColumn;
import com.fr.report.highlight.DefaultHighlight;
import com.fr.report.highlight.Highlight;
import com.fr.report.highlight.HighlightGroup;
import com.fr.report.parameter.Parameter;
import com.fr.report.web.Hyperlink;
import com.fr.report.web.HyperlinkGroup;
import com.fr.report.web.ReportletHyperlink;
import com.fr.report.web.ui.DateEditor;
import com.fr.test.DesignerFixture;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.junit.Test;

/**
 * The Cell menu's jobs on the selected cell of an open report, as a user does them: each dialog
 * writes the cell with undo, and what it wrote is kept in the template file.
 */
public class CellJobTest extends DesignerFixture {

	/** Opens a new report of the sheet with the cell at column, row selected and gives its pane. */
	private static ReportPane openWithSelected(WorkSheet sheet, int column, int row) throws Exception {
		ReportPane pane = newReport(sheet).getEditedReportPane();
		// A 1 by 1 rectangle at column, row selects that single cell.
		select(pane, new Rectangle(column, row, 1, 1));
		return pane;
	}

	/**
	 * The action gets a null event; startAndWaitForDialog runs it and waits for the dialog it
	 * opens.
	 */
	private static Runnable runner(final javax.swing.Action action) {
		return new Runnable() {
			public void run() {
				action.actionPerformed(null);
			}
		};
	}

	/**
	 * doClick runs on the event thread, the only thread that should touch Swing components.
	 */
	private static void click(final AbstractButton button) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/** Saves the open report and reads the file again. */
	private static Report savedAndRead() throws Exception {
		// nanoTime makes each saved file name unique, so a file left by an earlier save is never
		// read back.
		String name = "cells" + System.nanoTime();
		saveThroughChooser(new SaveReportAction(), name);
		// The file is looked up in the reportlets folder under the chosen name plus .cpt, and its
		// first report is returned.
		return new FileFILE(new File(reportlets(), name + ".cpt")).readTemplate().getReport(0);
	}

	@Test
	public void anExpandingDataColumnShowsInTheViewIsUndoneAndKept() throws Exception {
		WorkSheet sheet = new WorkSheet();
		// The cell holds a data column, the kind of value an expand setting applies to.
		sheet.addCellElement(new DefaultCellElement(1, 1, new DSColumn("ds", "name")));
		final ReportPane pane = openWithSelected(sheet, 1, 1);
		final CellExpandAttr attr = new CellExpandAttr();
		attr.setDirection(CellExpandAttr.DOWN);
		// ColumnRow.valueOf(0, 1) is column 0, row 1, made the left parent of the cell at column
		// 1, row 1.
		attr.setLeftParent(ColumnRow.valueOf(0, 1));
		JDialog dialog = startAndWaitForDialog(runner(new CellExpandAttrAction()));
		final CellExpandAttrPane dialogPane = find(dialog, CellExpandAttrPane.class);
		onEdt(new Runnable() {
			public void run() {
				// Filling the pane on the event thread stands in for the user editing the dialog.
				dialogPane.populate(attr);
			}
		});
		press(dialog, Inter.getLocText("OK"));
		assertEquals(attr, pane.getEditingReport().getCellElement(1, 1).getCellExpandAttr());
		// The attribute card in the main frame has to show the same setting, read back through its
		// update.
		CellExpandAttrPane view = find(find(frame.getContentPane(), CellCardAttrPane.class), CellExpandAttrPane.class);
		assertEquals(attr, view.update());

		// The file is saved before the undo below, so it holds the setting even though the cell
		// loses it afterwards.
		assertEquals(attr, savedAndRead().getCellElement(1, 1).getCellExpandAttr());
		onEdt(new Runnable() {
			public void run() {
				pane.undo();
			}
		});
		// Undo leaves the cell with no expand setting, as it was at the start.
		assertNull(pane.getEditingReport().getCellElement(1, 1).getCellExpandAttr());
	}

	@Test
	public void aWidgetOnAnEmptyCellIsKept() throws Exception {
		// Column 1, row 1 is empty, so this dialog has to make the cell itself.
		openWithSelected(new WorkSheet(), 1, 1);
		final JDialog dialog = startAndWaitForDialog(runner(new CellWriteAttrAction()));
		onEdt(new Runnable() {
			public void run() {
				// Clicking the write-support box on an empty cell gives it a widget; the test
				// expects a DateEditor, whose name goes in the first text field.
				findButton(dialog, Inter.getLocText("M_Format_W-Support_Write")).doClick();
				findAll(dialog, JTextField.class).get(0).setText("when");
			}
		});
		press(dialog, Inter.getLocText("OK"));
		// The report frame is marked changed, which is what a later save prompt depends on.
		assertTrue(com.fr.design.gui.core.DesignUtils.getEditingReportFrame().isDataChanged());
		DateEditor read = (DateEditor) savedAndRead().getCellElement(1, 1).getWidget();
		assertEquals("when", read.getWidgetName());
	}

	@Test
	public void uncheckingWriteSupportRemovesTheWidgetWithUndo() throws Exception {
		WorkSheet sheet = new WorkSheet();
		DefaultCellElement cell = new DefaultCellElement(1, 1, "x");
		cell.setWidget(new DateEditor());
		sheet.addCellElement(cell);
		// The cell already has a widget, so the write-support box starts checked and one click
		// unchecks it.
		final ReportPane pane = openWithSelected(sheet, 1, 1);
		JDialog dialog = startAndWaitForDialog(runner(new CellWriteAttrAction()));
		click(findButton(dialog, Inter.getLocText("M_Format_W-Support_Write")));
		press(dialog, Inter.getLocText("OK"));
		assertNull(pane.getEditingReport().getCellElement(1, 1).getWidget());
		assertTrue(com.fr.design.gui.core.DesignUtils.getEditingReportFrame().isDataChanged());
		onEdt(new Runnable() {
			public void run() {
				pane.undo();
			}
		});
		// Undo puts back a DateEditor, the type of widget the cell had.
		assertTrue(pane.getEditingReport().getCellElement(1, 1).getWidget() instanceof DateEditor);
	}

	@Test
	public void otherAttributesHideTheCellGiveATooltipAndAPageBreak() throws Exception {
		final ReportPane pane = openWithSelected(new WorkSheet(), 2, 3);
		final JDialog dialog = startAndWaitForDialog(runner(new CellAttributeAction()));
		// The hide box is expected to turn preview content off, checked as isPreviewContent being
		// false.
		click(findButton(dialog, Inter.getLocText("CellWrite-Hide_Cell")));
		click(findButton(dialog, Inter.getLocText("CellWrite-Page_After_Row")));
		onEdt(new Runnable() {
			public void run() {
				// The first text field of this dialog is taken to be the tooltip.
				findAll(dialog, JTextField.class).get(0).setText("a tip");
			}
		});
		press(dialog, Inter.getLocText("OK"));
		CellElement cell = savedAndRead().getCellElement(2, 3);
		assertFalse(cell.getCellGUIAttr().isPreviewContent());
		assertEquals("a tip", cell.getCellGUIAttr().getTooltipText());
		assertTrue(cell.getCellPageAttr().isPageAfterRow());
		// The change goes through undo, so one step can be undone.
		assertTrue(pane.canUndo());
	}

	/** Opens the action's dialog, lets fill change its pane and presses OK. */
	private static <T> T inDialog(javax.swing.Action action, final Class<T> paneClass, final Fill<T> fill) throws Exception {
		// The pane is found before OK is pressed and returned afterwards, so a caller can still
		// inspect it.
		JDialog dialog = startAndWaitForDialog(runner(action));
		final T pane = find(dialog, paneClass);
		onEdt(new Runnable() {
			public void run() {
				fill.fill(pane);
			}
		});
		press(dialog, Inter.getLocText("OK"));
		return pane;
	}

	/**
	 * The callback that fills the pane; inDialog runs it on the event thread.
	 */
	private interface Fill<T> {
		void fill(T pane);
	}

	@Test
	public void theStyleDialogStylesTheAreaWithUndoAndTheStyleIsKept() throws Exception {
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new DefaultCellElement(0, 0, Double.valueOf(1234.5)));
		final ReportPane pane = newReport(sheet).getEditedReportPane();
		// The area is 2 by 1 while only column 0 has a cell, so column 1 is an empty place inside
		// the area.
		select(pane, new Rectangle(0, 0, 2, 1));
		final Style styled = Style.getInstance().deriveFormat(new DecimalFormat("#,##0.00"))
				.deriveFRFont(Style.getInstance().getFRFont().applyStyle(Font.BOLD).applySize(14))
				.deriveHorizontalAlignment(SwingConstants.RIGHT).deriveBackground(Color.YELLOW);
		inDialog(new StyleAction(), StylePane.class, new Fill<StylePane>() {
			public void fill(StylePane stylePane) {
				stylePane.populate(styled);
			}
		});
		// The empty place at column 1 got a cell carrying the new style.
		assertEquals(styled, pane.getEditingReport().getCellElement(1, 0).getStyle());
		assertEquals(styled, savedAndRead().getCellElement(0, 0).getStyle());
		onEdt(new Runnable() {
			public void run() {
				pane.undo();
			}
		});
		// Undo returns the existing cell to the default style.
		assertEquals(Style.getInstance(), pane.getEditingReport().getCellElement(0, 0).getStyle());
	}

	@Test
	public void conditionsPresentAndHyperlinksAreKeptOnTheCell() throws Exception {
		openWithSelected(new WorkSheet(), 0, 0);
		// Only the first of the two highlights gets a condition, value greater than 100, and a red
		// foreground.
		final HighlightGroup highlights = new HighlightGroup(new Highlight[] {new DefaultHighlight(), new DefaultHighlight()});
		((DefaultHighlight) highlights.getHighlight(0)).setCondition(new Condition(null, Condition.GREATER, Integer.valueOf(100)));
		((DefaultHighlight) highlights.getHighlight(0)).setForeground(Color.RED);
		inDialog(new ConditionAttributesAction(), ConditionAttributesGroupPane.class, new Fill<ConditionAttributesGroupPane>() {
			public void fill(ConditionAttributesGroupPane groupPane) {
				groupPane.populate(highlights);
			}
		});
		final Present present = new Present();
		present.setFormula("=$$$*2");
		inDialog(new PresentAction(), PresentPane.class, new Fill<PresentPane>() {
			public void fill(PresentPane presentPane) {
				presentPane.populate(present);
			}
		});
		final ReportletHyperlink link = new ReportletHyperlink();
		link.setName("detail");
		link.setReportletPath("detail.cpt");
		link.setParameters(new Parameter[] {new Parameter("id", "7")});
		inDialog(new HyperlinkAction(), HyperlinkGroupPane.class, new Fill<HyperlinkGroupPane>() {
			public void fill(HyperlinkGroupPane linkPane) {
				linkPane.populate(new HyperlinkGroup(new Hyperlink[] {link}));
				// Edit with no parameter selected does nothing
				findButton(find(linkPane, TableEditorPane.class), Inter.getLocText("Edit")).doClick();
			}
		});
		CellElement cell = savedAndRead().getCellElement(0, 0);
		// Both highlights are kept, including the second one left empty.
		assertEquals(2, cell.getHighlightGroup().size());
		// 101 is above 100, so applying the group to the default style yields red text.
		assertEquals(Color.RED, cell.getHighlightGroup().apply(Integer.valueOf(101), Style.getInstance()).getFRFont().getForeground());
		assertEquals("=$$$*2", cell.getPresent().getFormula());
		// The link's parameter value 7 survives the save.
		assertEquals("7", ((ReportletHyperlink) cell.getHyperlinkGroup().getHyperlink(0)).getParameters()[0].getValue());
	}

	@Test
	public void aDataColumnIsChosenFromTheReportsDataSetsWithASummary() throws Exception {
		// Two columns and no rows are enough for the column chooser to list names.
		EmbeddedTableData people = new EmbeddedTableData();
		people.addColumn("name");
		people.addColumn("score");
		WorkSheet sheet = new WorkSheet();
		sheet.putTableData("people", people);
		final ReportPane pane = openWithSelected(sheet, 1, 0);
		JDialog dialog = startAndWaitForDialog(runner(new DSColumnCellAction()));
		final List<JComboBox> combos = findAll(find(dialog, SelectedDataColumnPane.class), JComboBox.class);
		onEdt(new Runnable() {
			public void run() {
				// The data set is chosen first, because the second combo lists the columns of
				// whichever set is selected.
				combos.get(0).setSelectedItem("people");
				combos.get(1).setSelectedItem("score");
			}
		});
		// Two items means the column combo lists exactly the chosen set's name and score.
		assertEquals(2, combos.get(1).getItemCount());
		final ResultSetGroupPane group = find(dialog, ResultSetGroupPane.class);
		onEdt(new Runnable() {
			public void run() {
				group.setGroupType(DSColumn.SUMMARY);
			}
		});
		press(dialog, Inter.getLocText("OK"));
		DSColumn read = (DSColumn) savedAndRead().getCellElement(1, 0).getValue();
		// The column's text form is the data set name and the column name joined by a dot.
		assertEquals("people.score", read.toString());
		assertEquals(DSColumn.SUMMARY, read.getGroupType());
		// The open report holds the same column, not only the saved file.
		assertEquals("people.score", pane.getEditingReport().getCellElement(1, 0).getValue().toString());
	}

	@Test
	public void aNamedStyleIsDefinedKeptInConfigXmlAndGivenToACell() throws Exception {
		final Style money = Style.getInstance().deriveFormat(new DecimalFormat("$#,##0.00"));
		// The style list dialog names Money as a global style rather than styling any cell.
		inDialog(new StyleListAction(), JControlPane.class, new Fill<JControlPane>() {
			public void fill(JControlPane list) {
				list.populate(new NameObject[] {new NameObject("Money", money)});
			}
		});
		// The current environment is set again before the lookup, so the style is read through the
		// config manager after that reset.
		FRContext.setCurrentEnv(FRContext.getCurrentEnv());
		assertEquals(money, FRContext.getConfigManager().getStyle("Money"));
		final ReportPane pane = openWithSelected(new WorkSheet(), 0, 2);
		onEdt(new Runnable() {
			public void run() {
				// Applying a named style gives its style to the selected cell, at column 0, row 2.
				GlobalStyleMenuDef.applyStyle("Money");
			}
		});
		assertEquals(money, pane.getEditingReport().getCellElement(0, 2).getStyle());
	}
}
