package com.fr.design.actions.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.CellSelectionAction;
import com.fr.design.gui.core.DesignUtils;

import java.awt.event.ActionEvent;

/**
 * Edits the widget (the control used when the report is filled in on the web) of the selected cell.
 */
public class CellWriteAttrAction extends CellSelectionAction {

	public CellWriteAttrAction() {
		setName(Inter.getLocText("M_Cell-Widget_Attributes"));
		setMnemonic('W');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_cell/widget.png"));
	}

	/**
	 * Opens the widget settings of the selected cell of the report pane being edited (the
	 * parameter form's on the frame's parameter tab).
	 */
	public void actionPerformed(ActionEvent e) {
		ReportPane reportPane = DesignUtils.getEditingReportPane();
		// When no report pane is being edited, the action does nothing.
		if (reportPane != null) {
			reportPane.showWidgetWindow();
		}
	}
}
