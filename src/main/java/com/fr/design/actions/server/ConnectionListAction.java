package com.fr.design.actions.server;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.file.DatasourceManager;
import com.fr.design.data.source.ConnectionListPane;
import com.fr.design.mainframe.DesignerContext;
import com.fr.dialog.BasicDialog;
import com.fr.base.Inter;

import java.awt.event.ActionEvent;

/**
 * Edits the data connections (databases and folders) of the current env.
 */
public class ConnectionListAction extends ServerAction {

	public ConnectionListAction() {
		setName(Inter.getLocText("M_Server-Data_Connections"));
		setMnemonic('D');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_server/connection.png"));
	}

	/**
	 * Edits the server's data connections in a ConnectionListPane; OK puts them back and saves
	 * datasource.xml.
	 */
	public void actionPerformed(ActionEvent e) {
		DatasourceManager manager = FRContext.getDatasourceManager();
		ConnectionListPane pane = new ConnectionListPane();
		// The pane is filled from the live DatasourceManager.
		pane.populate(manager);
		BasicDialog dialog = pane.showWindow(DesignerContext.getDesignerFrame());
		dialog.setVisible(true);
		// Only OK calls update, so the manager changes and datasource.xml is saved only then.
		if (dialog.getReturnValue() == BasicDialog.OK_OPTION) {
			pane.update(manager);
			saveDatasourceManager();
		}
	}
}
