package com.fr.report.core;

import com.fr.base.FRContext;
import com.fr.base.file.DatasourceManager;
import com.fr.data.TableData;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.parameter.Parameter;

import java.util.Iterator;
import java.util.List;

/**
 * Helpers on the parameters that reports and data sets ask for.
 */
public class ParameterHelper {

	private ParameterHelper() {
	}

	/**
	 * Adds to the list the parameters of the report's data sets (those of its workbook when it
	 * belongs to one; none for a null report), then, when includeServerTableData is true, those of
	 * the server's data sets. Each data set's parameters are asked of the current env. A parameter
	 * whose name the list already has is not added: the first one of a name wins.
	 */
	public static void addTableDataParameterToList(List list, Report report, boolean includeServerTableData) throws Exception {
		if (report != null) {
			WorkBook book = report.getWorkBook();
			// A report that belongs to a workbook uses the workbook's data sets, not its own.
			Iterator<String> names = book == null ? report.getTableDataNameIterator() : book.getTableDataNameIterator();
			while (names.hasNext()) {
				String name = names.next();
				// The names and the lookup come from the same owner, so each name is found where
				// it was listed.
				addParameters(list, book == null ? report.getTableData(name) : book.getTableData(name));
			}
		}
		// Server data sets come after the report's, so a report parameter wins over a server one
		// of the same name.
		if (includeServerTableData) {
			DatasourceManager manager = FRContext.getDatasourceManager();
			for (Iterator<String> it = manager.getTableDataNameIterator(); it.hasNext();) {
				addParameters(list, manager.getTableData(it.next()));
			}
		}
	}

	private static void addParameters(List list, TableData tableData) throws Exception {
		// A name with no data set behind it adds nothing.
		if (tableData == null) {
			return;
		}
		Parameter[] parameters = FRContext.getCurrentEnv().getTableDataParameters(tableData);
		// A null array from the env adds nothing.
		for (int i = 0; parameters != null && i < parameters.length; i++) {
			if (parameters[i] != null && !hasName(list, parameters[i].getName())) {
				list.add(parameters[i]);
			}
		}
	}

	/**
	 * Only Parameter items count, and a null name never matches, so every nameless parameter is
	 * added.
	 */
	private static boolean hasName(List list, String name) {
		for (int i = 0; i < list.size(); i++) {
			Object item = list.get(i);
			if (item instanceof Parameter && name != null && name.equals(((Parameter) item).getName())) {
				return true;
			}
		}
		return false;
	}
}
