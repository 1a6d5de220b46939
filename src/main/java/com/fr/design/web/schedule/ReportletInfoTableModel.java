/*
 * Presents a list of ReportletInfo rows as a read-only two-column table. The first column is the
 * reportlet path and the second is its parameter names joined by semicolons. Column headers are
 * localized once at construction, and the row count follows the backing list supplied by
 * ListTableModel.
 */
package com.fr.design.web.schedule;

import com.fr.base.Inter;
import com.fr.cell.core.ListTableModel;
import com.fr.web.schedule.ReportletInfo;

public class ReportletInfoTableModel extends ListTableModel {
	private String[] columnNames;
	public ReportletInfoTableModel() {
		// Exactly two headers, so getColumnCount returns 2 and getColumnName only accepts 0 or 1.
		columnNames = new String[2];
		columnNames[0] = Inter.getLocText("Reportlet");
		columnNames[1] = Inter.getLocText("Parameter");
	}
	@Override
	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public int getRowCount() {
		return getList().size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object obj = getList().get(rowIndex);
		if(obj instanceof ReportletInfo){
			ReportletInfo reportletInfo = (ReportletInfo) obj;
			if(columnIndex == 0){
				return reportletInfo.getReportletPath();
			}
			else if(columnIndex == 1){
				// Parameter names are joined with ";" between them, so parameters a, b, c give
				// "a;b;c" and zero parameters give an empty buffer; the buffer itself is returned,
				// not a String.
				StringBuffer parameterStringBuffer = new StringBuffer();
				int parameterCount = reportletInfo.getParameterCount();
				for (int i = 0; i < parameterCount ; i++) {
					if(i != 0){
						parameterStringBuffer.append(";");
					}
					parameterStringBuffer.append(reportletInfo.getParameter(i).getName());
				}
				return parameterStringBuffer;
			}
		}
		// Reached for rows that are not ReportletInfo and for column indexes other than 0 and 1.
		return null;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
	
}
