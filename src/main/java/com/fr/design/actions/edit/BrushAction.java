package com.fr.design.actions.edit;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.CellSelectionAction;
import com.fr.design.gui.core.DesignUtils;

import java.awt.event.ActionEvent;

/**
 * The format painter: copies the styles of the selected cells onto the cells selected next.
 */
public class BrushAction extends CellSelectionAction {

	public BrushAction() {
		setName(Inter.getLocText("M_Edit-Brush"));
		setMnemonic('B');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/brush.png"));
	}

	/**
	 * Takes the styles of the selected cells; the next area of cells selected with the mouse in
	 * that report pane gets them, tiled over it, and the brush is put away (Escape puts it away
	 * unused). See ReportPane.startFormatBrush.
	 */
	public void actionPerformed(ActionEvent e) {
		ReportPane reportPane = DesignUtils.getEditingReportPane();
		// With no report pane or no cell selection there are no styles to take, so nothing
		// happens. The brush itself is held by the report pane.
		if (reportPane != null && getSelectedCellRectangle() != null) {
			reportPane.startFormatBrush();
		}
	}
}
