package com.fr.design.actions.edit;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;

import java.awt.event.ActionEvent;

/**
 * Copies the style of the selected cells onto the cells selected next.
 */
public class BrushAction extends ReportAction {

	public BrushAction() {
		setName(Inter.getLocText("M_Edit-Brush"));
		setMnemonic('B');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/brush.png"));
	}

	/**
	 * Takes the style of the selected cells for the next selection. Not done yet: the format
	 * painter work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
