package com.fr.design.actions.edit.order;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

/**
 * Moves the selected float element one place forward.
 */
public class BringFloatElementForwardAction extends FloatElementOrderAction {

	public BringFloatElementForwardAction() {
		setName(Inter.getLocText("M_Edit-Bring_Forward"));
		setMnemonic('W');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/forward.png"));
	}

	/**
	 * Moves the selected float element one place forward.
	 */
	protected int targetIndex(int index, int count) {
		// At the front, index + 1 equals count and is clamped back to index, so nothing happens.
		return index + 1;
	}
}
