package com.fr.design.actions.insert;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;

import java.awt.event.ActionEvent;

/**
 * Inserts rows into the report being edited.
 */
public class RowsAction extends ReportAction {

	public RowsAction() {
		setName(Inter.getLocText("M_Insert-Row"));
		setMnemonic('R');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/insertRow.png"));
	}

	/**
	 * Asks how many rows to insert at the selection and inserts them. Not done yet: the cell
	 * editing work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
