package com.fr.design.actions.insert.flot;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

import java.awt.event.ActionEvent;

/**
 * Inserts an empty float element as a float element of the report being edited.
 */
public class NoneShapeFloatAction extends AbstractFloatAction {

	public NoneShapeFloatAction() {
		setName(Inter.getLocText("M_Insert-Float_No_Shape"));
		setMnemonic('N');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/floatNone.png"));
	}

	/**
	 * Adds an empty float element (drawn as a thin outline) at the selected cell and selects it.
	 */
	public void actionPerformed(ActionEvent e) {
		// A null value leaves the element empty; nothing happens when no report can be edited.
		insertFloatElement(null);
	}
}
