package com.fr.design.actions.server;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.file.ConfigManager;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.parameter.ParameterArrayPane;
import com.fr.dialog.BasicDialog;
import com.fr.dialog.BasicPane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

/**
 * Edits the parameters shared by all templates of the current env.
 */
public class GlobalParameterAction extends ServerAction {

	public GlobalParameterAction() {
		setName(Inter.getLocText("M_Server-Global_Parameters"));
		setMnemonic('G');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_server/parameter.png"));
	}

	/**
	 * Edits the env's global parameters in a list of names and default values; OK keeps them in
	 * the ConfigManager, saves config.xml and shows them in the parameter view.
	 */
	public void actionPerformed(ActionEvent e) {
		ConfigManager manager = FRContext.getConfigManager();
		final ParameterArrayPane parameterPane = new ParameterArrayPane();
		parameterPane.populate(manager.getGlobal_Parameters());
		BasicPane pane = new BasicPane() {
			public void checkValid() throws Exception {
				// A name problem found by checkNames is raised from the pane's checkValid, so the
				// dialog's own validity check is what catches it.
				parameterPane.checkNames();
			}
		};
		pane.setLayout(new BorderLayout());
		pane.add(parameterPane, BorderLayout.CENTER);
		BasicDialog dialog = pane.showWindow(DesignerContext.getDesignerFrame(), getName(), 600, 400);
		dialog.setVisible(true);
		// Cancel or closing the dialog leaves the manager's parameters as they were, and nothing
		// is written.
		if (dialog.getReturnValue() != BasicDialog.OK_OPTION) {
			return;
		}
		// The manager is changed before saving. If the write fails, the edited parameters still
		// hold in memory until the env is loaded again.
		manager.setGlobal_Parameters(parameterPane.updateParameters());
		saveManager(manager);
		// This refresh runs even after a failed save, since saveManager reports the failure itself
		// and does not throw.
		DesignerContext.getDesignerFrame().refreshParameterTreePane();
	}
}
