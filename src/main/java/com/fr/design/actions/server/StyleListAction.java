package com.fr.design.actions.server;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

import java.awt.event.ActionEvent;

/**
 * Edits the named cell styles of the current env.
 */
public class StyleListAction extends ServerAction {

	public StyleListAction() {
		setName(Inter.getLocText("M_Server-Predefined_Styles"));
		setMnemonic('Y');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_server/styleList.png"));
	}

	/**
	 * Opens the dialog that edits the named cell styles. Not done yet: the server settings work
	 * brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
