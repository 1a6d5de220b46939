package com.fr.design.actions.cell.style;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

import javax.swing.SwingConstants;

/**
 * Aligns the text of the selected cells to the right; a toggle button on the toolbar.
 */
public class AlignmentRightAction extends HorizontalAlignmentAction {

	public AlignmentRightAction() {
		setName(Inter.getLocText("M_Format-Align_Right"));
		setMnemonic('R');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/rightAlign.png"));
	}

	protected int getHorizontalAlignment() {
		// The toggle button is selected while the selected cell's alignment equals this value.
		return SwingConstants.RIGHT;
	}
}
