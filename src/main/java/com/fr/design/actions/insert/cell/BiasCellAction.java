package com.fr.design.actions.insert.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.report.painter.BiasTextPainter;

/**
 * Puts a diagonal header (texts split by slanted lines) into the selected cell, through the grid's
 * editor for it.
 */
public class BiasCellAction extends AbstractCellAction {

	public BiasCellAction() {
		setName(Inter.getLocText("M_Insert-Bias"));
		setMnemonic('B');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/bias.png"));
	}

	/**
	 * Puts a diagonal header (texts split by slanted lines) into the selected cell.
	 */
	public Class getCellValueClass() {
		// This class decides which of the grid's editors opens; returning another class opens a
		// different editor.
		return BiasTextPainter.class;
	}
}
