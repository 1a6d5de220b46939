/*
 * Edits a CellExpandAttr through three radio buttons, whose index is the direction, and two pairs
 * of a check box with a ColumnRowPane. Every user change reaches the single listener through
 * fireChanged. Direction and check box clicks also run checkEnabled, so each ColumnRowPane is
 * enabled only while its check box is ticked. populate fills the controls with the listener
 * detached, and update builds a new attribute from them.
 */
package com.fr.design.format;

import com.fr.base.ColumnRow;
import com.fr.base.Inter;
import com.fr.cell.core.layout.TableLayouts;
import com.fr.design.gui.core.ColumnRowPane;
import com.fr.dialog.BasicPane;
import com.fr.report.cellElement.CellExpandAttr;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * How a cell expands: the direction (none, down, across) and its left and upper parent cells,
 * each the default parent or a cell given by ColumnRowPane.
 */
public class CellExpandAttrPane extends BasicPane {
	/**
	 * Button i stands for direction i. populate selects by getDirection, which must be 0, 1 or 2,
	 * and update sets the index of the selected button.
	 */
	private JRadioButton[] directionButtons;
	private JCheckBox leftParentCheckBox = new JCheckBox(Inter.getLocText("ExpandD-Left_Parent") + ":");
	private JCheckBox upParentCheckBox = new JCheckBox(Inter.getLocText("ExpandD-Up_Parent") + ":");
	private ColumnRowPane leftParentPane = new ColumnRowPane();
	private ColumnRowPane upParentPane = new ColumnRowPane();
	/**
	 * The single listener, or null; populate detaches it while it fills the controls.
	 */
	private ChangeListener changeListener;

	public CellExpandAttrPane() {
		setLayout(new BorderLayout());
		String[] names = {"ExpandD-Not_Expand", "ExpandD-Down", "ExpandD-Across"};
		directionButtons = new JRadioButton[names.length];
		ButtonGroup group = new ButtonGroup();
		JPanel directionPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		ActionListener changed = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				checkEnabled();
				fireChanged();
			}
		};
		for (int i = 0; i < names.length; i++) {
			directionButtons[i] = new JRadioButton(Inter.getLocText(names[i]));
			directionButtons[i].addActionListener(changed);
			group.add(directionButtons[i]);
			directionPane.add(directionButtons[i]);
		}
		leftParentCheckBox.addActionListener(changed);
		upParentCheckBox.addActionListener(changed);
		// Changing a parent cell only notifies, because enabling depends on the check boxes alone.
		ChangeListener parentChanged = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				fireChanged();
			}
		};
		leftParentPane.addListener(parentChanged);
		upParentPane.addListener(parentChanged);
		add(TableLayouts.createTableLayoutPane(new Component[][] {
				{new JLabel(Inter.getLocText("ExpandD-Direction") + ":"), directionPane},
				{leftParentCheckBox, leftParentPane}, {upParentCheckBox, upParentPane}},
				new double[] {-2, -2, -2}, new double[] {-2, -2}), BorderLayout.NORTH);
		// Starts as a cell that does not expand, with both parent panes showing column 0, row 0
		// and disabled; no listener is set yet.
		populate(null);
	}

	public String getDialogTitle() {
		return Inter.getLocText("ExpandD-Expand_Attribute");
	}

	/**
	 * Tells the listener of each change the user makes; populate tells nothing.
	 */
	public void setChangeListener(ChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	private void fireChanged() {
		if (changeListener != null) {
			changeListener.stateChanged(new ChangeEvent(this));
		}
	}

	/**
	 * Shows the attribute; null shows a cell that does not expand, with the default parents.
	 */
	public void populate(CellExpandAttr attr) {
		// Held aside so that fireChanged drops any event raised while the controls are being
		// filled.
		ChangeListener listener = changeListener;
		changeListener = null;
		attr = attr == null ? new CellExpandAttr() : attr;
		directionButtons[attr.getDirection()].setSelected(true);
		leftParentCheckBox.setSelected(attr.getLeftParent() != null);
		// Without a parent the pane still gets column 0, row 0, which update returns if the user
		// later ticks the box without choosing a cell.
		leftParentPane.populate(attr.getLeftParent() == null ? ColumnRow.valueOf(0, 0) : attr.getLeftParent());
		upParentCheckBox.setSelected(attr.getUpParent() != null);
		upParentPane.populate(attr.getUpParent() == null ? ColumnRow.valueOf(0, 0) : attr.getUpParent());
		checkEnabled();
		changeListener = listener;
	}

	/**
	 * The attribute shown, or null when the cell does not expand and has the default parents.
	 */
	public CellExpandAttr update() {
		CellExpandAttr attr = new CellExpandAttr();
		for (int i = 0; i < directionButtons.length; i++) {
			if (directionButtons[i].isSelected()) {
				attr.setDirection(i);
			}
		}
		attr.setLeftParent(leftParentCheckBox.isSelected() ? leftParentPane.update() : null);
		attr.setUpParent(upParentCheckBox.isSelected() ? upParentPane.update() : null);
		// Compared with a fresh CellExpandAttr, so the defaults come back as null rather than as
		// an attribute to store.
		return attr.equals(new CellExpandAttr()) ? null : attr;
	}

	private void checkEnabled() {
		leftParentPane.setEnabled(leftParentCheckBox.isSelected());
		upParentPane.setEnabled(upParentCheckBox.isSelected());
	}
}
