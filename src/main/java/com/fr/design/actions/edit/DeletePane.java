package com.fr.design.actions.edit;

import com.fr.base.Inter;
import com.fr.dialog.BasicPane;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * What DeleteAction asks, as a spreadsheet does: shift the cells left or up into the gap, or
 * delete the entire rows or columns of the selection.
 */
class DeletePane extends BasicPane {
	/**
	 * These values are indices into choices, so getChoice returns the index itself. The array
	 * order must match them.
	 */
	static final int SHIFT_LEFT = 0;
	static final int SHIFT_UP = 1;
	static final int ENTIRE_ROWS = 2;
	static final int ENTIRE_COLUMNS = 3;

	private JRadioButton[] choices = new JRadioButton[] {
			new JRadioButton(Inter.getLocText("M_Edit-Delete_Shift_Left")),
			new JRadioButton(Inter.getLocText("M_Edit-Delete_Shift_Up")),
			new JRadioButton(Inter.getLocText("M_Edit-Delete_Entire_Rows")),
			new JRadioButton(Inter.getLocText("M_Edit-Delete_Entire_Columns"))};

	DeletePane() {
		// One row per choice, with a vertical gap of 2 between rows.
		setLayout(new GridLayout(choices.length, 1, 0, 2));
		setBorder(BorderFactory.createEmptyBorder(8, 12, 8, 12));
		// The group keeps at most one choice selected.
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < choices.length; i++) {
			group.add(choices[i]);
			add(choices[i]);
		}
		choices[SHIFT_UP].setSelected(true);
	}

	public String getDialogTitle() {
		return Inter.getLocText("Delete");
	}

	public int getDialogWidth() {
		return 240;
	}

	public int getDialogHeight() {
		return 200;
	}

	/** The choice: SHIFT_LEFT, SHIFT_UP, ENTIRE_ROWS or ENTIRE_COLUMNS. */
	int getChoice() {
		for (int i = 0; i < choices.length; i++) {
			if (choices[i].isSelected()) {
				return i;
			}
		}
		// Falls back to the same default that is selected at start.
		return SHIFT_UP;
	}
}
