package com.fr.design.actions.edit;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.CellSelectionAction;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

/**
 * Merges the selected cells of the report being edited into one: enabled while the cell
 * selection covers more than one cell.
 */
public class MergeCellAction extends CellSelectionAction {

	public MergeCellAction() {
		setName(Inter.getLocText("M_Edit-Merge_Cell"));
		setMnemonic('M');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/merge.png"));
	}

	public void update() {
		Rectangle rect = getSelectedCellRectangle();
		setEnabled(rect != null && rect.width * rect.height > 1);
	}

	/**
	 * Merges the selected cells into the first one. Not done yet: the cell editing work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
