package com.fr.design.insert.editor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.dialog.BaseDialog;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;

import java.awt.Component;

/**
 * An editor whose component is a modal dialog on the value of a cell or a float element: the
 * grid shows the dialog, OK stops the edit and anything else cancels it.
 */
abstract class DialogEditor extends AbstractCellEditor {

	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		// A null element edits a null value; createDialog decides what the dialog shows for it.
		return showFor(grid, cellElement == null ? null : cellElement.getValue());
	}

	public Component getFloatEditorComponent(Grid grid, FloatElement floatElement) {
		return showFor(grid, floatElement == null ? null : floatElement.getValue());
	}

	/**
	 * The dialog that edits the value, which may be null or of another kind.
	 */
	protected abstract BaseDialog createDialog(Grid grid, Object value);

	private Component showFor(Grid grid, Object value) {
		BaseDialog dialog = createDialog(grid, value);
		// The handler registers itself on the dialog in its constructor, so this instance need not
		// be kept.
		new DialogCloseHandler(dialog) {
			void dialogClosed(boolean ok) {
				if (ok) {
					fireEditingStopped();
				} else {
					fireEditingCanceled();
				}
			}
		};
		// Returned without being shown; the grid makes it visible and the handler fires before
		// that returns.
		return dialog;
	}
}
