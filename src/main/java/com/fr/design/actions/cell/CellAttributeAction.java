package com.fr.design.actions.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.CellSelectionAction;
import com.fr.design.format.CellAttributesPane;
import com.fr.report.CellElement;

import java.awt.event.ActionEvent;

/**
 * Edits the other attributes of the selected cell.
 */
public class CellAttributeAction extends CellSelectionAction {

	public CellAttributeAction() {
		setName(Inter.getLocText("M_Cell-Other_Attributes"));
		setMnemonic('O');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_cell/attributes.png"));
	}

	/**
	 * Edits the other attributes of the selected cell in a CellAttributesPane.
	 */
	public void actionPerformed(ActionEvent e) {
		// Final so that the anonymous CellEdit below can use it.
		final CellAttributesPane pane = new CellAttributesPane();
		editSelectedCell(pane, new CellEdit() {
			public void populate(CellElement cellElement) {
				// This pane reads and writes the whole cell, not one attribute of it as the other
				// cell panes do.
				pane.populate(cellElement);
			}

			public void update(CellElement cellElement) {
				pane.update(cellElement);
			}
		});
	}
}
