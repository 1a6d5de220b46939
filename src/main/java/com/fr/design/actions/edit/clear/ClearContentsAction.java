package com.fr.design.actions.edit.clear;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.AreaEditAction;
import com.fr.report.Report;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Clears the contents (values) of the selected cells of the report being edited.
 */
public class ClearContentsAction extends AreaEditAction {

	public ClearContentsAction() {
		setName(Inter.getLocText("M_Edit-Clear_Contents"));
		setMnemonic('C');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/clearContents.png"));
		// Plain Delete, with no modifier, runs this action, so that key clears values and keeps
		// styles and spans.
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
	}

	/**
	 * Clears the values of the selected cells; styles and spans stay.
	 */
	protected void editArea(Report report, Rectangle area) {
		report.clearContents(area);
	}
}
