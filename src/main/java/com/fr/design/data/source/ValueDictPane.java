package com.fr.design.data.source;

import com.fr.base.Inter;
import com.fr.cell.core.layout.TableLayouts;
import com.fr.design.gui.core.componenteditor.FormulaEditor;
import com.fr.design.gui.xcombox.IntComboBox;
import com.fr.report.cellElement.Formula;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Chooses how the shown values of a data set dictionary are given: by a column, numbered from 1,
 * or by a formula. Only the field of the chosen way is enabled.
 */
public class ValueDictPane extends JPanel {
	/**
	 * The combo box lists column numbers 1 to 35. populate appends a larger number when a value
	 * needs it.
	 */
	private static final int COLUMN_COUNT = 35;

	private JRadioButton columnRadio;
	private JRadioButton formulaRadio;
	private IntComboBox columnComboBox;
	private FormulaEditor formulaEditor;

	public ValueDictPane() {
		setLayout(new BorderLayout());

		columnRadio = new JRadioButton(Inter.getLocText("Datasource-Column_Index"));
		formulaRadio = new JRadioButton(Inter.getLocText("Formula"));
		ButtonGroup group = new ButtonGroup();
		group.add(columnRadio);
		group.add(formulaRadio);
		columnComboBox = new IntComboBox();
		for (int i = 1; i <= COLUMN_COUNT; i++) {
			columnComboBox.addItem(Integer.valueOf(i));
		}
		formulaEditor = new FormulaEditor();
		formulaEditor.setPreferredSize(new Dimension(140, formulaEditor.getPreferredSize().height));
		ItemListener enabler = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				columnComboBox.setEnabled(columnRadio.isSelected());
				formulaEditor.setEnabled(formulaRadio.isSelected());
			}
		};
		// Both radios share one listener, and the listener reads both selections, so one event is
		// enough to set both fields.
		columnRadio.addItemListener(enabler);
		formulaRadio.addItemListener(enabler);
		// Selecting after the listeners are added fires the enabler once, so the formula editor
		// starts disabled.
		columnRadio.setSelected(true);

		Component[][] comps = new Component[][] {
				new Component[] {columnRadio, columnComboBox},
				new Component[] {formulaRadio, formulaEditor}};
		double p = -2.0;
		add(TableLayouts.createTableLayoutPane(comps, new double[] {p, p}, new double[] {p, -1.0}), BorderLayout.CENTER);
	}

	/**
	 * Shows a column number (an Integer counting from 1) or a Formula; anything else shows column
	 * 1. The field of the other way is cleared.
	 */
	public void populate(Object value) {
		if (value instanceof Formula) {
			formulaRadio.setSelected(true);
			// The column field goes back to 1 while a formula is shown.
			columnComboBox.setSelectedIndex(0);
			formulaEditor.setValue(value);
			return;
		}
		columnRadio.setSelected(true);
		formulaEditor.setValue(null);
		if (value instanceof Integer && ((Integer) value).intValue() >= 1) {
			// A number past 35, such as 40, is appended first. On a non-editable JComboBox,
			// setSelectedItem ignores an item the list does not hold.
			if (((DefaultComboBoxModel) columnComboBox.getModel()).getIndexOf(value) < 0) {
				columnComboBox.addItem(value);
			}
			columnComboBox.setSelectedItem(value);
		} else {
			columnComboBox.setSelectedIndex(0);
		}
	}

	/**
	 * The chosen column number as an Integer counting from 1, or the Formula.
	 */
	public Object update() {
		if (formulaRadio.isSelected()) {
			return formulaEditor.getValue();
		}
		// The result is never below 1, even when getSelectedInt gives less.
		return Integer.valueOf(Math.max(1, columnComboBox.getSelectedInt()));
	}
}
