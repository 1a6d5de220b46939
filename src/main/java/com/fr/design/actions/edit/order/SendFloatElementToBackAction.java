package com.fr.design.actions.edit.order;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

/**
 * Moves the selected float element behind all the other float elements.
 */
public class SendFloatElementToBackAction extends FloatElementOrderAction {

	public SendFloatElementToBackAction() {
		setName(Inter.getLocText("M_Edit-Send_to_Back"));
		setMnemonic('B');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/toBack.png"));
	}

	/**
	 * Moves the selected float element behind all the other float elements.
	 */
	protected int targetIndex(int index, int count) {
		// Index 0 is the back. An element already there stays put, and nothing is recorded.
		return 0;
	}
}
