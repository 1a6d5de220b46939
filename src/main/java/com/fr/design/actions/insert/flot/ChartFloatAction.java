package com.fr.design.actions.insert.flot;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;

import java.awt.event.ActionEvent;

/**
 * Inserts a chart as a float element of the report being edited.
 */
public class ChartFloatAction extends ReportAction {

	public ChartFloatAction() {
		setName(Inter.getLocText("M_Insert-Chart"));
		setMnemonic('C');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/chart.png"));
	}

	/**
	 * Adds a float element holding a chart at the selection. Not done yet: the float element work
	 * brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
