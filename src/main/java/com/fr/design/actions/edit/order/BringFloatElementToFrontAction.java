package com.fr.design.actions.edit.order;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

/**
 * Moves the selected float element in front of all the other float elements.
 */
public class BringFloatElementToFrontAction extends FloatElementOrderAction {

	public BringFloatElementToFrontAction() {
		setName(Inter.getLocText("M_Edit-Bring_to_Front"));
		setMnemonic('F');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/toFront.png"));
	}

	/**
	 * Moves the selected float element in front of all the other float elements.
	 */
	protected int targetIndex(int index, int count) {
		// The last index is the front. If the element is already there, nothing is recorded.
		return count - 1;
	}
}
