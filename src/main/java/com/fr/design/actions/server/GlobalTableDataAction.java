package com.fr.design.actions.server;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

import java.awt.event.ActionEvent;

/**
 * Edits the table data shared by all templates of the current env.
 */
public class GlobalTableDataAction extends ServerAction {

	public GlobalTableDataAction() {
		setName(Inter.getLocText("M_Server-Server_Table_Data"));
		setMnemonic('T');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_server/tableData.png"));
	}

	/**
	 * Opens the dialog that edits the table data shared by all templates. Not done yet: the server
	 * settings work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
