package com.fr.design.actions.insert;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;

import java.awt.event.ActionEvent;

/**
 * Inserts columns into the report being edited.
 */
public class ColumnsAction extends ReportAction {

	public ColumnsAction() {
		setName(Inter.getLocText("M_Insert-Column"));
		setMnemonic('L');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/insertColumn.png"));
	}

	/**
	 * Asks how many columns to insert at the selection and inserts them. Not done yet: the cell
	 * editing work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
