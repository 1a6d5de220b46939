package com.fr.design.actions.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.CellSelectionAction;

import java.awt.event.ActionEvent;

/**
 * Edits how the value of the selected cell is presented (such as a data dictionary).
 */
public class PresentAction extends CellSelectionAction {

	public PresentAction() {
		setName(Inter.getLocText("M_Cell-Present"));
		setMnemonic('P');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_cell/present.png"));
	}

	/**
	 * Opens the dialog that edits how the value of the selected cell is presented (such as a data
	 * dictionary). Not done yet: the present work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
