package com.fr.report.io;

import com.fr.cell.Grid;
import com.fr.report.CellElement;
import com.fr.report.ReportTemplate;
import com.fr.report.WorkSheet;
import com.fr.report.core.ReportEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the exporters.
 */
public class ExportUtils {

	private ExportUtils() {
	}

	/**
	 * The display texts of each report of the template as computed with the parameter values, by
	 * row and column: a merged cell's text in its first cell, "" in the rest of its area and in the
	 * empty cells.
	 */
	public static List<String[][]> computedTexts(ReportTemplate template, Map parameters) throws Exception {
		List<String[][]> reports = new ArrayList<String[][]>();
		for (int i = 0; i < template.getReportCount(); i++) {
			// Each report is computed separately with the same parameter values.
			WorkSheet result = ReportEngine.execute(template, i, parameters);
			// Every slot starts as "", so empty cells and the covered part of a merged cell are
			// never null.
			String[][] texts = new String[result.getRowCount()][result.getColumnCount()];
			for (int r = 0; r < texts.length; r++) {
				Arrays.fill(texts[r], "");
			}
			for (Iterator<CellElement> it = result.cellIterator(); it.hasNext();) {
				CellElement cell = it.next();
				// Only the cell's own row and column are set, which for a merged cell is its
				// first.
				texts[cell.getRow()][cell.getColumn()] = Grid.getDisplayText(cell);
			}
			reports.add(texts);
		}
		return reports;
	}
}
