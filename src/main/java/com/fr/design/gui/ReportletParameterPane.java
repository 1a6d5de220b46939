package com.fr.design.gui;

import com.fr.base.Inter;
import com.fr.cell.core.layout.TableLayouts;
import com.fr.dialog.BasicPane;
import com.fr.report.cellElement.Formula;
import com.fr.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Edits a parameter given to a reportlet: a name and a value typed as text, where text starting
 * with "=" is a formula. update gives a new Parameter, and OK refuses an empty name.
 */
public class ReportletParameterPane extends BasicPane {
	private JTextField nameField = new JTextField(12);
	private JTextField valueField = new JTextField(12);

	public ReportletParameterPane() {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		add(TableLayouts.createTableLayoutPane(new Component[][] {{new JLabel(Inter.getLocText("Name") + ":"), nameField},
				{new JLabel(Inter.getLocText("Value") + ":"), valueField}}, new double[] {-2, -2}, new double[] {-2, -1}), BorderLayout.NORTH);
	}

	/**
	 * Shows the parameter's name and its value as text (a formula with its leading "="); null is
	 * taken as a new parameter.
	 */
	public void populate(Parameter parameter) {
		if (parameter == null) {
			// A null parameter shows the defaults of a new Parameter.
			parameter = new Parameter();
		}
		nameField.setText(parameter.getName() == null ? "" : parameter.getName());
		Object value = parameter.getValue();
		String text;
		if (value == null) {
			text = "";
		} else if (value instanceof Formula) {
			String content = ((Formula) value).getContent() == null ? "" : ((Formula) value).getContent();
			// Exactly one leading "=" is shown: content "SUM(A1)" shows "=SUM(A1)", and "=A1"
			// stays "=A1".
			text = content.startsWith("=") ? content : "=" + content;
		} else {
			text = value.toString();
		}
		valueField.setText(text);
	}

	/**
	 * A new parameter with the name (trimmed) and the value: a Formula for text starting with
	 * "=", else the text.
	 */
	public Parameter update() {
		String text = valueField.getText();
		// The Formula keeps the leading "=", so "=A1" gives a Formula of "=A1". An empty field
		// gives the empty string, not null.
		Object value = text.startsWith("=") ? (Object) new Formula(text) : text;
		// Only the name is trimmed; the value text is kept with its spaces.
		return new Parameter(nameField.getText().trim(), value);
	}

	public void checkValid() throws Exception {
		// Only a blank name is refused; a name used twice is not checked here.
		if (nameField.getText().trim().length() == 0) {
			throw new Exception(Inter.getLocText("ParameterD-Parameter_name_cannot_be_null"));
		}
	}
}
