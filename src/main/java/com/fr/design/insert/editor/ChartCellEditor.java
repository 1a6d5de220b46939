package com.fr.design.insert.editor;

import com.fr.cell.Grid;
import com.fr.dialog.BaseDialog;

import javax.swing.SwingUtilities;

/**
 * Puts charts in. Charts can not be edited yet (they come with the charts issue): a small dialog
 * asks to confirm, and the value is the ChartCollection held or a new one.
 */
public class ChartCellEditor extends DialogEditor {
	private ChartDialog chartDialog;

	public ChartCellEditor() {
	}

	protected BaseDialog createDialog(Grid grid, Object value) {
		chartDialog = ChartDialog.createDialog(SwingUtilities.getWindowAncestor(grid));
		chartDialog.populate(value);
		return chartDialog;
	}

	public Object getCellEditorValue() throws Exception {
		return chartDialog == null ? null : chartDialog.update();
	}
}
