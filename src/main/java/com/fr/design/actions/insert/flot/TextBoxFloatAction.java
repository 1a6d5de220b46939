package com.fr.design.actions.insert.flot;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.gui.core.DesignUtils;
import com.fr.report.FloatElement;

import java.awt.event.ActionEvent;

/**
 * Inserts a text box as a float element of the report being edited.
 */
public class TextBoxFloatAction extends AbstractFloatAction {

	public TextBoxFloatAction() {
		setName(Inter.getLocText("M_Insert-Text_Box"));
		setMnemonic('T');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/textBox.png"));
	}

	/**
	 * Adds a text box (a float element holding a text) at the selected cell, selects it and
	 * starts editing its text in place.
	 */
	public void actionPerformed(ActionEvent e) {
		// An empty string rather than null makes this a text element from the start.
		FloatElement floatElement = insertFloatElement("");
		// Null means no report could be edited and nothing was added, so editing does not start.
		if (floatElement != null) {
			DesignUtils.getEditingReportPane().getGrid().startFloatEditing(floatElement, String.class);
		}
	}
}
