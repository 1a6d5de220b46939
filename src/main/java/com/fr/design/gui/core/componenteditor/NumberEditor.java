package com.fr.design.gui.core.componenteditor;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.math.BigInteger;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Edits a number in a text field. The kind of number is fixed by the initial value: an Integer,
 * Long, Short, Byte or BigInteger makes a whole-number editor, whose value is an Integer (a Long
 * when the number does not fit an int); any other number makes a decimal editor, whose value is
 * a Double. Text that is not a number of the editor's kind gives the last valid number, and the
 * field shows that number again when it loses the focus.
 */
public class NumberEditor extends Editor {
	private JTextField textField;
	private boolean wholeNumber;
	private Number lastValidValue;

	/**
	 * A whole-number editor starting at 0.
	 */
	public NumberEditor() {
		this(Integer.valueOf(0));
	}

	/**
	 * @param initial the first value, which also chooses the kind of number; null is taken as
	 *            the Integer 0
	 */
	public NumberEditor(Number initial) {
		if (initial == null) {
			initial = Integer.valueOf(0);
		}
		// The kind is fixed here. Later values are converted to it, so a Double given to a
		// whole-number editor is rounded.
		this.wholeNumber = isWholeNumber(initial);
		textField = new JTextField();
		this.add(textField, BorderLayout.CENTER);
		textField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				textChanged();
			}

			public void removeUpdate(DocumentEvent e) {
				textChanged();
			}

			public void changedUpdate(DocumentEvent e) {
				textChanged();
			}
		});
		textField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				// With no last valid number, the invalid text stays in the field.
				if (parse(textField.getText()) == null && lastValidValue != null) {
					textField.setText(toText(lastValidValue));
				}
			}
		});
		setValue(initial);
	}

	private static boolean isWholeNumber(Number number) {
		return number instanceof Integer || number instanceof Long || number instanceof Short
				|| number instanceof Byte || number instanceof BigInteger;
	}

	/**
	 * Each valid text becomes the last valid value at once, so an invalid text typed after it
	 * gives that value back.
	 */
	private void textChanged() {
		Number number = parse(textField.getText());
		if (number != null) {
			lastValidValue = number;
		}
	}

	public boolean isWholeNumber() {
		return wholeNumber;
	}

	public JTextField getTextField() {
		return textField;
	}

	/**
	 * The number of the field's text, or the last valid number when the text is not one.
	 */
	public Object getValue() {
		Number number = parse(textField.getText());
		return number == null ? lastValidValue : number;
	}

	/**
	 * Shows a number converted to the editor's kind (a decimal given to a whole-number editor is
	 * rounded); a String is shown as it is; null empties the field.
	 */
	public void setValue(Object value) {
		if (value instanceof Number) {
			Number number = convert((Number) value);
			textField.setText(toText(number));
			lastValidValue = number;
		} else {
			// A String that is not a number leaves lastValidValue as it was, so getValue gives the
			// previous number.
			textField.setText(value == null ? "" : value.toString());
		}
	}

	private Number convert(Number number) {
		if (!wholeNumber) {
			return Double.valueOf(number.doubleValue());
		}
		// A decimal is rounded half up: 2.5 gives 3, and -2.5 gives -2.
		long whole = isWholeNumber(number) ? number.longValue() : Math.round(number.doubleValue());
		return wholeValue(whole);
	}

	private static Number wholeValue(long whole) {
		// The value is an Integer when it fits. For example, 5 gives the Integer 5, and 3000000000
		// gives a Long.
		if (whole >= Integer.MIN_VALUE && whole <= Integer.MAX_VALUE) {
			return Integer.valueOf((int) whole);
		}
		return Long.valueOf(whole);
	}

	private String toText(Number number) {
		if (wholeNumber) {
			return String.valueOf(number.longValue());
		}
		double d = number.doubleValue();
		if (Double.isNaN(d) || Double.isInfinite(d)) {
			// BigDecimal can not hold NaN or infinity, so these are shown as Double writes them.
			// That text does not parse back.
			return String.valueOf(d);
		}
		// toPlainString avoids the exponent that Double.toString uses: 1.0E7 is shown as 10000000.
		return BigDecimal.valueOf(d).toPlainString();
	}

	/**
	 * The number of the text for this editor's kind, or null: a whole-number editor takes "12"
	 * or "12.0" but not "12.5".
	 */
	private Number parse(String text) {
		if (text == null || text.trim().length() == 0) {
			return null;
		}
		BigDecimal decimal;
		try {
			// BigDecimal also reads exponent forms, so "1e3" is 1000 in either kind of editor.
			decimal = new BigDecimal(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
		if (!wholeNumber) {
			return Double.valueOf(decimal.doubleValue());
		}
		try {
			// longValueExact throws for a fraction or for a number beyond long. "12.0" has no
			// fraction and gives 12.
			return wholeValue(decimal.longValueExact());
		} catch (ArithmeticException e) {
			return null;
		}
	}
}
