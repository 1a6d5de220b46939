package com.fr.design.actions.server;

import com.fr.base.Inter;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.tools.WarPackagePane;

import java.awt.event.ActionEvent;

/**
 * Packs the web application folder of the current env into a WAR file.
 */
public class WarPackageAction extends ServerAction {

	public WarPackageAction() {
		setName(Inter.getLocText("M_Server-War_Package"));
		setMnemonic('P');
	}

	/**
	 * Opens the WarPackagePane, whose WAR button packs the env's web application folder into the
	 * output folder given.
	 */
	public void actionPerformed(ActionEvent e) {
		// The pane's own button does the packing. This action changes and saves nothing itself.
		new WarPackagePane().showWindow(DesignerContext.getDesignerFrame()).setVisible(true);
	}
}
