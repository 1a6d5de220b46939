package com.fr.design.gui;

import com.fr.base.Inter;
import com.fr.cell.core.ParameterTableModel;
import com.fr.design.gui.xpane.TableEditorPane;
import com.fr.report.parameter.Parameter;

import java.util.Arrays;
import java.util.List;

/**
 * A table of parameters (name and value) with buttons to insert and delete one; a double click
 * edits one.
 */
public class ReportletParameterViewPane extends TableEditorPane {
	private ParameterTableModel model = new ParameterTableModel();

	public ReportletParameterViewPane() {
		super(new String[] {Inter.getLocText("Name"), Inter.getLocText("Value")},
				new int[] {ADDSMALLPARAMETERSTYLE, DELETESTYLE});
		populate(model);
	}

	/**
	 * The live list of the table's parameters, in their order.
	 */
	public List getParameterList() {
		return model.getList();
	}

	/**
	 * Adds the parameters (none for null) to the table.
	 */
	public void populate(Parameter[] parameters) {
		if (parameters != null) {
			// Adds after the rows already there; nothing is removed, so repeated calls accumulate.
			model.getList().addAll(Arrays.asList(parameters));
		}
		// Fired even for null, so the table redraws either way.
		model.fireTableDataChanged();
	}
}
