/*
 * Exercises the designer's edit jobs on reports made by newReport: undo and redo, copy, cut and
 * paste, the format painter, clearing and deleting, merging, float elements, and which actions are
 * enabled for a selection. Actions are run through run, which calls actionPerformed with a null
 * event inside onEdt and then flushes. Actions that open dialogs are started with
 * startAndWaitForDialog and finished by pressing dialog buttons. Mouse and key events are
 * dispatched straight to the Grid. isEnabled updates a fresh action before reading it, while
 * toolbarAction returns the instances on the designer's toolbars, whose state is read as the
 * designer keeps it.
 */
package com.fr.design.actions.edit;

import static com.fr.test.SwingTestUtils.find;
import static com.fr.test.SwingTestUtils.findAll;
import static com.fr.test.SwingTestUtils.findButton;
import static com.fr.test.SwingTestUtils.onEdt;
import static com.fr.test.SwingTestUtils.press;
import static com.fr.test.SwingTestUtils.startAndWaitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.cell.Grid;
import com.fr.cell.GridSelection;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerEnvManager;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.cell.EditCellAction;
import com.fr.design.actions.edit.clear.ClearAllAction;
import com.fr.design.actions.edit.clear.ClearContentsAction;
import com.fr.design.actions.edit.clear.ClearFormatsAction;
import com.fr.design.actions.edit.order.BringFloatElementToFrontAction;
import com.fr.design.actions.edit.order.SendFloatElementBackwardAction;
import com.fr.design.actions.file.SaveReportAction;
import com.fr.design.actions.insert.ColumnsAction;
import com.fr.design.actions.insert.RowsAction;
import com.fr.design.actions.insert.flot.FormulaFloatAction;
import com.fr.design.actions.insert.flot.ImageFloatAction;
import com.fr.design.actions.insert.flot.NoneShapeFloatAction;
import com.fr.design.actions.insert.flot.TextBoxFloatAction;
import com.fr.design.actions.report.GridPlaceAction;
import com.fr.design.actions.window.PreferenceAction;
import com.fr.design.config.DesignConfigManager;
import com.fr.design.config.ShortCut;
import com.fr.design.config.ToolBarDef;
import com.fr.design.gui.xpane.FileFILE;
import com.fr.design.mainframe.JReportInternalFrame;
import com.fr.report.CellElement;
import com.fr.report.DefaultCellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.test.DesignerFixture;

import java.awt.Color;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.junit.Test;

/**
 * The jobs of editing the grid, done through the actions on the selected report frame and its
 * selection, as the designer's menus and toolbars run them.
 */
public class EditJobTest extends DesignerFixture {
	/**
	 * Types three values down column 0. Two undos remove "three" and then "two". One redo brings
	 * back only "two", and redo is still enabled because the second undo is left to redo.
	 */
	@Test
	public void typedValuesAreUndoneTwiceAndRedoneOnceUnlessUndoIsOff() throws Exception {
		ReportPane pane = newReport(new WorkSheet()).getEditedReportPane();
		type(pane, 0, 0, "one");
		type(pane, 0, 1, "two");
		type(pane, 0, 2, "three");
		run(new UndoAction());
		assertNull(value(pane, 0, 2));
		assertEquals("two", value(pane, 0, 1));
		run(new UndoAction());
		assertNull(value(pane, 0, 1));
		assertEquals("one", value(pane, 0, 0));
		run(new RedoAction());
		assertEquals("two", value(pane, 0, 1));
		assertNull(value(pane, 0, 2));
		assertTrue(isEnabled(new RedoAction()));

		// The preference is changed through the Preferences dialog and turned back on in finally,
		// so later tests get undo back even when an assertion here fails.
		setSupportUndoInPreferences(false);
		try {
			ReportPane noUndo = newReport(new WorkSheet()).getEditedReportPane();
			type(noUndo, 0, 0, "kept");
			// With undo off, undo is disabled after typing, and running it anyway leaves the typed
			// value in place.
			assertFalse("nothing to undo", isEnabled(new UndoAction()));
			run(new UndoAction());
			assertEquals("kept", value(noUndo, 0, 0));
		} finally {
			setSupportUndoInPreferences(true);
		}
	}

	@Test
	public void copyPasteCopiesAndCutPasteMovesAndPasteWaitsForACopy() throws Exception {
		WorkSheet sheet = new WorkSheet();
		DefaultCellElement styled = new DefaultCellElement(0, 0, "x");
		styled.setStyle(Style.getInstance().deriveBackground(Color.PINK));
		sheet.addCellElement(styled);
		// The arguments are column 1, row 0, one column wide and two rows tall. The copied 2x2
		// area therefore holds a merged cell that also covers (1,1).
		sheet.addCellElement(new DefaultCellElement(1, 0, 1, 2, Integer.valueOf(5)));
		ReportPane pane = newReport(sheet).getEditedReportPane();
		// This instance is read without calling update, so the check is on the state the designer
		// keeps on its toolbar.
		UpdateAction toolbarPaste = toolbarAction(PasteAction.class);
		// The clipboard is static on ReportPane, so this null check holds only if nothing was
		// copied earlier in the same designer.
		assertNull("nothing has been copied in this designer yet", ReportPane.getClipboard());
		assertFalse("paste with nothing copied is greyed", toolbarPaste.isEnabled());

		select(pane, new Rectangle(0, 0, 2, 2));
		run(new CopyAction());
		assertTrue(toolbarPaste.isEnabled());
		select(pane, new Rectangle(3, 4, 1, 1));
		run(new PasteAction());
		assertEquals("x", value(pane, 3, 4));
		assertEquals(Color.PINK, pane.getEditingReport().getCellElement(3, 4).getStyle().getBackground());
		// Pasting at (3,4) shifts everything by 3 columns and 4 rows, so the merged cell from
		// (1,0) lands at (4,4). getCellElement(4,5) reaches it through its two-row span.
		assertEquals(2, pane.getEditingReport().getCellElement(4, 5).getRowSpan());
		assertEquals("the original stays", "x", value(pane, 0, 0));
		assertEquals(new Rectangle(3, 4, 2, 2), pane.getGridSelection().getEditRectangle());

		// Pasting the 2x2 block at the last column: the column count stays at MAX_COLUMN_COUNT, so
		// the column that would fall past the end is not added.
		select(pane, new Rectangle(Report.MAX_COLUMN_COUNT - 1, 0, 1, 1));
		run(new PasteAction());
		assertEquals("x", value(pane, Report.MAX_COLUMN_COUNT - 1, 0));
		assertEquals("the sheet ends", Report.MAX_COLUMN_COUNT, pane.getEditingReport().getColumnCount());

		select(pane, new Rectangle(0, 0, 2, 2));
		run(new CutAction());
		// (1,1) is covered by the merged cell at (1,0), so a null there shows the whole merged
		// cell was cut, not just its top row.
		assertNull(pane.getEditingReport().getCellElement(0, 0));
		assertNull(pane.getEditingReport().getCellElement(1, 1));
		select(pane, new Rectangle(0, 10, 1, 1));
		// Pasting a cut block at (0,10) moves its value, style and span: the merged cell from
		// (1,0) now sits at (1,10) and is read through (1,11).
		run(new PasteAction());
		assertEquals("x", value(pane, 0, 10));
		assertEquals(Integer.valueOf(5), value(pane, 1, 11));
		assertEquals(Color.PINK, pane.getEditingReport().getCellElement(0, 10).getStyle().getBackground());
	}

	@Test
	public void theFormatPainterCopiesStylesOnlyOntoTheNextSelection() throws Exception {
		Style pink = Style.getInstance().deriveBackground(Color.PINK);
		Style centered = Style.getInstance().deriveHorizontalAlignment(SwingConstants.CENTER);
		WorkSheet sheet = new WorkSheet();
		DefaultCellElement a = new DefaultCellElement(0, 0, "a");
		a.setStyle(pink);
		DefaultCellElement b = new DefaultCellElement(1, 0, "b");
		b.setStyle(centered);
		sheet.addCellElement(a);
		sheet.addCellElement(b);
		sheet.addCellElement(new DefaultCellElement(3, 2, Integer.valueOf(1)));
		final ReportPane pane = newReport(sheet).getEditedReportPane();
		select(pane, new Rectangle(0, 0, 2, 1));
		run(new BrushAction());
		assertTrue(pane.isFormatBrushing());
		// BrushAction takes the styles of A1:B1 (pink, then centred) and enters brushing mode
		// without touching those cells.
		assertEquals("taking the styles changes nothing", pink, pane.getEditingReport().getCellElement(0, 0).getStyle());

		// drag over D3:G3 with the mouse
		mouse(pane.getGrid(), MouseEvent.MOUSE_PRESSED, cellCenterX(3), cellCenterY(2));
		// Press and drag points are cell centres, so each event falls inside its cell. The drag
		// runs from column 3 to column 6 on row 2.
		mouse(pane.getGrid(), MouseEvent.MOUSE_DRAGGED, cellCenterX(6), cellCenterY(2));
		mouse(pane.getGrid(), MouseEvent.MOUSE_RELEASED, cellCenterX(6), cellCenterY(2));
		Report report = pane.getEditingReport();
		assertEquals(pink, report.getCellElement(3, 2).getStyle());
		assertEquals(Integer.valueOf(1), value(pane, 3, 2));
		assertEquals(centered, report.getCellElement(4, 2).getStyle());
		// The two taken styles are repeated across the four cells: pink, centred, pink, centred.
		// Values are kept, so (3,2) still holds 1 and (6,2) stays empty.
		assertEquals("tiled over the area", pink, report.getCellElement(5, 2).getStyle());
		assertEquals(centered, report.getCellElement(6, 2).getStyle());
		assertNull(value(pane, 6, 2));
		assertFalse("the brush is put away", pane.isFormatBrushing());

		run(new UndoAction());
		// One undo reverts the whole brush. (3,2) was added without a style, and the assertion
		// expects Style.getInstance() there again.
		assertEquals(Style.getInstance(), report(pane).getCellElement(3, 2).getStyle());
	}

	@Test
	public void deleteAndTheThreeClearsRemoveWhatTheySayAndNothingElse() throws Exception {
		Style pink = Style.getInstance().deriveBackground(Color.PINK);
		WorkSheet sheet = new WorkSheet();
		// Column 0 gets four pink cells, r0 to r3. A merged cell reaching two rows down is then
		// put at (1,0).
		for (int row = 0; row < 4; row++) {
			DefaultCellElement cell = new DefaultCellElement(0, row, "r" + row);
			cell.setStyle(pink);
			sheet.addCellElement(cell);
		}
		sheet.addCellElement(new DefaultCellElement(1, 0, 1, 2, "merged"));
		ReportPane pane = newReport(sheet).getEditedReportPane();

		select(pane, new Rectangle(0, 0, 2, 1));
		// Clear contents over A1:B1 removes values only: the pink style and the merged cell's
		// two-row span stay.
		run(new ClearContentsAction());
		assertNull(value(pane, 0, 0));
		assertEquals(pink, report(pane).getCellElement(0, 0).getStyle());
		assertNull(value(pane, 1, 0));
		assertEquals("spans stay", 2, report(pane).getCellElement(1, 0).getRowSpan());

		select(pane, new Rectangle(0, 1, 1, 1));
		run(new ClearFormatsAction());
		assertEquals("r1", value(pane, 0, 1));
		assertEquals(Style.getInstance(), report(pane).getCellElement(0, 1).getStyle());

		select(pane, new Rectangle(1, 0, 1, 2));
		// Clear all on the merged cell's area removes the element itself, while column 0 is
		// untouched.
		run(new ClearAllAction());
		assertNull(report(pane).getCellElement(1, 0));
		assertEquals("r1", value(pane, 0, 1));

		select(pane, new Rectangle(0, 1, 1, 1));
		// Delete with Entire rows on row 1 drops "r1" and moves r2 and r3 up one row, leaving row
		// 3 empty.
		JDialog dialog = startAndWaitForDialog(runner(new DeleteAction()));
		final AbstractButton entireRows = findButton(dialog, Inter.getLocText("M_Edit-Delete_Entire_Rows"));
		onEdt(new Runnable() {
			public void run() {
				entireRows.doClick();
			}
		});
		press(dialog, Inter.getLocText("OK"));
		assertEquals("r2", value(pane, 0, 1));
		assertEquals("r3", value(pane, 0, 2));
		assertNull(report(pane).getCellElement(0, 3));

		// The selection is still row 1. Pressing OK with the dialog's default option deletes "r2"
		// and shifts "r3" up, keeping its pink style.
		dialog = startAndWaitForDialog(runner(new DeleteAction()));
		press(dialog, Inter.getLocText("OK"));
		assertEquals("shift cells up is the default", "r3", value(pane, 0, 1));
		assertEquals(pink, report(pane).getCellElement(0, 1).getStyle());
	}

	@Test
	public void mergedCellsMergeAndSplitAndStayWholeWhenRowsAndAColumnAreInsertedThroughThem() throws Exception {
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new DefaultCellElement(0, 0, "a"));
		sheet.addCellElement(new DefaultCellElement(1, 1, "b"));
		ReportPane pane = newReport(sheet).getEditedReportPane();
		select(pane, new Rectangle(0, 0, 3, 3));
		assertFalse("nothing to unmerge", isEnabled(new UnmergeCellAction()));
		// Merging asks a question first. Cancel leaves A1 one column wide; OK merges A1:C3 into
		// one cell holding "a", read here through the covered cell (2,2).
		JDialog question = startAndWaitForDialog(runner(new MergeCellAction()));
		press(question, "Cancel");
		assertEquals(1, report(pane).getCellElement(0, 0).getColumnSpan());
		question = startAndWaitForDialog(runner(new MergeCellAction()));
		press(question, "OK");
		CellElement merged = report(pane).getCellElement(2, 2);
		assertEquals("a", merged.getValue());
		assertEquals(new Rectangle(0, 0, 3, 3), area(merged));
		assertTrue(isEnabled(new UnmergeCellAction()));

		// Rows are inserted with a two-row selection inside the merged cell, so it grows from 3 to
		// 5 rows. The column is inserted at column 1, which lies inside its width, so it grows
		// from 3 to 4 columns. "a" is then read at (3,4), the far corner.
		select(pane, new Rectangle(1, 1, 1, 2));
		run(new RowsAction());
		assertEquals("the merged cell grows by the two rows", new Rectangle(0, 0, 3, 5), area(report(pane).getCellElement(0, 0)));
		select(pane, new Rectangle(1, 7, 1, 1));
		run(new ColumnsAction());
		assertEquals(new Rectangle(0, 0, 4, 5), area(report(pane).getCellElement(0, 0)));
		assertEquals("a", value(pane, 3, 4));

		select(pane, new Rectangle(2, 2, 1, 1));
		// Unmerging from (2,2), a covered cell, shrinks the merged cell back to 1x1 at A1. One
		// undo restores the 4x5 area.
		run(new UnmergeCellAction());
		assertEquals(new Rectangle(0, 0, 1, 1), area(report(pane).getCellElement(0, 0)));
		assertEquals("a", value(pane, 0, 0));
		assertNull(report(pane).getCellElement(2, 2));
		run(new UndoAction());
		assertEquals(new Rectangle(0, 0, 4, 5), area(report(pane).getCellElement(0, 0)));
	}

	@Test
	public void floatElementsAreInsertedMovedOrderedAndKeptThroughSaveAndOpen() throws Exception {
		final JReportInternalFrame reportFrame = newReport(new WorkSheet());
		final ReportPane pane = reportFrame.getEditedReportPane();
		final Grid grid = pane.getGrid();

		select(pane, new Rectangle(1, 1, 1, 1));
		run(new TextBoxFloatAction());
		final JTextArea text = onEdt(new Callable<JTextArea>() {
			public JTextArea call() {
				return find(grid, JTextArea.class);
			}
		});
		assertNotNull("the text box is edited in place", text);
		onEdt(new Runnable() {
			public void run() {
				text.setText("hello");
				grid.stopEditing();
			}
		});
		FloatElement textBox = report(pane).getFloatElement(0);
		assertEquals("hello", textBox.getValue());
		// A new float element takes the top-left corner of the selected cell and a size of 120 by
		// 60. For B2 that corner is (72, 19), one column and one row in.
		assertEquals(new Rectangle(72, 19, 120, 60), textBox.getBounds());
		assertEquals(textBox.getName(), pane.getGridSelection().getFloatName());

		select(pane, new Rectangle(3, 5, 1, 1));
		JDialog formulaDialog = startAndWaitForDialog(runner(new FormulaFloatAction()));
		// A cancelled formula editor adds nothing, so the count stays at 1.
		press(formulaDialog, Inter.getLocText("Cancel"));
		assertEquals("a cancelled editor adds nothing", 1, report(pane).getFloatElementCount());
		formulaDialog = startAndWaitForDialog(runner(new FormulaFloatAction()));
		final JTextArea formulaText = find(formulaDialog, JTextArea.class);
		onEdt(new Runnable() {
			public void run() {
				formulaText.setText("=1+2");
			}
		});
		press(formulaDialog, Inter.getLocText("OK"));
		FloatElement formula = report(pane).getFloatElement(1);
		assertEquals(new Formula("=1+2"), formula.getValue());
		// D6 gives 3 columns × 72 = 216 and 5 rows × 19 = 95, the same rule as the text box at B2.
		assertEquals(new Rectangle(216, 95, 120, 60), formula.getBounds());

		File png = File.createTempFile("float", ".png");
		png.deleteOnExit();
		// A 4x3 image is written to a temporary PNG and chosen in the image dialog.
		// approveSelection closes the dialog, and waitUntilClosed polls for that.
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
		select(pane, new Rectangle(1, 3, 1, 1));
		JDialog imageDialog = startAndWaitForDialog(runner(new ImageFloatAction()));
		final JFileChooser chooser = find(imageDialog, JFileChooser.class);
		final File chosen = png;
		onEdt(new Runnable() {
			public void run() {
				chooser.setSelectedFile(chosen);
				chooser.approveSelection();
			}
		});
		waitUntilClosed(imageDialog);
		assertEquals(3, report(pane).getFloatElementCount());
		assertTrue(report(pane).getFloatElement(2).getValue() instanceof Image);
		assertEquals("the new element is selected", report(pane).getFloatElement(2).getName(),
				pane.getGridSelection().getFloatName());

		// drag the formula 50 pixels right and 20 down
		mouse(grid, MouseEvent.MOUSE_PRESSED, 276, 125);
		// The press at (276,125) is the centre of the formula at (216,95,120,60). The release at
		// (326,145) is 50 right and 20 down, so the formula moves to (266,115).
		mouse(grid, MouseEvent.MOUSE_DRAGGED, 300, 135);
		mouse(grid, MouseEvent.MOUSE_DRAGGED, 326, 145);
		mouse(grid, MouseEvent.MOUSE_RELEASED, 326, 145);
		assertEquals(new Rectangle(266, 115, 120, 60), report(pane).getFloatElement(1).getBounds());
		assertEquals(formula.getName(), pane.getGridSelection().getFloatName());
		// and make it larger by its bottom right corner
		mouse(grid, MouseEvent.MOUSE_PRESSED, 386, 175);
		// The press at (386,175) is the formula's bottom-right corner (266+120, 115+60). Dragging
		// by (20,10) makes it 140 by 70.
		mouse(grid, MouseEvent.MOUSE_DRAGGED, 406, 185);
		mouse(grid, MouseEvent.MOUSE_RELEASED, 406, 185);
		assertEquals(new Rectangle(266, 115, 140, 70), report(pane).getFloatElement(1).getBounds());

		// a click selects the text box, which goes to the front
		mouse(grid, MouseEvent.MOUSE_PRESSED, 100, 30);
		// (100,30) lies inside the text box at x 72–192 and y 19–79.
		mouse(grid, MouseEvent.MOUSE_RELEASED, 100, 30);
		assertEquals(textBox.getName(), pane.getGridSelection().getFloatName());
		// The order starts as text box, formula, image. Front moves the text box to index 2,
		// backward to index 1, and front again to index 2. The saved order is therefore formula,
		// image, text box, which the indices after reopening follow.
		run(new BringFloatElementToFrontAction());
		assertEquals(textBox.getName(), report(pane).getFloatElement(2).getName());
		run(new SendFloatElementBackwardAction());
		assertEquals(textBox.getName(), report(pane).getFloatElement(1).getName());
		run(new BringFloatElementToFrontAction());

		// nanoTime keeps the file name apart from templates saved by earlier runs in the
		// reportlets folder.
		String name = "floats" + System.nanoTime();
		saveThroughChooser(new SaveReportAction(), name);
		final File file = new File(reportlets(), name + ".cpt");
		assertTrue(file.isFile());
		reset(frame);
		onEdt(new Runnable() {
			public void run() {
				frame.openReport(new FileFILE(file));
			}
		});
		// The reopened report is taken from the desktop pane's selected frame. Order, values and
		// bounds, including the resize, are expected as they were saved.
		Report read = ((JReportInternalFrame) frame.getDesktopPane().getSelectedFrame()).getEditingReport();
		assertEquals(3, read.getFloatElementCount());
		assertEquals(new Formula("=1+2"), read.getFloatElement(0).getValue());
		assertEquals(new Rectangle(266, 115, 140, 70), read.getFloatElement(0).getBounds());
		assertTrue(read.getFloatElement(1).getValue() instanceof Image);
		assertEquals(new Rectangle(72, 57, 120, 60), read.getFloatElement(1).getBounds());
		assertEquals("hello", read.getFloatElement(2).getValue());
		assertEquals(new Rectangle(72, 19, 120, 60), read.getFloatElement(2).getBounds());
	}

	@Test
	public void aFloatElementIsEditedWithADoubleClickRemovedWithDeleteAndPlacedOnTheGrid() throws Exception {
		final ReportPane pane = newReport(new WorkSheet()).getEditedReportPane();
		final Grid grid = pane.getGrid();
		select(pane, new Rectangle(0, 0, 1, 1));
		// The empty float element is placed at A1 with a null value and becomes the selection.
		run(new NoneShapeFloatAction());
		FloatElement empty = report(pane).getFloatElement(0);
		assertNull(empty.getValue());
		assertEquals(empty.getName(), pane.getGridSelection().getFloatName());

		// Two clicks at (30,30) land inside the element, which starts at A1's corner (0,0). They
		// open its in-place text editor.
		mouse(grid, MouseEvent.MOUSE_CLICKED, 30, 30, 2);
		final JTextArea text = find(grid, JTextArea.class);
		assertNotNull(text);
		onEdt(new Runnable() {
			public void run() {
				text.setText("now a text");
				grid.stopEditing();
			}
		});
		assertEquals("now a text", report(pane).getFloatElement(0).getValue());

		run(new GridPlaceAction());
		// 144 by 57 is two 72-pixel columns by three 19-pixel rows: the element is snapped to
		// whole cells.
		assertEquals("placed on A1:B3, which it covers most", new Rectangle(0, 0, 144, 57),
				report(pane).getFloatElement(0).getBounds());

		onEdt(new Runnable() {
			public void run() {
				// Delete pressed on the grid removes the selected float, and the selection falls
				// back to cells. One undo restores the float.
				grid.dispatchEvent(new KeyEvent(grid, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_DELETE,
						KeyEvent.CHAR_UNDEFINED));
			}
		});
		assertEquals(0, report(pane).getFloatElementCount());
		assertEquals(GridSelection.CELL, pane.getGridSelection().getType());
		run(new UndoAction());
		assertEquals(1, report(pane).getFloatElementCount());
	}

	@Test
	public void theActionsFollowTheSelection() throws Exception {
		WorkSheet sheet = new WorkSheet();
		// A merged cell C3:D4 and the float "f" at (400,300) give one cell target and one float
		// target.
		sheet.addCellElement(new DefaultCellElement(2, 2, 2, 2, "merged"));
		sheet.addFloatElement(new FloatElement("f", new Rectangle(400, 300, 50, 50), "t"));
		ReportPane pane = newReport(sheet).getEditedReportPane();
		UpdateAction[] cellActions = new UpdateAction[] {new CutAction(), new CopyAction(), new BrushAction(),
				new DeleteAction(), new ClearAllAction(), new MergeCellAction(), new RowsAction(), new ColumnsAction(),
				new EditCellAction()};
		UpdateAction[] floatActions = new UpdateAction[] {new BringFloatElementToFrontAction(),
				new SendFloatElementBackwardAction(), new GridPlaceAction()};

		// A1:B2 holds no merged cell, so unmerge is off in both a fresh instance and the
		// toolbar's. C3:D4 is exactly the merged cell, so it is on.
		select(pane, new Rectangle(0, 0, 2, 2));
		assertFalse("only on a merged cell", isEnabled(new UnmergeCellAction()));
		assertFalse(toolbarAction(UnmergeCellAction.class).isEnabled());
		select(pane, new Rectangle(2, 2, 2, 2));
		assertTrue(isEnabled(new UnmergeCellAction()));
		assertTrue(toolbarAction(UnmergeCellAction.class).isEnabled());
		for (UpdateAction action : cellActions) {
			assertTrue(action.getClass().getName(), isEnabled(action));
		}
		for (UpdateAction action : floatActions) {
			assertFalse(action.getClass().getName(), isEnabled(action));
		}
		assertFalse(toolbarAction(GridPlaceAction.class).isEnabled());

		final ReportPane floatPane = pane;
		// Selecting the float switches the selection type. Every cell action, unmerge and paste
		// turn off, while the float actions and the toolbar's GridPlaceAction turn on.
		onEdt(new Runnable() {
			public void run() {
				floatPane.getGrid().selectFloatElement(floatPane.getEditingReport().getFloatElement("f"));
			}
		});
		for (UpdateAction action : cellActions) {
			assertFalse(action.getClass().getName(), isEnabled(action));
		}
		assertFalse(isEnabled(new UnmergeCellAction()));
		assertFalse(isEnabled(new PasteAction()));
		for (UpdateAction action : floatActions) {
			assertTrue(action.getClass().getName(), isEnabled(action));
		}
		assertTrue(toolbarAction(GridPlaceAction.class).isEnabled());
		assertFalse(toolbarAction(CutAction.class).isEnabled());
	}

	// ---- helpers ----

	private static Report report(ReportPane pane) {
		return pane.getEditingReport();
	}

	private static Rectangle area(CellElement cell) {
		// The rectangle is in cell units (column, row, column span, row span), so it compares
		// directly with the selection rectangles used in the tests.
		return new Rectangle(cell.getColumn(), cell.getRow(), cell.getColumnSpan(), cell.getRowSpan());
	}

	/** Types the text into the cell through the grid's text editor. */
	private static void type(final ReportPane pane, final int column, final int row, final String text) throws Exception {
		// Selects the single cell, then starts editing, fills the grid's JTextField and stops
		// editing to commit. The undo test expects each call to be undone on its own.
		select(pane, new Rectangle(column, row, 1, 1));
		onEdt(new Runnable() {
			public void run() {
				Grid grid = pane.getGrid();
				grid.startEditing();
				find(grid, JTextField.class).setText(text);
				grid.stopEditing();
			}
		});
		flush();
	}

	/**
	 * Wraps actionPerformed(null), so the same action can go to onEdt or to startAndWaitForDialog.
	 */
	private static Runnable runner(final UpdateAction action) {
		return new Runnable() {
			public void run() {
				action.actionPerformed(null);
			}
		};
	}

	private static void run(UpdateAction action) throws Exception {
		onEdt(runner(action));
		flush();
	}

	/**
	 * update() runs first so the flag is computed for the current selection; a fresh instance
	 * would otherwise report only its initial state.
	 */
	private static boolean isEnabled(final UpdateAction action) throws Exception {
		return onEdt(new Callable<Boolean>() {
			public Boolean call() {
				action.update();
				return Boolean.valueOf(action.isEnabled());
			}
		}).booleanValue();
	}

	/** The action of that class on the designer's toolbars, which the designer updates itself. */
	private static UpdateAction toolbarAction(Class<?> type) {
		// Scans each toolbar's shortcuts in order and returns the first instance of the class.
		// When there is none it throws an AssertionError, so a missing toolbar entry fails the
		// test instead of returning null.
		DesignConfigManager manager = DesignConfigManager.getDesignerConfigManager();
		for (int i = 0; i < manager.getToolBarDefCount(); i++) {
			ToolBarDef toolBar = manager.getToolBarDef(i);
			for (int j = 0; j < toolBar.getShortCutCount(); j++) {
				ShortCut shortCut = toolBar.getShortCut(j);
				if (type.isInstance(shortCut)) {
					return (UpdateAction) shortCut;
				}
			}
		}
		throw new AssertionError("no " + type.getName() + " on the toolbars");
	}

	private static int cellCenterX(int column) {
		// Left edge of the column plus half a default width. Integer division rounds down when the
		// width is odd.
		return column * Report.DEFAULT_COLUMN_WIDTH + Report.DEFAULT_COLUMN_WIDTH / 2;
	}

	private static int cellCenterY(int row) {
		return row * Report.DEFAULT_ROW_HEIGHT + Report.DEFAULT_ROW_HEIGHT / 2;
	}

	private static void mouse(Grid grid, int id, int x, int y) throws Exception {
		mouse(grid, id, x, y, 1);
	}

	/** A left button mouse event on the grid. */
	private static void mouse(final Grid grid, final int id, final int x, final int y, final int clicks) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				// Press and drag carry BUTTON1_DOWN_MASK because the button is held. Release and
				// click carry no modifier because the button is up by then.
				int modifiers = id == MouseEvent.MOUSE_RELEASED || id == MouseEvent.MOUSE_CLICKED ? 0
						: InputEvent.BUTTON1_DOWN_MASK;
				grid.dispatchEvent(new MouseEvent(grid, id, System.currentTimeMillis(), modifiers, x, y, clicks, false,
						MouseEvent.BUTTON1));
			}
		});
		flush();
	}

	private static void waitUntilClosed(JDialog dialog) throws Exception {
		// Polls up to 100 times with 20 ms sleeps, about 2 seconds. It does not fail if the dialog
		// is still showing.
		for (int i = 0; i < 100 && dialog.isShowing(); i++) {
			Thread.sleep(20);
		}
		flush();
	}

	/** Ticks or clears Support undo in Window > Preferences and presses OK. */
	private static void setSupportUndoInPreferences(boolean on) throws Exception {
		// The checkbox is clicked only when its state differs, because doClick toggles it.
		// Pressing OK is then checked against DesignerEnvManager.
		JDialog dialog = startAndWaitForDialog(runner(new PreferenceAction()));
		final AbstractButton checkBox = findButton(dialog, Inter.getLocText("Preference-Support_Undo"));
		if (checkBox.isSelected() != on) {
			onEdt(new Runnable() {
				public void run() {
					checkBox.doClick();
				}
			});
		}
		press(dialog, Inter.getLocText("OK"));
		assertEquals(on, DesignerEnvManager.getEnvManager().isSupportUndo());
	}
}
