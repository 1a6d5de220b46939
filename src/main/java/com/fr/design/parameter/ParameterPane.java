package com.fr.design.parameter;

import com.fr.base.Inter;
import com.fr.base.StringUtils;
import com.fr.cell.core.layout.TableLayouts;
import com.fr.design.mainframe.ValueEditorPane;
import com.fr.dialog.BasicPane;
import com.fr.report.cellElement.Formula;
import com.fr.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Edits a parameter: its name and its default value, of a type picked from a list (text, number,
 * date, boolean or formula). update gives a new Parameter, and OK refuses an empty name. The name
 * can be typed when the pane is made name-editable, or when the parameter has no name yet.
 */
public class ParameterPane extends BasicPane {
	private JTextField nameField;
	private ValueEditorPane valueEditor;
	private boolean nameEditable = false;
	/**
	 * Starts true so a fresh pane's name can be typed; populate sets it from the parameter shown.
	 */
	private boolean unnamed = true;

	public ParameterPane() {
		this(ValueEditorPane.BASIC_TYPES, Inter.getLocText("Utils-Default_Value"));
	}

	/**
	 * A pane whose value may be of the given ValueEditorPane types, labelled with the text.
	 */
	protected ParameterPane(int[] valueTypes, String valueLabel) {
		nameField = new JTextField(12);
		valueEditor = new ValueEditorPane(valueTypes);
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		add(TableLayouts.createTableLayoutPane(new Component[][] {{new JLabel(Inter.getLocText("Name") + ":"), nameField},
				{new JLabel(valueLabel + ":"), valueEditor}}, new double[] {-2, -2}, new double[] {-2, -1}), BorderLayout.NORTH);
		// Sets the field's editability from the initial flags, which here leaves the name
		// editable.
		refreshNameEditable();
	}

	/**
	 * Whether the name of a parameter that has one may be changed; the name of a parameter
	 * without one can always be typed.
	 */
	public void setNameEditable(boolean editable) {
		nameEditable = editable;
		refreshNameEditable();
	}

	/**
	 * Shows the parameter's name and default value; null is taken as a new parameter.
	 */
	public void populate(Parameter parameter) {
		if (parameter == null) {
			parameter = new Parameter();
		}
		// Decided once at populate, so a name typed afterwards does not lock the field.
		unnamed = StringUtils.isEmpty(parameter.getName());
		nameField.setText(parameter.getName() == null ? "" : parameter.getName());
		valueEditor.populate(toEditorValue(parameter.getValue()));
		refreshNameEditable();
	}

	/**
	 * A new parameter with the name (trimmed) and the value shown.
	 */
	public Parameter update() {
		// The name is trimmed here and in checkValid, so a name of only spaces is refused.
		return new Parameter(nameField.getText().trim(), valueEditor.update());
	}

	public void checkValid() throws Exception {
		if (nameField.getText().trim().length() == 0) {
			throw new Exception(Inter.getLocText("ParameterD-Parameter_name_cannot_be_null"));
		}
	}

	private void refreshNameEditable() {
		nameField.setEditable(nameEditable || unnamed);
	}

	/**
	 * The value in a form the value editor shows: no value is empty text, other numbers become
	 * Integer or Double, and values of other kinds are shown as their text.
	 */
	private static Object toEditorValue(Object value) {
		if (value == null) {
			return "";
		}
		if (value instanceof String || value instanceof Integer || value instanceof Double || value instanceof Boolean
				|| value instanceof Date || value instanceof Formula) {
			return value;
		}
		if (value instanceof Short || value instanceof Byte) {
			return Integer.valueOf(((Number) value).intValue());
		}
		// A Long that fits an int becomes an Integer: 42L shows as 42. 3000000000L does not fit
		// and falls through to Double.
		if (value instanceof Long && ((Long) value).longValue() == ((Long) value).intValue()) {
			return Integer.valueOf(((Long) value).intValue());
		}
		if (value instanceof Number) {
			// Goes through the text, so a Float shows as it prints: 1.1f becomes 1.1, not
			// 1.100000023841858.
			return Double.valueOf(value.toString());
		}
		return value.toString();
	}
}
