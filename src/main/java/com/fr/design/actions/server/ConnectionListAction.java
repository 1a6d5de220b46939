package com.fr.design.actions.server;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

import java.awt.event.ActionEvent;

/**
 * Edits the database connections of the current env.
 */
public class ConnectionListAction extends ServerAction {

	public ConnectionListAction() {
		setName(Inter.getLocText("M_Server-Data_Connections"));
		setMnemonic('D');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_server/connection.png"));
	}

	/**
	 * Opens the dialog that edits the database connections. Not done yet: the server settings work
	 * brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
