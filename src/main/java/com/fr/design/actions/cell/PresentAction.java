package com.fr.design.actions.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.CellSelectionAction;
import com.fr.design.format.PresentPane;
import com.fr.report.CellElement;

import java.awt.event.ActionEvent;

/**
 * Edits how the value of the selected cell is presented (such as a data dictionary).
 */
public class PresentAction extends CellSelectionAction {

	public PresentAction() {
		setName(Inter.getLocText("M_Cell-Present"));
		setMnemonic('P');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_cell/present.png"));
	}

	/**
	 * Edits the present of the selected cell in a PresentPane.
	 */
	public void actionPerformed(ActionEvent e) {
		// Final so that the anonymous CellEdit below can use it.
		final PresentPane pane = new PresentPane();
		editSelectedCell(pane, new CellEdit() {
			public void populate(CellElement cellElement) {
				// Only the present passes through the pane, and update replaces the cell's present
				// with the one the pane builds.
				pane.populate(cellElement.getPresent());
			}

			public void update(CellElement cellElement) {
				cellElement.setPresent(pane.update());
			}
		});
	}
}
