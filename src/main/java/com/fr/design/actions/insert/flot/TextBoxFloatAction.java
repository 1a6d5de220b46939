package com.fr.design.actions.insert.flot;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;

import java.awt.event.ActionEvent;

/**
 * Inserts a text box as a float element of the report being edited.
 */
public class TextBoxFloatAction extends ReportAction {

	public TextBoxFloatAction() {
		setName(Inter.getLocText("M_Insert-Text_Box"));
		setMnemonic('T');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/textBox.png"));
	}

	/**
	 * Adds a float element holding a text box at the selection. Not done yet: the float element
	 * work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
