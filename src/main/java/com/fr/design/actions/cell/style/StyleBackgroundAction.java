package com.fr.design.actions.cell.style;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

import java.awt.event.ActionEvent;

/**
 * Sets the background colour of the selected cells.
 */
public class StyleBackgroundAction extends CellStyleAction {

	public StyleBackgroundAction() {
		setName(Inter.getLocText("M_Format-Background"));
		setMnemonic('G');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/background.png"));
	}

	/**
	 * Sets the background colour of the selected cells. Not done yet: the cell style work brings
	 * it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
