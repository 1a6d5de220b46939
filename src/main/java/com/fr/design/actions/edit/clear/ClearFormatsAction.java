package com.fr.design.actions.edit.clear;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.AreaEditAction;
import com.fr.report.Report;

import java.awt.Rectangle;

/**
 * Clears the formats (styles) of the selected cells of the report being edited.
 */
public class ClearFormatsAction extends AreaEditAction {

	public ClearFormatsAction() {
		setName(Inter.getLocText("M_Edit-Clear_Formats"));
		setMnemonic('F');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/clearFormats.png"));
	}

	/**
	 * Gives the selected cells the default style; values and spans stay.
	 */
	protected void editArea(Report report, Rectangle area) {
		// Styles go back to the default; the cells are not removed as ClearAll removes them.
		report.clearFormats(area);
	}
}
