package com.fr.design.actions.server;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

import java.awt.event.ActionEvent;

/**
 * Edits the user-defined functions of the current env.
 */
public class FunctionManagerAction extends ServerAction {

	public FunctionManagerAction() {
		setName(Inter.getLocText("M_Server-Functions"));
		setMnemonic('F');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_server/function.png"));
	}

	/**
	 * Opens the dialog that edits the user-defined functions. Not done yet: the server settings
	 * work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
