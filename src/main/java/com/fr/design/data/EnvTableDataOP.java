/*
 * Reads data sets from FRContext's DatasourceManager. On a change, it refills that manager from
 * the given lists and writes it to the current env under DatasourceManager.FILE_NAME.
 */
package com.fr.design.data;

import com.fr.base.FRContext;
import com.fr.base.file.DatasourceManager;
import com.fr.data.TableData;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

/**
 * The data sets of the current env's server; a change is saved in its datasource.xml.
 */
public class EnvTableDataOP extends TableDataOP {

	public Iterator<String> getTableDataNameIterator() {
		return FRContext.getDatasourceManager().getTableDataNameIterator();
	}

	public TableData getTableData(String name) {
		return FRContext.getDatasourceManager().getTableData(name);
	}

	public boolean isEditable() {
		return FRContext.getCurrentEnv() != null;
	}

	public boolean isGlobal() {
		return true;
	}

	protected void replace(List<String> names, List<TableData> tableDatas) {
		DatasourceManager manager = FRContext.getDatasourceManager();
		// Clearing and refilling in list order makes the stored order follow names; the two lists
		// are paired by index and must be the same length.
		manager.clearAllTableData();
		for (int i = 0; i < names.size(); i++) {
			manager.putTableData(names.get(i), tableDatas.get(i));
		}
		try {
			FRContext.getCurrentEnv().writeResource(manager, DatasourceManager.FILE_NAME);
		} catch (Exception e) {
			FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
		}
	}
}
