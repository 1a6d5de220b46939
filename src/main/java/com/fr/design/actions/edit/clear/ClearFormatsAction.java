package com.fr.design.actions.edit.clear;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.CellSelectionAction;

import java.awt.event.ActionEvent;

/**
 * Clears the formats (styles) of the selected cells of the report being edited.
 */
public class ClearFormatsAction extends CellSelectionAction {

	public ClearFormatsAction() {
		setName(Inter.getLocText("M_Edit-Clear_Formats"));
		setMnemonic('F');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/clearFormats.png"));
	}

	/**
	 * Clears the formats (styles) of the selected cells. Not done yet: the cell editing work brings
	 * it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
