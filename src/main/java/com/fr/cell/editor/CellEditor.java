package com.fr.cell.editor;

import com.fr.cell.Grid;
import com.fr.report.CellElement;

import java.awt.Component;

import javax.swing.event.CellEditorListener;

/**
 * Edits the value of a cell. The grid asks for the editor's component: one that is not a window
 * is laid over the cell, a window is shown by the grid. The editor tells its listeners when the
 * edit is stopped, and the grid then takes getCellEditorValue into the cell, or cancelled.
 */
public interface CellEditor {

	/**
	 * Called at the start of each edit. The returned component decides whether the edit is laid
	 * over the cell or shown as a window.
	 */
	public Component getCellEditorComponent(Grid grid, CellElement cellElement);

	/**
	 * This is read once the edit has stopped. It may throw when the edited input can not become a
	 * value.
	 */
	public Object getCellEditorValue() throws Exception;

	public boolean stopCellEditing();

	public void cancelCellEditing();

	public void addCellEditorListener(CellEditorListener listener);

	public void removeCellEditorListener(CellEditorListener listener);
}
