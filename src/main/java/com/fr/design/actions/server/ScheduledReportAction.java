package com.fr.design.actions.server;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

import java.awt.event.ActionEvent;

/**
 * Edits the scheduled report tasks of the current env.
 */
public class ScheduledReportAction extends ServerAction {

	public ScheduledReportAction() {
		setName(Inter.getLocText("M_Server-Scheduled_Reports"));
		setMnemonic('S');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_server/schedule.png"));
	}

	/**
	 * Opens the dialog that edits the scheduled report tasks. Not done yet: the server settings
	 * work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
