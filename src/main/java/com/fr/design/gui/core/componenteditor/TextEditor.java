package com.fr.design.gui.core.componenteditor;

import java.awt.BorderLayout;

import javax.swing.JTextField;

/**
 * Edits a string in a text field.
 */
public class TextEditor extends Editor {
	private JTextField textField;

	public TextEditor() {
		textField = new JTextField();
		this.add(textField, BorderLayout.CENTER);
	}

	public JTextField getTextField() {
		return textField;
	}

	/**
	 * The text of the field, never null.
	 */
	public Object getValue() {
		// The text is not trimmed, so spaces typed around it are kept.
		return textField.getText();
	}

	/**
	 * Shows the value's text; null shows an empty field.
	 */
	public void setValue(Object value) {
		textField.setText(value == null ? "" : value.toString());
	}
}
