package com.fr.report.io;

import com.fr.base.FRContext;
import com.fr.data.TableData;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.report.ReportTemplate;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Writes a template file (.cpt) of a copy of the template whose every data set is replaced by the
 * columns and rows it gives with the parameter values, so the file computes without its
 * databases.
 */
public class EmbeddedExporter implements Exporter {

	public void export(OutputStream out, ReportTemplate template, Map parameters) throws Exception {
		// Works on a clone, so the given template keeps its own data sets.
		ReportTemplate copy = (ReportTemplate) template.clone();
		// The names are collected first, so that putTableData never runs while the iterator is
		// walking the names.
		List<String> names = new ArrayList<String>();
		for (Iterator<String> it = copy.getTableDataNameIterator(); it.hasNext();) {
			names.add(it.next());
		}
		for (String name : names) {
			copy.putTableData(name, embed(copy.getTableData(name), parameters));
		}
		TemplateIOUtils.writeTemplate(copy, out);
	}

	/**
	 * A data set holding the columns and rows that the data set gives now with the parameter
	 * values, read through the current env.
	 */
	public static EmbeddedTableData embed(TableData tableData, Map parameters) throws Exception {
		TableData read = FRContext.getCurrentEnv().previewTableData(tableData, parameters, -1);
		EmbeddedTableData embedded = new EmbeddedTableData();
		for (int c = 0; c < read.getColumnCount(); c++) {
			embedded.addColumn(read.getColumnName(c));
		}
		for (int r = 0; r < read.getRowCount(); r++) {
			// A new array for each row, so no two rows share one array.
			Object[] row = new Object[read.getColumnCount()];
			for (int c = 0; c < row.length; c++) {
				row[c] = read.getValueAt(r, c);
			}
			embedded.addRow(row);
		}
		return embedded;
	}
}
