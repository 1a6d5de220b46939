/*
 * Subclasses supply the component and the value; stopping and cancelling here only notify the
 * listeners, and stopping is never refused.
 */
package com.fr.cell.editor;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;

/**
 * Keeps a CellEditor's listeners and tells them when the edit stops or is cancelled.
 */
public abstract class AbstractCellEditor implements CellEditor {
	private EventListenerList listenerList = new EventListenerList();

	/**
	 * Always true: nothing is checked before the listeners hear that the edit stopped.
	 */
	public boolean stopCellEditing() {
		fireEditingStopped();
		return true;
	}

	public void cancelCellEditing() {
		fireEditingCanceled();
	}

	public void addCellEditorListener(CellEditorListener listener) {
		listenerList.add(CellEditorListener.class, listener);
	}

	public void removeCellEditorListener(CellEditorListener listener) {
		listenerList.remove(CellEditorListener.class, listener);
	}

	protected void fireEditingStopped() {
		CellEditorListener[] listeners = listenerList.getListeners(CellEditorListener.class);
		// Listeners are told from the last added to the first, each with its own event whose
		// source is this editor.
		for (int i = listeners.length - 1; i >= 0; i--) {
			listeners[i].editingStopped(new ChangeEvent(this));
		}
	}

	/**
	 * Cancelling tells the listeners in the same order as stopping.
	 */
	protected void fireEditingCanceled() {
		CellEditorListener[] listeners = listenerList.getListeners(CellEditorListener.class);
		for (int i = listeners.length - 1; i >= 0; i--) {
			listeners[i].editingCanceled(new ChangeEvent(this));
		}
	}
}
