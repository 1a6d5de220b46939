package com.fr.design.actions.server;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.file.ScheduleManager;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.web.schedule.ScheduleManagerDialog;
import com.fr.dialog.BaseDialog;

import java.awt.event.ActionEvent;
import java.util.logging.Level;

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
	 * Edits copies of the env's scheduled tasks in a ScheduleManagerDialog, so Cancel leaves the
	 * tasks as they were; OK puts the edited tasks back and saves schedule.xml.
	 */
	public void actionPerformed(ActionEvent e) {
		ScheduleManager manager = FRContext.getScheduleManager();
		ScheduleManager copy;
		try {
			// The dialog works on a clone, so edits reach the env's live tasks only through the
			// update after OK.
			copy = (ScheduleManager) manager.clone();
		} catch (CloneNotSupportedException ex) {
			// If cloning fails, the failure is only logged and the dialog never opens.
			FRContext.getLogger().log(Level.WARNING, ex.getMessage(), ex);
			return;
		}
		ScheduleManagerDialog dialog = ScheduleManagerDialog.showWindow(DesignerContext.getDesignerFrame());
		dialog.populate(copy);
		dialog.setVisible(true);
		if (dialog.getReturnValue() == BaseDialog.OK_OPTION) {
			// The edits are written into the live manager, not the copy, and that manager is the
			// one saved.
			dialog.update(manager);
			saveManager(manager);
		}
	}
}
