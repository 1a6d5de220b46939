/*
 * Checks how the component editors turn typed text into values: each test sets the editor's text
 * field and reads getValue. The value is expected to keep its class and to fall back to the last
 * valid value, or to null, on bad input. Other tests round-trip a formula through FormulaDialog
 * and widgets through CellEditorDefPane. findVisible walks only visible components, so in panes
 * built from cards it finds the field of the card on show.
 */
package com.fr.design.gui.core.componenteditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fr.base.ColumnRow;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.design.format.core.CellEditorDefPane;
import com.fr.design.gui.NameObject;
import com.fr.design.gui.xcombox.FRTreeComboBox;
import com.fr.design.insert.formula.FormulaDialog;
import com.fr.report.cellElement.Formula;
import com.fr.report.web.ui.Widget;
import com.fr.report.web.ui.impl.write.AppendRowButton;

import java.awt.Component;
import java.awt.Container;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * The value rules of the component editors, the formula dialog and the cell widget pane.
 */
public class EditorRulesTest {

	@Test
	public void numberEditorKeepsTheClassOfItsValue() {
		// The Integer given to the constructor fixes the value's class: "12" comes back as Integer
		// 12, and an editor built with no value gives Integer 0.
		NumberEditor editor = new NumberEditor(Integer.valueOf(1));
		editor.getTextField().setText("12");
		assertEquals(Integer.valueOf(12), editor.getValue());
		assertEquals(Integer.valueOf(0), new NumberEditor().getValue());
		// With a Double, the same kind of text "3" comes back as Double 3.0.
		editor = new NumberEditor(Double.valueOf(1.0));
		editor.getTextField().setText("3");
		assertEquals(Double.valueOf(3.0), editor.getValue());
	}

	@Test
	public void invalidNumberGivesLastValidValue() {
		NumberEditor editor = new NumberEditor(Integer.valueOf(1));
		editor.getTextField().setText("7");
		// "7x" and "2.5" are not valid Integers, so getValue keeps the last valid value, 7.
		editor.getTextField().setText("7x");
		assertEquals(Integer.valueOf(7), editor.getValue());
		editor.getTextField().setText("2.5");
		assertEquals(Integer.valueOf(7), editor.getValue());
	}

	@Test
	public void columnRowEditorParsesCellNames() {
		ColumnRowEditor editor = new ColumnRowEditor();
		editor.getTextField().setText("B3");
		// B3 maps to column 1, row 2: the letter gives a zero-based column, and the one-based row
		// 3 becomes 2.
		assertEquals(ColumnRow.valueOf(1, 2), editor.getValue());
		editor.getTextField().setText("3B");
		// Digits before the letter do not parse, and the result is null.
		assertNull(editor.getValue());
	}

	@Test
	public void dsColumnEditorWithNoColumnListedGivesNoColumn() {
		DSColumnEditor editor = new DSColumnEditor();
		NameObject dataSet = new NameObject("empty", new EmbeddedTableData());
		// Selects an EmbeddedTableData that has no columns; with no column to list, getValue gives
		// null.
		findVisible(editor, FRTreeComboBox.class).setSelectedItem(new TreePath(new DefaultMutableTreeNode(dataSet)));
		assertNull(editor.getValue());
	}

	@Test
	public void dateEditorParsesItsPattern() throws Exception {
		// true gives the date-only pattern yyyy-MM-dd, and false gives the one with a time.
		DateEditor editor = new DateEditor(true);
		editor.getTextField().setText("2020-02-03");
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2020-02-03"), editor.getValue());
		// February 30 is refused rather than rolled over, so the value stays February 3.
		editor.getTextField().setText("2020-02-30");
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2020-02-03"), editor.getValue());

		DateEditor timeEditor = new DateEditor(false);
		timeEditor.setValue(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2021-05-06 07:08:09"));
		// setValue writes the date into the field in the pattern with a time.
		assertEquals("2021-05-06 07:08:09", timeEditor.getTextField().getText());
		assertTrue(timeEditor.getValue() instanceof Date);
	}

	@Test
	public void formulaDialogAddsEqualsAndRefusesEmpty() {
		FormulaDialog dialog = FormulaDialog.showWindow(null);
		dialog.populate(new Formula("SUM(A1)"));
		// update puts "=" in front of content that lacks one.
		assertEquals("=SUM(A1)", dialog.update().getContent());
		dialog.populate(new Formula(""));
		try {
			dialog.checkValid();
			fail("an empty formula must be refused");
		} catch (Exception expected) {
		}
		dialog.dispose();
	}

	@Test
	public void cellEditorDefPaneRoundTrips() {
		CellEditorDefPane pane = new CellEditorDefPane();
		com.fr.report.web.ui.DateEditor date = new com.fr.report.web.ui.DateEditor();
		date.setWidgetName("birthday");
		date.setDisabled(true);
		date.setFormatText("yyyy/MM/dd");
		pane.populate(date);
		assertEquals(date, pane.update());

		AppendRowButton button = new AppendRowButton();
		button.setWidgetName("add");
		button.setOldCell(ColumnRow.valueOf(2, 3));
		pane.populate(button);
		Widget updated = pane.update();
		assertEquals(button, updated);
		// The result is equal to the widget but is a different object, so update builds a copy.
		assertFalse(updated == button);

		// A null populate shows defaults, and update then gives a widget equal to a new
		// DateEditor.
		pane.populate(null);
		assertEquals(new com.fr.report.web.ui.DateEditor(), pane.update());
	}

	@Test
	public void cellEditorDefPaneSeesChangedSetting() {
		CellEditorDefPane pane = new CellEditorDefPane();
		com.fr.report.web.ui.DateEditor date = new com.fr.report.web.ui.DateEditor();
		pane.populate(date);
		// Clicking the first visible check box changes a setting, so the result must no longer
		// equal date.
		findVisible(pane, JCheckBox.class).doClick();
		assertFalse(date.equals(pane.update()));

		pane.populate(date);
		// After populating again, changing the first visible text field must also make the result
		// differ.
		findVisible(pane, JTextField.class).setText("other");
		assertFalse(date.equals(pane.update()));
	}

	/**
	 * The first visible component of the class, searching only the card shown.
	 */
	private static <T extends Component> T findVisible(Container container, Class<T> cls) {
		// Depth-first in component order; a hidden child and everything under it are skipped.
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (!children[i].isVisible()) {
				continue;
			}
			if (cls.isInstance(children[i])) {
				return cls.cast(children[i]);
			}
			if (children[i] instanceof Container) {
				T found = findVisible((Container) children[i], cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
