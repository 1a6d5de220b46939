package com.fr.cell.editor;

import com.fr.base.FRFont;
import com.fr.cell.Grid;
import com.fr.report.FloatElement;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;

/**
 * Edits the text of a float element in an area laid over the element: Enter or leaving the area
 * keeps the text, Shift+Enter starts a new line, Escape drops it. The grid uses it for a float
 * element whose value has no editor of its own, such as a text box.
 */
public class TextFloatEditor implements FloatEditor {
	private EventListenerList listenerList = new EventListenerList();
	private JTextArea textArea = new JTextArea();
	private Object oldValue;
	private boolean editing = false;

	public TextFloatEditor() {
		textArea.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		textArea.setFont(FRFont.getInstance());
		// Lets Tab end the edit instead of moving the focus.
		textArea.setFocusTraversalKeysEnabled(false);
		textArea.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Shift+Enter must be tested before plain Enter, which ends the edit.
				// replaceSelection puts the break at the caret, replacing any selection.
				if (e.getKeyCode() == KeyEvent.VK_ENTER && e.isShiftDown()) {
					e.consume();
					textArea.replaceSelection("\n");
				} else if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_TAB) {
					e.consume();
					stopCellEditing();
				} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					e.consume();
					cancelCellEditing();
				}
			}
		});
		textArea.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if (!e.isTemporary()) {
					stopCellEditing();
				}
			}
		});
	}

	/**
	 * The text area, holding the text of the element's value.
	 */
	public Component getFloatEditorComponent(Grid grid, FloatElement floatElement) {
		// The old value is kept to tell an element that never had a value from one cleared to
		// empty text.
		oldValue = floatElement == null ? null : floatElement.getValue();
		textArea.setText(TextCellEditor.valueToText(oldValue));
		editing = true;
		return textArea;
	}

	/**
	 * The text as typed; null only when the element had no value and nothing was typed.
	 */
	public Object getCellEditorValue() throws Exception {
		String text = textArea.getText();
		// An element that had a value stays text even when emptied, so clearing it gives "" rather
		// than null.
		return oldValue == null && text.length() == 0 ? null : text;
	}

	public boolean stopCellEditing() {
		// The flag guards against firing twice when Enter and the focus loss that follows both
		// stop the edit.
		if (editing) {
			editing = false;
			// Fired as in AbstractCellEditor: last listener first, each with a new event.
			CellEditorListener[] listeners = listenerList.getListeners(CellEditorListener.class);
			for (int i = listeners.length - 1; i >= 0; i--) {
				listeners[i].editingStopped(new ChangeEvent(this));
			}
		}
		return true;
	}

	public void cancelCellEditing() {
		if (editing) {
			editing = false;
			CellEditorListener[] listeners = listenerList.getListeners(CellEditorListener.class);
			for (int i = listeners.length - 1; i >= 0; i--) {
				listeners[i].editingCanceled(new ChangeEvent(this));
			}
		}
	}

	public void addCellEditorListener(CellEditorListener listener) {
		listenerList.add(CellEditorListener.class, listener);
	}

	public void removeCellEditorListener(CellEditorListener listener) {
		listenerList.remove(CellEditorListener.class, listener);
	}
}
