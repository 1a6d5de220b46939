package com.fr.design.actions.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.CellSelectionAction;

import java.awt.event.ActionEvent;

/**
 * Edits the conditional attributes of the selected cell.
 */
public class ConditionAttributesAction extends CellSelectionAction {

	public ConditionAttributesAction() {
		setName(Inter.getLocText("M_Cell-Condition_Attributes"));
		setMnemonic('C');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_cell/condition.png"));
	}

	/**
	 * Opens the dialog that edits the conditional attributes of the selected cell. Not done yet:
	 * the conditional attribute work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
