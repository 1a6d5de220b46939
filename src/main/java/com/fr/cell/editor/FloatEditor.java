package com.fr.cell.editor;

import com.fr.cell.Grid;
import com.fr.report.FloatElement;

import java.awt.Component;

import javax.swing.event.CellEditorListener;

/**
 * Edits the value of a float element, as a CellEditor edits a cell's. Apart from the component,
 * its members are named as CellEditor's, so that one editor can serve cells and float elements.
 */
public interface FloatEditor {

	public Component getFloatEditorComponent(Grid grid, FloatElement floatElement);

	/**
	 * This has the same signature as CellEditor's, so one class can implement both interfaces with
	 * a single method.
	 */
	public Object getCellEditorValue() throws Exception;

	public boolean stopCellEditing();

	public void cancelCellEditing();

	public void addCellEditorListener(CellEditorListener listener);

	public void removeCellEditorListener(CellEditorListener listener);
}
