package com.fr.design.actions.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.CellSelectionAction;
import com.fr.design.gui.core.DesignUtils;

import java.awt.event.ActionEvent;

/**
 * Starts editing the selected cell in the grid.
 */
public class EditCellAction extends CellSelectionAction {

	public EditCellAction() {
		setName(Inter.getLocText("M_Cell-Edit_Cell"));
		setMnemonic('E');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_cell/edit.png"));
	}

	/**
	 * Starts the grid's editor for the value of the selected cell.
	 */
	public void actionPerformed(ActionEvent e) {
		ReportPane reportPane = DesignUtils.getEditingReportPane();
		// When no report pane is being edited, the action does nothing.
		if (reportPane != null) {
			reportPane.getGrid().startEditing();
		}
	}
}
