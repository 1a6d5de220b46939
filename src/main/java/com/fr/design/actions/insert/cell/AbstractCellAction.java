package com.fr.design.actions.insert.cell;

import com.fr.cell.ReportPane;
import com.fr.design.actions.CellSelectionAction;
import com.fr.design.gui.core.DesignUtils;

import java.awt.event.ActionEvent;

/**
 * Puts a value of one kind into the selected cell: the grid's editor for that kind edits the cell,
 * whatever it holds now. Enabled only while cells are selected in the report being edited.
 */
public abstract class AbstractCellAction extends CellSelectionAction {

	/**
	 * The class of the values this action puts into the cell; the grid's editor for it is used.
	 */
	public abstract Class getCellValueClass();

	/**
	 * Starts the grid's editor for getCellValueClass on the selected cell; does nothing when no
	 * cells are selected.
	 */
	public void actionPerformed(ActionEvent e) {
		// Checked first, so the grid's editor is never started without a selected cell.
		if (getSelectedCellRectangle() == null) {
			return;
		}
		ReportPane reportPane = DesignUtils.getEditingReportPane();
		// Only the value class is passed; the grid picks the editor, so a subclass only has to
		// name a class.
		reportPane.getGrid().startEditing(getCellValueClass());
	}
}
