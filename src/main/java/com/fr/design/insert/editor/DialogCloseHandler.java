package com.fr.design.insert.editor;

import com.fr.dialog.BaseDialog;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

/**
 * Tells a cell or float editor, once, that its modal dialog has closed and whether with OK. It
 * hears the dialog stop showing, which happens inside the dialog's OK or Cancel, before the
 * grid's setVisible(true) returns; the grid takes an edit that has not stopped or been cancelled
 * by then as closed without either. windowClosed would come too late: it is queued by dispose
 * and dispatched only after the modal loop has ended.
 */
abstract class DialogCloseHandler implements HierarchyListener {
	private BaseDialog dialog;
	private boolean shown = false;
	private boolean closed = false;

	DialogCloseHandler(BaseDialog dialog) {
		this.dialog = dialog;
		dialog.addHierarchyListener(this);
	}

	public void hierarchyChanged(HierarchyEvent e) {
		// Only show and hide changes count; once closed, the handler ignores any later showing of
		// the same dialog.
		if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) == 0 || closed) {
			return;
		}
		if (dialog.isShowing()) {
			shown = true;
		} else if (shown) {
			closed = true;
			// Removed before the callback, so the dialog keeps no hold on the handler.
			dialog.removeHierarchyListener(this);
			dialogClosed(dialog.getReturnValue() == BaseDialog.OK_OPTION);
		}
	}

	/**
	 * Called once when the dialog closes; ok is true when it closed with OK.
	 */
	abstract void dialogClosed(boolean ok);
}
