package com.fr.design.actions.cell.style;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

import javax.swing.SwingConstants;

/**
 * Aligns the text of the selected cells to the left; a toggle button on the toolbar.
 */
public class AlignmentLeftAction extends HorizontalAlignmentAction {

	public AlignmentLeftAction() {
		setName(Inter.getLocText("M_Format-Align_Left"));
		setMnemonic('L');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/leftAlign.png"));
	}

	protected int getHorizontalAlignment() {
		// The toggle button is selected while the selected cell's alignment equals this value.
		return SwingConstants.LEFT;
	}
}
