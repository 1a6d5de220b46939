package com.fr.design.actions.edit.order;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

import java.awt.event.ActionEvent;

/**
 * Moves the selected float element one place backward.
 */
public class SendFloatElementBackwardAction extends FloatElementOrderAction {

	public SendFloatElementBackwardAction() {
		setName(Inter.getLocText("M_Edit-Send_Backward"));
		setMnemonic('K');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/backward.png"));
	}

	/**
	 * Moves the selected float element one place backward. Not done yet: the float element work
	 * brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
