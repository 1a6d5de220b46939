package com.fr.design.actions.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.cell.style.CellStyleAction;
import com.fr.design.mainframe.DesignerContext;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.BasicDialog;

import java.awt.event.ActionEvent;

/**
 * Sets the borders of the selected cells, chosen in a BorderPane dialog.
 */
public class BorderAction extends CellStyleAction {

	public BorderAction() {
		setName(Inter.getLocText("M_Format-Border"));
		setMnemonic('B');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/border.png"));
	}

	/**
	 * Shows the border dialog; OK gives the chosen borders to the selected cells, Cancel changes
	 * nothing.
	 */
	public void actionPerformed(ActionEvent e) {
		BorderPane borderPane = new BorderPane();
		BasicDialog dialog = borderPane.showWindow(DesignerContext.getDesignerFrame());
		dialog.setVisible(true);
		// Any way of closing other than OK counts as Cancel.
		if (dialog.getReturnValue() != BaseDialog.OK_OPTION) {
			return;
		}
		BorderStyleChange change = borderPane.createStyleChange();
		// A change with nothing in it is not applied to the cells.
		if (!change.isEmpty()) {
			applyToSelection(change);
		}
	}
}
