package com.fr.design.chart.comp;

import com.fr.base.Inter;
import com.fr.design.mainframe.ValueEditorPane;
import com.fr.design.parameter.ParameterPane;

/**
 * Edits a parameter that a chart hyperlink passes: its name, which can always be typed, and its
 * value, which may also be the clicked category name, series name or series value, or any formula.
 */
public class ChartHotParameterEditPane extends ParameterPane {

	public ChartHotParameterEditPane() {
		// CHART_HOT_TYPES sets which value kinds can be chosen; the text labels the value field.
		super(ValueEditorPane.CHART_HOT_TYPES, Inter.getLocText("Value"));
		// The name field stays editable for every parameter.
		setNameEditable(true);
	}
}
