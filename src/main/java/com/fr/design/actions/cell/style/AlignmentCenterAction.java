package com.fr.design.actions.cell.style;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

import javax.swing.SwingConstants;

/**
 * Centres the text of the selected cells; a toggle button on the toolbar.
 */
public class AlignmentCenterAction extends HorizontalAlignmentAction {

	public AlignmentCenterAction() {
		setName(Inter.getLocText("M_Format-Align_Center"));
		setMnemonic('E');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/centerAlign.png"));
	}

	protected int getHorizontalAlignment() {
		// The toggle button is selected while the selected cell's alignment equals this value.
		return SwingConstants.CENTER;
	}
}
