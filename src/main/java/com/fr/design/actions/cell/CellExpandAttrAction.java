package com.fr.design.actions.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.CellSelectionAction;
import com.fr.design.format.CellExpandAttrPane;
import com.fr.report.CellElement;

import java.awt.event.ActionEvent;

/**
 * Edits how the selected cell expands (direction and parent cells).
 */
public class CellExpandAttrAction extends CellSelectionAction {

	public CellExpandAttrAction() {
		setName(Inter.getLocText("M_Cell-Expand_Attributes"));
		setMnemonic('X');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_cell/expand.png"));
	}

	/**
	 * Edits how the selected cell expands in a CellExpandAttrPane.
	 */
	public void actionPerformed(ActionEvent e) {
		// Final so that the anonymous CellEdit below can use it.
		final CellExpandAttrPane pane = new CellExpandAttrPane();
		editSelectedCell(pane, new CellEdit() {
			public void populate(CellElement cellElement) {
				// Only the expand attribute passes through the pane, and update replaces the
				// cell's attribute with the one the pane builds.
				pane.populate(cellElement.getCellExpandAttr());
			}

			public void update(CellElement cellElement) {
				cellElement.setCellExpandAttr(pane.update());
			}
		});
	}
}
