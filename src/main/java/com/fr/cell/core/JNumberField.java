package com.fr.cell.core;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field that takes only the digits 0 to 9: other typed or pasted characters are dropped.
 */
public class JNumberField extends JTextField {

	public JNumberField(int columns) {
		super(columns);
		setDocument(new PlainDocument() {
			public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
				// Null inserts nothing. A paste of "12a3" goes in as "123", and text with no digit
				// at all inserts an empty string.
				if (text != null) {
					super.insertString(offset, text.replaceAll("[^0-9]", ""), attributes);
				}
			}
		});
	}
}
