package com.fr.design.actions.server;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

import java.awt.event.ActionEvent;

/**
 * Edits the parameters shared by all templates of the current env.
 */
public class GlobalParameterAction extends ServerAction {

	public GlobalParameterAction() {
		setName(Inter.getLocText("M_Server-Global_Parameters"));
		setMnemonic('G');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_server/parameter.png"));
	}

	/**
	 * Opens the dialog that edits the parameters shared by all templates. Not done yet: the server
	 * settings work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
