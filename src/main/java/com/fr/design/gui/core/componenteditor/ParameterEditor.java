package com.fr.design.gui.core.componenteditor;

import com.fr.report.parameter.Parameter;

import java.awt.BorderLayout;

import javax.swing.JTextField;

/**
 * Edits a reference to a parameter: the parameter's name in a text field.
 */
public class ParameterEditor extends Editor {
	private JTextField nameTextField;
	/** The default value of the parameter last shown, kept in the value given back. */
	private Object parameterValue;

	public ParameterEditor() {
		nameTextField = new JTextField();
		this.add(nameTextField, BorderLayout.CENTER);
	}

	public JTextField getTextField() {
		return nameTextField;
	}

	/**
	 * A new Parameter with the name typed and the default value of the parameter shown before.
	 */
	public Object getValue() {
		// The name is trimmed, so spaces typed around it are not kept.
		return new Parameter(nameTextField.getText().trim(), parameterValue);
	}

	/**
	 * Takes a Parameter, or a String as a parameter name; null empties the field.
	 */
	public void setValue(Object value) {
		if (value instanceof Parameter) {
			Parameter parameter = (Parameter) value;
			// A null name shows as an empty field, and getValue then gives the empty name.
			nameTextField.setText(parameter.getName() == null ? "" : parameter.getName());
			parameterValue = parameter.getValue();
		} else {
			nameTextField.setText(value == null ? "" : value.toString());
			// A name alone has no default value, so none is carried over from an earlier
			// parameter.
			parameterValue = null;
		}
	}
}
