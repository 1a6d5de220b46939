package com.fr.design.actions.edit;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.CellSelectionAction;
import com.fr.design.gui.core.DesignUtils;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.JReportInternalFrame;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Copies the selected cells of the report being edited to the clipboard: enabled while cells are
 * selected.
 */
public class CopyAction extends CellSelectionAction {

	public CopyAction() {
		setName(Inter.getLocText("M_Edit-Copy"));
		setMnemonic('C');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/copy.png"));
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK));
	}

	/**
	 * Copies the selection of the selected report frame; Paste can run from then on.
	 */
	public void actionPerformed(ActionEvent e) {
		JReportInternalFrame reportFrame = DesignUtils.getEditingReportFrame();
		if (reportFrame != null) {
			// Copies through the selected frame; with no frame selected nothing happens.
			reportFrame.copy();
			// Paste is enabled only while the clipboard holds cells, so the enabled states are
			// worked out again after copying.
			DesignerContext.getDesignerFrame().checkActionEnabled();
		}
	}
}
