package com.fr.cell.editor;

import com.fr.base.Style;
import com.fr.cell.Grid;
import com.fr.report.CellElement;
import com.fr.report.cellElement.Formula;
import com.fr.report.cellElement.TextFormat;
import com.fr.report.core.ReportHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

/**
 * Edits a cell's value as text in a field laid over the cell: Enter, Tab or leaving the field
 * keeps the text, Escape drops it.
 */
public class TextCellEditor extends AbstractCellEditor {
	private JTextField textField = new JTextField();
	private CellElement cellElement;
	private boolean editing = false;

	public TextCellEditor() {
		textField.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		// Without this, Tab would move focus before keyPressed saw it, and Tab could not end the
		// edit.
		textField.setFocusTraversalKeysEnabled(false);
		textField.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_TAB) {
					// Consumed so that no other handler acts on the same key after the edit ends.
					e.consume();
					stopCellEditing();
				} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					e.consume();
					cancelCellEditing();
				}
			}
		});
		textField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				// A temporary loss, as to a popup or another window, keeps the edit open.
				if (!e.isTemporary()) {
					stopCellEditing();
				}
			}
		});
	}

	/**
	 * The field, holding the text of the cell's value in the cell's font; the cell may be null.
	 */
	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		this.cellElement = cellElement;
		Style style = cellElement == null ? Style.getInstance() : cellElement.getStyle();
		textField.setFont(style.getFRFont());
		textField.setForeground(style.getFRFont().getForeground());
		textField.setText(valueToText(cellElement == null ? null : cellElement.getValue()));
		// The flag is set last. Stop and cancel fire only while it is set.
		editing = true;
		return textField;
	}

	/**
	 * What the text makes: null when empty, a Formula when it starts with "=", the text itself in
	 * a cell with the text format, else a number, boolean or date where the text reads as one.
	 */
	public Object getCellEditorValue() throws Exception {
		String text = textField.getText();
		if (text == null || text.length() == 0) {
			return null;
		}
		// This is checked before the text format, so "=..." becomes a formula even in a
		// text-formatted cell.
		if (text.startsWith("=")) {
			return new Formula(text);
		}
		// This compares by identity with the text format's single instance.
		if (cellElement != null && cellElement.getStyle().getFormat() == TextFormat.getInstance()) {
			return text;
		}
		return ReportHelper.convertGeneralStringAccordingToExcel(text);
	}

	public boolean stopCellEditing() {
		// Stops only once. When Enter ends the edit, the focus loss that follows fires nothing
		// more.
		if (editing) {
			editing = false;
			fireEditingStopped();
		}
		return true;
	}

	public void cancelCellEditing() {
		if (editing) {
			editing = false;
			fireEditingCanceled();
		}
	}

	/**
	 * The text a value is shown and edited as: a formula's content, a date as yyyy-MM-dd with
	 * HH:mm:ss when its time is not midnight, anything else by toString; "" for null.
	 */
	public static String valueToText(Object value) {
		if (value == null) {
			return "";
		}
		if (value instanceof Formula) {
			return String.valueOf(((Formula) value).getContent());
		}
		if (value instanceof Date) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime((Date) value);
			// Only hours, minutes and seconds are compared: 00:00:00.500 counts as midnight and is
			// shown as the date alone.
			boolean midnight = calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0
					&& calendar.get(Calendar.SECOND) == 0;
			return new SimpleDateFormat(midnight ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss").format((Date) value);
		}
		return value.toString();
	}
}
