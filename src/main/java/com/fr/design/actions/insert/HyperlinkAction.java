package com.fr.design.actions.insert;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.CellSelectionAction;

import java.awt.event.ActionEvent;

/**
 * Edits the hyperlinks of the selected cell.
 */
public class HyperlinkAction extends CellSelectionAction {

	public HyperlinkAction() {
		setName(Inter.getLocText("M_Insert-Hyperlink"));
		setMnemonic('H');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/hyperLink.png"));
	}

	/**
	 * Opens the hyperlink dialog of the selected cell. Not done yet: the hyperlink work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
