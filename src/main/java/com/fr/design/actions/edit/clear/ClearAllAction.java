package com.fr.design.actions.edit.clear;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.AreaEditAction;
import com.fr.report.Report;

import java.awt.Rectangle;

/**
 * Clears the contents and the formats of the selected cells of the report being edited.
 */
public class ClearAllAction extends AreaEditAction {

	public ClearAllAction() {
		setName(Inter.getLocText("M_Edit-Clear_All"));
		setMnemonic('A');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/clearAll.png"));
	}

	/**
	 * Removes the cells of the selection: values, styles, spans and widgets.
	 */
	protected void editArea(Report report, Rectangle area) {
		// Removes the cell elements themselves, so, unlike the other clear actions, nothing of the
		// cells is left.
		report.removeCellElements(area);
	}
}
