package com.fr.design.insert.editor;

import com.fr.cell.Grid;
import com.fr.dialog.BaseDialog;

import javax.swing.SwingUtilities;

/**
 * Edits a chart cell's charts in the chart dialog (type, data and style); the value is the
 * edited ChartCollection, or a new bar chart when the cell holds none.
 */
public class ChartCellEditor extends DialogEditor {
	private ChartDialog chartDialog;

	public ChartCellEditor() {
	}

	protected BaseDialog createDialog(Grid grid, Object value) {
		// A new dialog for each edit, so nothing of an earlier chart stays.
		chartDialog = ChartDialog.createDialog(SwingUtilities.getWindowAncestor(grid));
		chartDialog.populate(value);
		return chartDialog;
	}

	public Object getCellEditorValue() throws Exception {
		// Null until createDialog has run.
		return chartDialog == null ? null : chartDialog.update();
	}
}
