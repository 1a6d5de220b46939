package com.fr.design.actions.insert.flot;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;

import java.awt.event.ActionEvent;

/**
 * Inserts an empty float element as a float element of the report being edited.
 */
public class NoneShapeFloatAction extends ReportAction {

	public NoneShapeFloatAction() {
		setName(Inter.getLocText("M_Insert-Float_No_Shape"));
		setMnemonic('N');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/floatNone.png"));
	}

	/**
	 * Adds a float element holding an empty float element at the selection. Not done yet: the float
	 * element work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
