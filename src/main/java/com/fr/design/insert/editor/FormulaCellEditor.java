package com.fr.design.insert.editor;

import com.fr.cell.Grid;
import com.fr.design.insert.formula.FormulaDialog;
import com.fr.dialog.BaseDialog;
import com.fr.report.cellElement.Formula;

import javax.swing.SwingUtilities;

/**
 * Edits a formula in the modal formula dialog.
 */
public class FormulaCellEditor extends DialogEditor {
	/**
	 * Replaced on each edit, so getCellEditorValue reads the dialog shown last.
	 */
	private FormulaDialog formulaDialog;

	public FormulaCellEditor() {
	}

	/**
	 * A formula dialog on the formula, or on "=" when the value is not one.
	 */
	protected BaseDialog createDialog(Grid grid, Object value) {
		formulaDialog = FormulaDialog.showWindow(SwingUtilities.getWindowAncestor(grid));
		formulaDialog.populate(value instanceof Formula ? (Formula) value : new Formula("="));
		return formulaDialog;
	}

	/**
	 * The formula of the last dialog, or null when none was shown.
	 */
	public Object getCellEditorValue() throws Exception {
		// update always gives a new formula starting with "=", even when the last dialog was
		// cancelled.
		return formulaDialog == null ? null : formulaDialog.update();
	}
}
