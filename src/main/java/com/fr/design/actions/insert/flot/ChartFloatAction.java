package com.fr.design.actions.insert.flot;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.chart.ChartCollection;

import java.awt.event.ActionEvent;

/**
 * Inserts a chart as a float element of the report being edited.
 */
public class ChartFloatAction extends AbstractFloatAction {

	public ChartFloatAction() {
		setName(Inter.getLocText("M_Insert-Chart"));
		setMnemonic('C');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/chart.png"));
	}

	/**
	 * Opens the chart editor on a new float element at the selected cell; the element is added
	 * when the chart is accepted.
	 */
	public void actionPerformed(ActionEvent e) {
		// ChartCollection picks the float editor; it is the same class ChartCellAction uses for
		// cells.
		editNewFloatElement(ChartCollection.class);
	}
}
