package com.fr.design.actions.server;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

import java.awt.event.ActionEvent;

/**
 * Gives the selected cells one of the named cell styles of the current env.
 */
public class GlobalStyleAction extends ServerAction {

	public GlobalStyleAction() {
		setName(Inter.getLocText("M_Server-Global_Style"));
		setMnemonic('L');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_server/globalStyle.png"));
	}

	/**
	 * Opens the list of named styles and gives the chosen one to the selected cells. Not done yet:
	 * the server style work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
