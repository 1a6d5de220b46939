package com.fr.design.actions.server;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

import java.awt.event.ActionEvent;

/**
 * Edits the report cache of the current env.
 */
public class CacheManagerAction extends ServerAction {

	public CacheManagerAction() {
		setName(Inter.getLocText("M_Server-Cache"));
		setMnemonic('A');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_server/cache.png"));
	}

	/**
	 * Opens the dialog that edits the report cache. Not done yet: the server settings work brings
	 * it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
