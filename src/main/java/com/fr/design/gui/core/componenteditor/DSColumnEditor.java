package com.fr.design.gui.core.componenteditor;

import com.fr.base.Inter;
import com.fr.report.cellElement.TableDataColumn;
import com.fr.report.core.AnDSColumn;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits an AnDSColumn: the data set name and the column name, each in a text field.
 */
public class DSColumnEditor extends Editor {
	private JTextField dsNameTextField;
	private JTextField columnNameTextField;

	public DSColumnEditor() {
		dsNameTextField = new JTextField();
		dsNameTextField.setToolTipText(Inter.getLocText("DS-Data_Set"));
		columnNameTextField = new JTextField();
		columnNameTextField.setToolTipText(Inter.getLocText("DS-Column_Name"));
		JPanel fieldsPane = new JPanel(new GridLayout(1, 2, 2, 0));
		fieldsPane.add(dsNameTextField);
		fieldsPane.add(columnNameTextField);
		this.add(fieldsPane);
	}

	public Object getValue() {
		return new AnDSColumn(dsNameTextField.getText().trim(), TableDataColumn.createColumn(columnNameTextField.getText().trim()));
	}

	/**
	 * Takes an AnDSColumn; anything else empties both fields.
	 */
	public void setValue(Object value) {
		String dsName = null;
		String columnName = null;
		if (value instanceof AnDSColumn) {
			dsName = ((AnDSColumn) value).getDsName();
			columnName = TableDataColumn.getColumnName(((AnDSColumn) value).getColumn());
		}
		dsNameTextField.setText(dsName == null ? "" : dsName);
		columnNameTextField.setText(columnName == null ? "" : columnName);
	}
}
