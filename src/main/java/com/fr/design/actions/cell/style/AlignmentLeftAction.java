package com.fr.design.actions.cell.style;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

import java.awt.event.ActionEvent;

/**
 * Aligns the text of the selected cells to the left.
 */
public class AlignmentLeftAction extends CellStyleAction {

	public AlignmentLeftAction() {
		setName(Inter.getLocText("M_Format-Align_Left"));
		setMnemonic('L');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/leftAlign.png"));
	}

	/**
	 * Aligns the text of the selected cells to the left. Not done yet: the cell style work brings
	 * it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
