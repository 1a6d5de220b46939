package com.fr.design.actions.server;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.file.DatasourceManager;
import com.fr.design.data.source.TableDataListPane;
import com.fr.design.mainframe.DesignerContext;
import com.fr.dialog.BasicDialog;
import com.fr.base.Inter;

import java.awt.event.ActionEvent;

/**
 * Edits the table data shared by all templates of the current env.
 */
public class GlobalTableDataAction extends ServerAction {

	public GlobalTableDataAction() {
		setName(Inter.getLocText("M_Server-Server_Table_Data"));
		setMnemonic('T');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_server/tableData.png"));
	}

	/**
	 * Edits the server's data sets in a TableDataListPane; OK puts them back and saves
	 * datasource.xml.
	 */
	public void actionPerformed(ActionEvent e) {
		DatasourceManager manager = FRContext.getDatasourceManager();
		TableDataListPane pane = new TableDataListPane(true);
		pane.populate(manager);
		BasicDialog dialog = pane.showWindow(DesignerContext.getDesignerFrame(), getName(), 760, 560);
		dialog.setVisible(true);
		// Only OK writes the pane back into the manager and saves.
		if (dialog.getReturnValue() == BasicDialog.OK_OPTION) {
			pane.update(manager);
			saveDatasourceManager();
			// The refresh runs even when the save failed, because saveDatasourceManager shows and
			// logs the error without throwing.
			DesignerContext.getDesignerFrame().refreshGlobalTableDataPane();
		}
	}
}
