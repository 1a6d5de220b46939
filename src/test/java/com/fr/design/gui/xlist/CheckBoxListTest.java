/*
 * Checks CheckBoxList: a simulated mouse press toggles a row, setSelected checks all rows or none,
 * checked states move with their rows when the model changes, and value2Text sets the rendered
 * row's text. The click helper gives the list its preferred size so cell bounds are real, then
 * presses a few pixels inside the cell at its vertical middle.
 */
package com.fr.design.gui.xlist;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;

import org.junit.Test;

public class CheckBoxListTest {

	private static void click(CheckBoxList list, int index) {
		// Sizes the list so that a press at the cell's coordinates lands on that row.
		list.setSize(list.getPreferredSize());
		Rectangle cell = list.getCellBounds(index, index);
		list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON1_DOWN_MASK, cell.x + 3, cell.y + cell.height / 2, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	public void clickingARowTogglesIt() {
		// The false argument makes every row start unchecked.
		CheckBoxList list = new CheckBoxList(new Object[]{"a", "b", "c"}, false);
		click(list, 1);
		assertTrue(list.isSelected(1));
		assertFalse(list.isSelected(0));
		assertArrayEquals(new Object[]{"b"}, list.getSelectedValues());
		click(list, 1);
		assertFalse(list.isSelected(1));
		assertArrayEquals(new Object[0], list.getSelectedValues());
	}

	@Test
	public void setSelectedChecksAllOrNone() {
		// The true argument makes every row start checked.
		CheckBoxList list = new CheckBoxList(new Object[]{"a", "b", "c"}, true);
		assertArrayEquals(new Object[]{"a", "b", "c"}, list.getSelectedValues());
		list.setSelected(false);
		assertFalse(list.isSelected(0) || list.isSelected(1) || list.isSelected(2));
		list.setSelected(true);
		assertTrue(list.isSelected(0) && list.isSelected(1) && list.isSelected(2));
	}

	@Test
	public void rowsAddedToANewModelStartUnchecked() {
		CheckBoxList list = new CheckBoxList(new Object[]{"x"}, true);
		DefaultListModel model = new DefaultListModel();
		list.setModel(model);
		model.addElement("a");
		model.addElement("b");
		// Checks b at index 1; inserting "first" at 0 then moves b to index 2, its check moves
		// with it, and the new row starts unchecked.
		list.setSelected(1, true);
		model.add(0, "first");
		assertArrayEquals(new Object[]{"b"}, list.getSelectedValues());
		assertTrue(list.isSelected(2));
	}

	@Test
	public void value2TextGivesTheRowText() {
		CheckBoxList list = new CheckBoxList(new Object[]{Integer.valueOf(7)}, false) {
			public String value2Text(Object value) {
				return "#" + value;
			}
		};
		JCheckBox row = (JCheckBox) list.getCellRenderer()
				.getListCellRendererComponent(list, Integer.valueOf(7), 0, false, false);
		assertEquals("#7", row.getText());
		// The list was built with false, so row 0's check box is clear.
		assertFalse(row.isSelected());
	}
}
