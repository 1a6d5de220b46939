package com.fr.design.actions.cell.style;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

import java.awt.event.ActionEvent;

/**
 * Centres the text of the selected cells.
 */
public class AlignmentCenterAction extends CellStyleAction {

	public AlignmentCenterAction() {
		setName(Inter.getLocText("M_Format-Align_Center"));
		setMnemonic('E');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/centerAlign.png"));
	}

	/**
	 * Centres the text of the selected cells. Not done yet: the cell style work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
