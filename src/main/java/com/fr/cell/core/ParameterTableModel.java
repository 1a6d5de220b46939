package com.fr.cell.core;

import com.fr.base.Inter;
import com.fr.report.parameter.Parameter;

/**
 * A read-only table of parameters, one Parameter per row, showing its name and its value. The
 * parameters are edited in dialogs, not in the cells.
 */
public class ParameterTableModel extends ListTableModel {

	public ParameterTableModel() {
		super(new String[] {Inter.getLocText("Name"), Inter.getLocText("Value")});
	}

	public Object getValueAt(int row, int column) {
		Object rowObject = getList().get(row);
		// A row that is not a Parameter shows empty cells rather than failing the cast.
		if (!(rowObject instanceof Parameter)) {
			return null;
		}
		Parameter parameter = (Parameter) rowObject;
		// Every column other than 0 shows the value.
		return column == 0 ? parameter.getName() : parameter.getValue();
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
