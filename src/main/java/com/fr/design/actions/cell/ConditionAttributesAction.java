package com.fr.design.actions.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.CellSelectionAction;
import com.fr.design.format.ConditionAttributesGroupPane;
import com.fr.report.CellElement;
import com.fr.report.highlight.HighlightGroup;

import java.awt.event.ActionEvent;

/**
 * Edits the conditional attributes of the selected cell.
 */
public class ConditionAttributesAction extends CellSelectionAction {

	public ConditionAttributesAction() {
		setName(Inter.getLocText("M_Cell-Condition_Attributes"));
		setMnemonic('C');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_cell/condition.png"));
	}

	/**
	 * Edits the highlights of the selected cell in a ConditionAttributesGroupPane; a cell left
	 * with none holds no group.
	 */
	public void actionPerformed(ActionEvent e) {
		final ConditionAttributesGroupPane pane = new ConditionAttributesGroupPane();
		editSelectedCell(pane, new CellEdit() {
			public void populate(CellElement cellElement) {
				HighlightGroup group = cellElement.getHighlightGroup();
				// A cell with no group is shown as an empty one, so the pane always has a group to
				// edit.
				pane.populate(group == null ? new HighlightGroup() : group);
			}

			public void update(CellElement cellElement) {
				HighlightGroup group = pane.update();
				// A group left empty is stored as null, matching a cell never given highlights.
				// populate turns that null back into an empty group.
				cellElement.setHighlightGroup(group.size() == 0 ? null : group);
			}
		});
	}
}
