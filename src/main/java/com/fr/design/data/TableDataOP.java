package com.fr.design.data;

import com.fr.data.TableData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The data sets a data-set tree shows and edits: the server's (EnvTableDataOP) or those of the
 * template being edited (ReportPaneTableDataOP). Each action changes them in their order and keeps
 * the change at once.
 */
public abstract class TableDataOP {

	/**
	 * The names of the data sets, in their order; none when there is nothing to show.
	 */
	public abstract Iterator<String> getTableDataNameIterator();

	/**
	 * Null when there is no data set of that name; TableDataTreePane.newName relies on that to
	 * find a free name.
	 */
	public abstract TableData getTableData(String name);

	/**
	 * Whether data sets can be added here.
	 */
	public abstract boolean isEditable();

	/**
	 * Whether the names are checked against the server's data sets (see NameTableDataDialog).
	 */
	public abstract boolean isGlobal();

	/**
	 * Puts the data set under the name, in the place of one of that name or last.
	 */
	public void putTableDataAction(String name, TableData tableData) {
		// Each action reads everything into two fresh lists, in which index i of the names matches
		// index i of the data sets. It changes them and hands both whole to replace.
		List<String> names = names();
		List<TableData> tableDatas = tableDatas(names);
		// The first equal name, compared with equals, so names that differ only in case are
		// different data sets.
		int index = names.indexOf(name);
		if (index < 0) {
			names.add(name);
			tableDatas.add(tableData);
		} else {
			tableDatas.set(index, tableData);
		}
		replace(names, tableDatas);
	}

	/**
	 * Gives the data set of the old name the new name, in its place.
	 */
	public void renameTableDataAction(String oldName, String newName) {
		List<String> names = names();
		List<TableData> tableDatas = tableDatas(names);
		int index = names.indexOf(oldName);
		// An unknown old name changes nothing, and replace is not called.
		if (index >= 0) {
			names.set(index, newName);
			replace(names, tableDatas);
		}
	}

	public void removeTableDataAction(String name) {
		List<String> names = names();
		List<TableData> tableDatas = tableDatas(names);
		// An unknown name changes nothing, and replace is not called.
		int index = names.indexOf(name);
		if (index >= 0) {
			names.remove(index);
			tableDatas.remove(index);
			replace(names, tableDatas);
		}
	}

	/**
	 * Puts the data sets in place of those held, and keeps the change.
	 */
	protected abstract void replace(List<String> names, List<TableData> tableDatas);

	/**
	 * A copy of the names, so changing it does not touch what is held until replace.
	 */
	private List<String> names() {
		List<String> names = new ArrayList<String>();
		for (Iterator<String> it = getTableDataNameIterator(); it.hasNext();) {
			names.add(it.next());
		}
		return names;
	}

	/**
	 * In the order of names, one data set per name, so the two lists stay parallel.
	 */
	private List<TableData> tableDatas(List<String> names) {
		List<TableData> tableDatas = new ArrayList<TableData>();
		for (int i = 0; i < names.size(); i++) {
			tableDatas.add(getTableData(names.get(i)));
		}
		return tableDatas;
	}
}
