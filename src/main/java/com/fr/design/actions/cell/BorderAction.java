package com.fr.design.actions.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.cell.style.CellStyleAction;

import java.awt.event.ActionEvent;

/**
 * Sets the borders of the selected cells.
 */
public class BorderAction extends CellStyleAction {

	public BorderAction() {
		setName(Inter.getLocText("M_Format-Border"));
		setMnemonic('B');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/border.png"));
	}

	/**
	 * Sets the borders of the selected cells. Not done yet: the cell style work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
