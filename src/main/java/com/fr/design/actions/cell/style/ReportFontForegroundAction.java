package com.fr.design.actions.cell.style;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

import java.awt.event.ActionEvent;

/**
 * Sets the font colour of the selected cells.
 */
public class ReportFontForegroundAction extends CellStyleAction {

	public ReportFontForegroundAction() {
		setName(Inter.getLocText("M_Format-Foreground"));
		setMnemonic('F');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/foreground.png"));
	}

	/**
	 * Sets the font colour of the selected cells. Not done yet: the cell style work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
