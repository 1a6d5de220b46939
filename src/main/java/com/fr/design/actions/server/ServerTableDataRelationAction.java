/*
 * Builds a table that pairs each data connection of the current env with the server data sets that
 * read through it, and shows it in a dialog. actionPerformed turns the map from getRelations into
 * rows of a connection name and the comma-joined data set names. getRelations first gives every
 * connection an empty list, then walks the data sets and files each one under the name
 * connectionNameOf finds for it. A data set with no named connection, or one naming a connection
 * not in the list, appears in no row.
 */
package com.fr.design.actions.server;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.file.DatasourceManager;
import com.fr.data.TableData;
import com.fr.data.core.define.FileDataSource;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.ExcelTableData;
import com.fr.data.impl.NameDatabaseConnection;
import com.fr.data.impl.NameTextDatasource;
import com.fr.data.impl.TextTableData;
import com.fr.data.impl.XMLTableData;
import com.fr.design.mainframe.DesignerContext;
import com.fr.dialog.BasicPane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Shows which server data sets use each data connection of the current env.
 */
public class ServerTableDataRelationAction extends ServerAction {

	public ServerTableDataRelationAction() {
		setName(Inter.getLocText("M_Server-Table_Data_Relations"));
		setMnemonic('R');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_server/relation.png"));
	}

	/**
	 * Opens a table of the data connections, each with the server data sets that use it.
	 */
	public void actionPerformed(ActionEvent e) {
		Map<String, List<String>> relations = getRelations(FRContext.getDatasourceManager());
		Object[][] rows = new Object[relations.size()][];
		int i = 0;
		for (Map.Entry<String, List<String>> entry : relations.entrySet()) {
			// An unused connection has an empty list and so an empty second cell; a connection
			// "db1" used by "ds1" and "ds2" gives the row {"db1", "ds1, ds2"}.
			rows[i++] = new Object[] {entry.getKey(), String.join(", ", entry.getValue())};
		}
		BasicPane pane = new BasicPane();
		pane.setLayout(new BorderLayout());
		pane.add(new JScrollPane(new JTable(rows, new Object[] {Inter.getLocText("Datasource-Data_Connection"),
				Inter.getLocText("DS-Server_TableData")})), BorderLayout.CENTER);
		// The dialog title is the name set in the constructor.
		pane.showWindow(DesignerContext.getDesignerFrame(), getName(), 520, 360).setVisible(true);
	}

	/**
	 * Each data connection's name, in order, with the names of the server data sets that use it.
	 */
	public static Map<String, List<String>> getRelations(DatasourceManager manager) {
		// LinkedHashMap keeps the rows in the order the manager yields the connection names.
		Map<String, List<String>> relations = new LinkedHashMap<String, List<String>>();
		for (Iterator<String> it = manager.getConnectionNameIterator(); it.hasNext();) {
			// Filling in the connections first is what gives a connection with no data sets a row
			// of its own.
			relations.put(it.next(), new ArrayList<String>());
		}
		for (Iterator<String> it = manager.getTableDataNameIterator(); it.hasNext();) {
			String name = it.next();
			// A null name from connectionNameOf, or a name not among the connections, finds no
			// list, so that data set is skipped.
			List<String> users = relations.get(connectionNameOf(manager.getTableData(name)));
			if (users != null) {
				users.add(name);
			}
		}
		return relations;
	}

	/**
	 * The name of the data connection the data set reads through, or null.
	 */
	private static String connectionNameOf(TableData tableData) {
		Object connection = null;
		if (tableData instanceof DBTableData) {
			connection = ((DBTableData) tableData).getDatabase();
		} else if (tableData instanceof TextTableData) {
			connection = ((TextTableData) tableData).getDirectoryConnection();
		} else if (tableData instanceof ExcelTableData) {
			connection = ((ExcelTableData) tableData).getDirectoryConnection();
		} else if (tableData instanceof XMLTableData && ((XMLTableData) tableData).getDataSource() instanceof FileDataSource) {
			connection = ((FileDataSource) ((XMLTableData) tableData).getDataSource()).getDirectoryConnection();
		}
		if (connection instanceof NameDatabaseConnection) {
			return ((NameDatabaseConnection) connection).getName();
		}
		// Only named database or named text connections give a name; any other connection object,
		// or none, gives null.
		return connection instanceof NameTextDatasource ? ((NameTextDatasource) connection).getName() : null;
	}
}
