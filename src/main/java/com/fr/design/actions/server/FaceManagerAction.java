package com.fr.design.actions.server;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

import java.awt.event.ActionEvent;

/**
 * Edits the looks of the report's web pages in the current env.
 */
public class FaceManagerAction extends ServerAction {

	public FaceManagerAction() {
		setName(Inter.getLocText("M_Server-Web_Faces"));
		setMnemonic('E');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_server/face.png"));
	}

	/**
	 * Opens the dialog that edits the looks of the report's web pages. Not done yet: the server
	 * settings work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
