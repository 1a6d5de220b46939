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
 * Pastes the clipboard into the report being edited: enabled while cells are selected and the
 * clipboard holds copied cells.
 */
public class PasteAction extends CellSelectionAction {

	public PasteAction() {
		setName(Inter.getLocText("M_Edit-Paste"));
		setMnemonic('P');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/paste.png"));
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK));
	}

	public void update() {
		// Paste stays disabled without copied cells on the clipboard or without a selected cell to
		// paste at.
		setEnabled(getSelectedCellRectangle() != null && ReportPane.getClipboard() != null);
	}

	/**
	 * Pastes the copied cells with their values, styles and spans at the selected cell, as the
	 * top left of the pasted area (ReportPane.paste); what lies beyond the sheet's edge is dropped.
	 */
	public void actionPerformed(ActionEvent e) {
		ReportPane reportPane = DesignUtils.getEditingReportPane();
		// Checked again when run; without a report pane or a selection nothing is pasted.
		if (reportPane != null && getSelectedCellRectangle() != null) {
			reportPane.paste();
		}
	}
}
