package com.fr.design.actions.edit;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.CellSelectionAction;
import com.fr.design.gui.core.DesignUtils;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Moves the selected cells of the report being edited to the clipboard: enabled while cells are
 * selected.
 */
public class CutAction extends CellSelectionAction {

	public CutAction() {
		setName(Inter.getLocText("M_Edit-Cut"));
		setMnemonic('T');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/cut.png"));
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK));
	}

	/**
	 * Copies the selected cells, then removes them (ReportPane.cut); pasting them then moves them.
	 */
	public void actionPerformed(ActionEvent e) {
		ReportPane reportPane = DesignUtils.getEditingReportPane();
		// Needs both a report pane and a cell selection; otherwise nothing is cut or copied.
		if (reportPane != null && getSelectedCellRectangle() != null) {
			reportPane.cut();
		}
	}
}
