package com.fr.design.gui.xlist;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * A list whose rows are check boxes. A click on a row, or the space key on the current row,
 * checks or unchecks it. "Selected" in this class's methods means checked: setSelected,
 * isSelected and getSelectedValues work on the check marks, while the list's own selection only
 * marks the current row. The text of a row is value2Text of its item.
 */
public class CheckBoxList extends JList {
	// the check mark of each row of the model, kept in step with the model's changes
	private List<Boolean> checks = new ArrayList<Boolean>();
	/**
	 * Moves the check marks with their rows when the model says where rows were added or removed,
	 * so a check stays on its item.
	 */
	private ListDataListener modelListener = new ListDataListener() {

		public void intervalAdded(ListDataEvent e) {
			for (int i = e.getIndex0(); i <= e.getIndex1(); i++) {
				// Math.min keeps the insert within the list. For example, with 2 marks and an
				// event at index 5, the mark is appended at 2.
				checks.add(Math.min(i, checks.size()), Boolean.FALSE);
			}
			// Covers events whose range does not match the model's new size.
			fitChecks();
		}

		public void intervalRemoved(ListDataEvent e) {
			// Removing from the high index down keeps each lower index pointing at the same row.
			// Going upwards would shift the next row into i.
			for (int i = e.getIndex1(); i >= e.getIndex0(); i--) {
				if (i < checks.size()) {
					checks.remove(i);
				}
			}
			fitChecks();
		}

		// No rows moved, so the marks keep their indexes; only their count is fitted.
		public void contentsChanged(ListDataEvent e) {
			fitChecks();
		}
	};

	/**
	 * A list of the items, none of them checked.
	 */
	public CheckBoxList(Object[] items) {
		this(items, false);
	}

	/**
	 * A list of the items, all checked or all unchecked.
	 */
	public CheckBoxList(Object[] items, boolean selected) {
		super(items);
		// The model made by super holds the items. From here on the listener keeps the marks in
		// step with it.
		getModel().addListDataListener(modelListener);
		fitChecks();
		setSelected(selected);

		// One current row only: it is the row the space key toggles.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setCellRenderer(new CheckBoxCellRenderer());
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Right clicks and a disabled list leave the marks alone.
				if (!SwingUtilities.isLeftMouseButton(e) || !isEnabled()) {
					return;
				}
				int index = locationToIndex(e.getPoint());
				// locationToIndex gives the nearest row even below the last one. The bounds test
				// keeps a click in empty space from toggling the last row.
				Rectangle bounds = index < 0 ? null : getCellBounds(index, index);
				if (bounds != null && bounds.contains(e.getPoint())) {
					toggle(index);
				}
			}
		});
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "toggleCheck");
		getActionMap().put("toggleCheck", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// -1 when there is no current row.
				int index = getLeadSelectionIndex();
				if (index >= 0 && index < getModel().getSize()) {
					toggle(index);
				}
			}
		});
	}

	/**
	 * The text shown for an item; String.valueOf by default.
	 */
	public String value2Text(Object value) {
		return String.valueOf(value);
	}

	/**
	 * A new model starts with no row checked.
	 */
	public void setModel(ListModel model) {
		ListModel old = getModel();
		if (old != null) {
			old.removeListDataListener(modelListener);
		}
		super.setModel(model);
		model.addListDataListener(modelListener);
		checks.clear();
		fitChecks();
	}

	/**
	 * Checks or unchecks all the rows.
	 */
	public void setSelected(boolean selected) {
		// Every public method fits the marks first, for models that changed without an event.
		fitChecks();
		for (int i = 0; i < checks.size(); i++) {
			checks.set(i, Boolean.valueOf(selected));
		}
		repaint();
	}

	/**
	 * Checks or unchecks one row.
	 */
	public void setSelected(int index, boolean selected) {
		fitChecks();
		if (index >= 0 && index < checks.size()) {
			checks.set(index, Boolean.valueOf(selected));
			repaint();
		}
	}

	/**
	 * Whether the row is checked.
	 */
	public boolean isSelected(int index) {
		fitChecks();
		// Rows out of range read as unchecked.
		return index >= 0 && index < checks.size() && checks.get(index).booleanValue();
	}

	/**
	 * The items of the checked rows, in list order.
	 */
	public Object[] getSelectedValues() {
		fitChecks();
		ListModel model = getModel();
		List<Object> values = new ArrayList<Object>();
		for (int i = 0; i < checks.size(); i++) {
			if (checks.get(i).booleanValue()) {
				values.add(model.getElementAt(i));
			}
		}
		return values.toArray();
	}

	private void toggle(int index) {
		setSelected(index, !isSelected(index));
	}

	/**
	 * Makes the check marks as many as the rows, for models that change without telling exactly
	 * where; new rows are unchecked.
	 */
	private void fitChecks() {
		int size = getModel().getSize();
		while (checks.size() < size) {
			checks.add(Boolean.FALSE);
		}
		while (checks.size() > size) {
			checks.remove(checks.size() - 1);
		}
	}

	/**
	 * Paints a row as a check box with the row's check mark and value2Text of its item.
	 */
	private class CheckBoxCellRenderer extends JCheckBox implements ListCellRenderer {

		public CheckBoxCellRenderer() {
			// Opaque, so the selection background of the current row is painted.
			setOpaque(true);
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			setText(value2Text(value));
			// Qualified because the check box's own isSelected methods hide the list's here.
			setSelected(CheckBoxList.this.isSelected(index));
			setEnabled(list.isEnabled());
			setFont(list.getFont());
			// isSelected is the list's current row, not the check mark.
			setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
			setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
			return this;
		}
	}
}
