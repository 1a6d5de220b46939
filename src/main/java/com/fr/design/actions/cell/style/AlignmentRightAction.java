package com.fr.design.actions.cell.style;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

import java.awt.event.ActionEvent;

/**
 * Aligns the text of the selected cells to the right.
 */
public class AlignmentRightAction extends CellStyleAction {

	public AlignmentRightAction() {
		setName(Inter.getLocText("M_Format-Align_Right"));
		setMnemonic('R');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/rightAlign.png"));
	}

	/**
	 * Aligns the text of the selected cells to the right. Not done yet: the cell style work brings
	 * it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
