package com.fr.design.actions.server;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

import java.awt.event.ActionEvent;

/**
 * Edits the predefined widgets of the current env.
 */
public class WidgetManagerAction extends ServerAction {

	public WidgetManagerAction() {
		setName(Inter.getLocText("M_Server-Widgets"));
		setMnemonic('W');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_server/widget.png"));
	}

	/**
	 * Opens the dialog that edits the predefined widgets. Not done yet: the server settings work
	 * brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
