/*
 * Edits the selected cell's hyperlink group through one HyperlinkGroupPane. The pane and a
 * CellEdit callback are handed to the inherited editSelectedCell: populate loads the cell's group
 * into the pane, and update writes the pane's result back.
 */
package com.fr.design.actions.insert;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.CellSelectionAction;
import com.fr.design.format.HyperlinkGroupPane;
import com.fr.report.CellElement;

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
	 * Edits the hyperlinks of the selected cell in a HyperlinkGroupPane.
	 */
	public void actionPerformed(ActionEvent e) {
		// Declared final so the anonymous CellEdit can capture it; populate and update then share
		// this same pane, so update reads what populate loaded plus the user's changes.
		final HyperlinkGroupPane pane = new HyperlinkGroupPane();
		editSelectedCell(pane, new CellEdit() {
			public void populate(CellElement cellElement) {
				pane.populate(cellElement.getHyperlinkGroup());
			}

			public void update(CellElement cellElement) {
				cellElement.setHyperlinkGroup(pane.update());
			}
		});
	}
}
