package com.fr.design.actions.server;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.web.privilege.PermissionsPane;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.BasicDialog;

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
	 * Edits a copy of the env's privileges in a PermissionsPane, so Cancel leaves them as they
	 * were; OK makes the edited copy the env's privileges and saves privilege.xml.
	 */
	public void actionPerformed(ActionEvent e) {
		PermissionsPane pane = new PermissionsPane();
		pane.populate(FRContext.getPrivilegeManager());
		// The title is the same localized text as the action's name.
		BasicDialog dialog = pane.showWindow(DesignerContext.getDesignerFrame(), Inter.getLocText("M_Server-Server_Config"), 900, 640);
		dialog.setVisible(true);
		if (dialog.getReturnValue() == BaseDialog.OK_OPTION) {
			// The privilege manager is fetched again after update instead of being kept from
			// before. That way the save writes what the pane has just made current.
			pane.update();
			saveManager(FRContext.getPrivilegeManager());
		}
	}
}
