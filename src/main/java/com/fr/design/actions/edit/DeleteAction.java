package com.fr.design.actions.edit;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.AreaEditAction;
import com.fr.design.mainframe.DesignerContext;
import com.fr.dialog.BasicDialog;
import com.fr.report.Report;

import java.awt.Rectangle;

/**
 * Deletes the selected cells, rows or columns of the report being edited.
 */
public class DeleteAction extends AreaEditAction {
	/**
	 * Set in prepareEdit and read in editArea, so the choice made in the dialog reaches the edit.
	 * A new pane each time starts at the default.
	 */
	private DeletePane deletePane;

	public DeleteAction() {
		setName(Inter.getLocText("M_Edit-Delete"));
		setMnemonic('D');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/delete.png"));
	}

	/**
	 * Asks what to delete at the selected cells (see DeletePane).
	 */
	protected boolean prepareEdit(Rectangle area) {
		deletePane = new DeletePane();
		BasicDialog dialog = deletePane.showWindow(DesignerContext.getDesignerFrame());
		dialog.setVisible(true);
		// Any answer but OK returns false.
		return dialog.getReturnValue() == BasicDialog.OK_OPTION;
	}

	/**
	 * Deletes what was chosen; the report does the shifting.
	 */
	protected void editArea(Report report, Rectangle area) {
		int choice = deletePane.getChoice();
		if (choice == DeletePane.SHIFT_LEFT) {
			report.removeCellsShiftLeft(area);
		} else if (choice == DeletePane.SHIFT_UP) {
			report.removeCellsShiftUp(area);
		} else if (choice == DeletePane.ENTIRE_ROWS) {
			// Rows are counted from area.y, area.height of them; columns likewise from area.x and
			// area.width.
			report.removeRows(area.y, area.height);
		} else {
			// This branch takes ENTIRE_COLUMNS and any other value.
			report.removeColumns(area.x, area.width);
		}
	}
}
