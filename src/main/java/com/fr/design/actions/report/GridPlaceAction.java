package com.fr.design.actions.report;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;

import java.awt.event.ActionEvent;

/**
 * Edits how the grid of the report is shown and placed, for the template being edited.
 */
public class GridPlaceAction extends ReportAction {

	public GridPlaceAction() {
		setName(Inter.getLocText("M_Report-Grid_Place"));
		setMnemonic('G');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_report/gridPlace.png"));
	}

	/**
	 * Opens the dialog that edits how the grid of the report is shown and placed. Not done yet: the
	 * grid work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
