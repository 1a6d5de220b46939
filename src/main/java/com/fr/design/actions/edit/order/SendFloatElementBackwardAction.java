package com.fr.design.actions.edit.order;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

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
	 * Moves the selected float element one place backward.
	 */
	protected int targetIndex(int index, int count) {
		// At the back, -1 is clamped to 0, the same index, so nothing happens.
		return index - 1;
	}
}
