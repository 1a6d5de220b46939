package com.fr.design.actions.server;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

import java.awt.event.ActionEvent;

/**
 * Edits the report server's settings and privileges of the current env.
 */
public class ServerConfigManagerAction extends ServerAction {

	public ServerConfigManagerAction() {
		setName(Inter.getLocText("M_Server-Server_Config"));
		setMnemonic('C');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_server/config.png"));
	}

	/**
	 * Opens the dialog that edits the report server's settings and privileges. Not done yet: the
	 * server settings work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
