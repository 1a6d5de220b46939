package com.fr.design.gui.core.componenteditor;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Edits a java.util.Date as text. The constructor's argument says whether only the date is
 * edited: true uses the pattern yyyy-MM-dd (the value is that day at midnight), false uses
 * yyyy-MM-dd HH:mm:ss. Text that is not a date in that pattern gives the last valid date, and the
 * field shows that date again when it loses the focus.
 */
public class DateEditor extends Editor {
	public static final String DATE_PATTERN = "yyyy-MM-dd";
	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private boolean dateOnly;
	private JTextField textField;
	private Date lastValidValue;

	/**
	 * Starts at the current day (and time, when dateOnly is false).
	 *
	 * @param dateOnly true to edit the date alone, false to edit the date and the time of day
	 */
	public DateEditor(boolean dateOnly) {
		this.dateOnly = dateOnly;
		textField = new JTextField();
		this.add(textField, BorderLayout.CENTER);
		textField.setToolTipText(getPattern());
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
				// After setValue(null) there is no last valid date, so the invalid text stays in
				// the field.
				if (parse(textField.getText()) == null && lastValidValue != null) {
					textField.setText(createFormat().format(lastValidValue));
				}
			}
		});
		// This comes after both listeners are added, so the first text also passes through the
		// document listener.
		setValue(new Date());
	}

	private void textChanged() {
		Date date = parse(textField.getText());
		if (date != null) {
			lastValidValue = date;
		}
	}

	/**
	 * The pattern the text is read and shown with.
	 */
	public String getPattern() {
		return dateOnly ? DATE_PATTERN : DATE_TIME_PATTERN;
	}

	public JTextField getTextField() {
		return textField;
	}

	private SimpleDateFormat createFormat() {
		// A new format is made for each call because SimpleDateFormat keeps state while it parses
		// and formats.
		SimpleDateFormat format = new SimpleDateFormat(getPattern());
		// Strict parsing rejects a day 30 in February rather than rolling it into the next month.
		format.setLenient(false);
		return format;
	}

	/**
	 * The date of the whole text in the editor's pattern, or null.
	 */
	private Date parse(String text) {
		if (text == null) {
			return null;
		}
		String trimmed = text.trim();
		ParsePosition position = new ParsePosition(0);
		Date date = createFormat().parse(trimmed, position);
		// The whole trimmed text must be read. parse stops at the first character it can not read,
		// so a date followed by other characters would otherwise pass.
		if (date == null || position.getIndex() != trimmed.length()) {
			return null;
		}
		return date;
	}

	/**
	 * The date of the field's text, or the last valid date when the text is not one; null after
	 * setValue(null) until a date is typed.
	 */
	public Object getValue() {
		Date date = parse(textField.getText());
		return date == null ? lastValidValue : date;
	}

	/**
	 * Shows a Date in the editor's pattern (with dateOnly, its time of day is dropped); a String
	 * is shown as it is; null empties the field.
	 */
	public void setValue(Object value) {
		if (value instanceof Date) {
			String text = createFormat().format((Date) value);
			textField.setText(text);
			// The date is parsed back from the text rather than taken from value. With dateOnly
			// this makes it the day at midnight, the same date getValue gives for that text.
			lastValidValue = parse(text);
		} else if (value == null) {
			lastValidValue = null;
			textField.setText("");
		} else {
			// A String leaves lastValidValue alone unless it parses, in which case the document
			// listener has already taken it.
			textField.setText(value.toString());
		}
	}
}
