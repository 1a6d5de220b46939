package com.fr.design.actions.server;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.XMLFileManager;
import com.fr.design.actions.UpdateAction;
import com.fr.design.mainframe.DesignerContext;

import java.util.logging.Level;

import javax.swing.JOptionPane;

/**
 * An action on the settings of the current env (the report server's side): enabled only while
 * the designer works in an env.
 */
public abstract class ServerAction extends UpdateAction {

	public void update() {
		// saveManager calls getCurrentEnv() without a null check. The actions rely on being
		// disabled while there is no env.
		setEnabled(FRContext.getCurrentEnv() != null);
	}

	/**
	 * Writes the current env's data connections and server data sets into its datasource.xml; a
	 * failure is shown and logged.
	 */
	protected static void saveDatasourceManager() {
		saveManager(FRContext.getDatasourceManager());
	}

	/**
	 * Writes the manager into its file in the current env's resources; a failure is shown and
	 * logged.
	 */
	protected static void saveManager(XMLFileManager manager) {
		try {
			// Each manager names its own file, so one method serves config, datasource, schedule,
			// privilege and widget files.
			FRContext.getCurrentEnv().writeResource(manager, manager.fileName());
		} catch (Exception e) {
			// The exception stops here. Callers carry on, for example refreshing views, after a
			// failed write.
			FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
			JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(), e.getMessage(), Inter.getLocText("Error"),
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
