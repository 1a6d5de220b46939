package com.fr.design.actions.server;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

import java.awt.event.ActionEvent;

/**
 * Shows which templates of the current env use each server table data.
 */
public class ServerTableDataRelationAction extends ServerAction {

	public ServerTableDataRelationAction() {
		setName(Inter.getLocText("M_Server-Table_Data_Relations"));
		setMnemonic('R');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_server/relation.png"));
	}

	/**
	 * Opens the dialog that shows which templates use each server table data. Not done yet: the
	 * server settings work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
