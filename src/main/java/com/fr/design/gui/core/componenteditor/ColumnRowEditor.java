package com.fr.design.gui.core.componenteditor;

import com.fr.base.ColumnRow;

import java.awt.BorderLayout;

import javax.swing.JTextField;

/**
 * Edits a cell's place as its name, such as "B3".
 */
public class ColumnRowEditor extends Editor {
	private JTextField textField;

	public ColumnRowEditor() {
		textField = new JTextField();
		this.add(textField, BorderLayout.CENTER);
	}

	public JTextField getTextField() {
		return textField;
	}

	/**
	 * The ColumnRow of the text, or null when the text is not a cell name.
	 */
	public Object getValue() {
		return ColumnRow.valueOf(textField.getText());
	}

	/**
	 * Shows a ColumnRow's name, or a String as it is; null empties the field.
	 */
	public void setValue(Object value) {
		// Any other object shows its toString text, which getValue then parses as a cell name.
		textField.setText(value == null ? "" : value.toString());
	}
}
