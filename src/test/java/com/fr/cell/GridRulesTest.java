/*
 * Drives a shown report pane on the Swing event thread and checks the grid through synthetic key
 * and mouse events. Each test gets its pane from laidOut, which keeps one frame in a field and
 * disposes the one before, while the After method disposes whatever frame is left. Small helpers
 * select a single cell, type into the selected cell's text field and press keys, and pickedFor
 * installs recording editors and reports which one the grid asked for a component.
 */
package com.fr.cell;

import static com.fr.test.DesignerFixture.value;
import static com.fr.test.SwingTestUtils.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fr.cell.editor.AbstractCellEditor;
import com.fr.cell.event.GridSelectionChangeEvent;
import com.fr.cell.event.GridSelectionChangeListener;
import com.fr.report.CellElement;
import com.fr.report.DefaultCellElement;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/**
 * The rules of the grid that can break: typing into a cell, the choice of a cell editor, moving
 * the selection, the depth of undo, and the sheet tabs of a workbook.
 */
public class GridRulesTest {

	/**
	 * The one frame shown at a time: laidOut replaces it and closeFrame disposes it, both on the
	 * event thread.
	 */
	private JFrame frame;

	@After
	public void closeFrame() throws Exception {
		// Disposal runs on the event thread, as the frame was built there inside each test's onEdt
		// block.
		onEdt(new Runnable() {
			public void run() {
				if (frame != null) {
					frame.dispose();
				}
			}
		});
	}

	/** Shows the pane, so that it is laid out and takes keys and clicks. */
	private <T extends ReportPane> T laidOut(T pane) {
		// pickedFor calls laidOut once per lookup, so the editor test opens four frames in a row;
		// the earlier one is disposed here to keep only one open.
		if (frame != null) {
			frame.dispose();
		}
		frame = new JFrame();
		frame.getContentPane().add(pane);
		// The frame is sized, shown and validated before any event is sent, so pixel positions
		// from toPixels and the tab bounds refer to a laid out grid.
		frame.setSize(800, 600);
		frame.setVisible(true);
		frame.validate();
		return pane;
	}

	private static void select(ReportPane pane, int column, int row) {
		// A 1 by 1 rectangle in cell units, x being the column and y the row, so with
		// GridSelection.CELL exactly one cell is selected.
		pane.setGridSelection(new GridSelection(GridSelection.CELL, new Rectangle(column, row, 1, 1)));
	}

	/** Types the text into the selected cell's text editor and presses Enter. */
	private static void typeIntoSelectedCell(ReportPane pane, String text) {
		Grid grid = pane.getGrid();
		grid.startEditing();
		((JTextField) grid.getComponent(0)).setText(text);
		grid.stopEditing();
	}

	private static void press(Grid grid, int keyCode, int modifiers) {
		// A KEY_PRESSED event with no key character, as arrow, Enter and Tab keys send; the
		// modifiers carry Shift where a test extends the selection.
		grid.dispatchEvent(new KeyEvent(grid, KeyEvent.KEY_PRESSED, 0L, modifiers, keyCode, KeyEvent.CHAR_UNDEFINED));
	}

	@Test
	public void typedCharacterStartsEditingAndNumberTextBecomesInteger() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				JWorkSheet pane = laidOut(new JWorkSheet());
				Grid grid = pane.getGrid();
				select(pane, 1, 1);
				// A typed '4' with no editor open must start one with that character already in
				// it.
				grid.dispatchEvent(new KeyEvent(grid, KeyEvent.KEY_TYPED, 0L, 0, KeyEvent.VK_UNDEFINED, '4'));
				assertTrue(grid.isEditing());
				JTextField field = (JTextField) grid.getComponent(0);
				assertEquals("4", field.getText());
				field.setText("42");
				grid.stopEditing();
				assertFalse(grid.isEditing());
				// The text "42" is stored as an Integer, not as a string.
				assertEquals(Integer.valueOf(42), value(pane, 1, 1));
			}
		});
	}

	/** Remembers that it was asked to edit. */
	private static class RecordingEditor extends AbstractCellEditor {
		/**
		 * Set by getCellEditorComponent, the call that shows the grid chose this editor.
		 */
		private boolean asked = false;

		public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
			asked = true;
			return new JLabel();
		}

		public Object getCellEditorValue() {
			return null;
		}
	}

	/** Which of the editors the grid picks for the value in A1. */
	private RecordingEditor pickedFor(Object value, Class[] classes, RecordingEditor[] editors) {
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new DefaultCellElement(0, 0, value));
		JWorkSheet pane = laidOut(new JWorkSheet(sheet));
		for (int i = 0; i < classes.length; i++) {
			pane.getGrid().setDefaultCellEditor(classes[i], editors[i]);
		}
		// Starting and at once cancelling the edit is enough for the grid to choose an editor and
		// ask it for a component, and the cell keeps its value.
		pane.getGrid().startEditing();
		pane.getGrid().cancelEditing();
		// The first editor that was asked is the answer; null means the grid asked none of them.
		for (int i = 0; i < editors.length; i++) {
			if (editors[i].asked) {
				return editors[i];
			}
		}
		return null;
	}

	@Test
	public void editorLookupGoesClassThenSuperclassThenInterfaceThenObject() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				RecordingEditor[] e = new RecordingEditor[] {new RecordingEditor(), new RecordingEditor(),
						new RecordingEditor(), new RecordingEditor()};
				Class[] all = new Class[] {Integer.class, Number.class, Comparable.class, Object.class};
				// Integer has its own entry, so the exact class wins over Number, Comparable and
				// Object.
				assertSame(e[0], pickedFor(Integer.valueOf(1), all, e));

				e = new RecordingEditor[] {new RecordingEditor(), new RecordingEditor(), new RecordingEditor()};
				// Without an Integer entry, the superclass Number is picked before the interface
				// Comparable.
				assertSame(e[0], pickedFor(Integer.valueOf(1), new Class[] {Number.class, Comparable.class, Object.class}, e));

				e = new RecordingEditor[] {new RecordingEditor(), new RecordingEditor()};
				// String has no class entry here, so the interface CharSequence is picked before
				// Object.
				assertSame(e[0], pickedFor("text", new Class[] {CharSequence.class, Object.class}, e));

				e = new RecordingEditor[] {new RecordingEditor(), new RecordingEditor()};
				// Number does not apply to a String, so the lookup falls through to the Object
				// editor at index 1.
				assertSame(e[1], pickedFor("text", new Class[] {Number.class, Object.class}, e));
			}
		});
	}

	@Test
	public void keysMoveAndExtendTheSelection() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				JWorkSheet pane = laidOut(new JWorkSheet());
				Grid grid = pane.getGrid();
				// The selection starts at A1, (0,0); Right moves it to (1,0).
				press(grid, KeyEvent.VK_RIGHT, 0);
				assertEquals(new Rectangle(1, 0, 1, 1), pane.getGridSelection().getEditRectangle());
				// Shift+Down grows the selection to two rows and keeps its top left at (1,0).
				press(grid, KeyEvent.VK_DOWN, InputEvent.SHIFT_DOWN_MASK);
				assertEquals(new Rectangle(1, 0, 1, 2), pane.getGridSelection().getEditRectangle());
				// Enter collapses the range and moves down one row, to (1,1).
				press(grid, KeyEvent.VK_ENTER, 0);
				assertEquals(new Rectangle(1, 1, 1, 1), pane.getGridSelection().getEditRectangle());
				press(grid, KeyEvent.VK_TAB, 0);
				assertEquals(new Rectangle(2, 1, 1, 1), pane.getGridSelection().getEditRectangle());
				press(grid, KeyEvent.VK_LEFT, 0);
				// From column 2, two Left presses reach column 0 and the third stays there, so the
				// selection stops at the left edge.
				press(grid, KeyEvent.VK_LEFT, 0);
				press(grid, KeyEvent.VK_LEFT, 0);
				assertEquals(new Rectangle(0, 1, 1, 1), pane.getGridSelection().getEditRectangle());
			}
		});
	}

	@Test
	public void clickOnMergedCellSelectsItWholeAndArrowStepsOverIt() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				WorkSheet sheet = new WorkSheet();
				sheet.addCellElement(new DefaultCellElement(1, 1, 2, 2, "merged"));
				JWorkSheet pane = laidOut(new JWorkSheet(sheet));
				Grid grid = pane.getGrid();
				// Pixel bounds of cell (2,2), the lower right of the 2 by 2 merged block whose top
				// left is (1,1).
				Rectangle c3 = grid.toPixels(new Rectangle(2, 2, 1, 1));
				grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_PRESSED, 0L, InputEvent.BUTTON1_DOWN_MASK,
						c3.x + c3.width / 2, c3.y + c3.height / 2, 1, false, MouseEvent.BUTTON1));
				// A press in the middle of that cell selects the whole merged block.
				assertEquals(new Rectangle(1, 1, 2, 2), pane.getGridSelection().getEditRectangle());
				press(grid, KeyEvent.VK_RIGHT, 0);
				// Right steps past the block's last column, 2, to column 3, on the block's top row
				// 1.
				assertEquals(new Rectangle(3, 1, 1, 1), pane.getGridSelection().getEditRectangle());
			}
		});
	}

	@Test
	public void undoKeepsTheLastFiftyStates() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				JWorkSheet pane = laidOut(new JWorkSheet());
				// Sixty edits of the selected cell A1 make sixty undo states, more than the grid
				// keeps.
				for (int i = 1; i <= 60; i++) {
					typeIntoSelectedCell(pane, String.valueOf(i));
				}
				int undone = 0;
				while (pane.canUndo()) {
					pane.undo();
					undone++;
				}
				// Only 50 steps remain, so undoing all of them goes back from 60 to the value
				// typed tenth: 60 - 50 = 10.
				assertEquals(50, undone);
				assertEquals(Integer.valueOf(10), value(pane, 0, 0));
			}
		});
	}

	@Test
	public void clickOnSheetTabSwitchesReportAndResetsSelection() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				// A book of two sheets, the pane starting on the first.
				WorkBook book = new WorkBook(new WorkSheet());
				book.addReport(new WorkSheet());
				JWorkBook pane = laidOut(new JWorkBook(book));
				select(pane, 3, 4);
				// The listener is added after select, so it counts only changes that come from the
				// tab click.
				final int[] heard = new int[1];
				pane.addGridSelectionChangeListener(new GridSelectionChangeListener() {
					public void gridSelectionChanged(GridSelectionChangeEvent evt) {
						heard[0]++;
					}
				});
				JWorkBook.SheetTabs tabs = pane.getSheetTabs();
				// The press lands 5 pixels inside the second tab's bounds.
				Rectangle second = tabs.getTabBounds(1);
				tabs.dispatchEvent(new MouseEvent(tabs, MouseEvent.MOUSE_PRESSED, 0L, InputEvent.BUTTON1_DOWN_MASK,
						second.x + 5, second.y + 5, 1, false, MouseEvent.BUTTON1));
				assertSame(book.getReport(1), pane.getEditingReport());
				// The other sheet opens with the selection reset to A1.
				assertEquals(new Rectangle(0, 0, 1, 1), pane.getGridSelection().getEditRectangle());
				assertTrue(heard[0] > 0);
			}
		});
	}
}
