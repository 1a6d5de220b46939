/*
 * Provides a Swing pane for a chart legend. A top row holds a visibility checkbox and a spinner
 * for the legend count, and below it sit a LegendPositionPane for placement and an FRFontPane for
 * the font, all stacked in a three-row table layout. populate copies a Legend into these widgets
 * and update writes them back, handing position and font to the two sub-panes.
 */
package com.fr.design.chart.Legend;

import com.fr.base.Inter;
import com.fr.cell.core.GUICoreUtils;
import com.fr.cell.core.layout.LayoutFactory;
import com.fr.cell.core.layout.TableLayouts;
import com.fr.chart.legend.Legend;
import com.fr.dialog.core.FRFontPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * ComponentAttrPane of Legend.
 */
public class LegendPane extends JPanel {

	private static final long serialVersionUID = -5179756634522818454L;
	private JSpinner legendSpinner;
	private JCheckBox legendVisible;
	
	private LegendPositionPane legendPositionPane;
	private FRFontPane fontPane;
	
	/**
	 * 实例化LegendPane
	 */
	public LegendPane() {
		inits();
	}
	
	/**
	 * 初始化组件
	 */

	public void inits() {
		
		this.setLayout(LayoutFactory.createBorderLayout());
		
		JPanel northPane = new JPanel();
		northPane.setLayout(new GridLayout(1,2));
		northPane.setBorder(GUICoreUtils.createTitledBorder(Inter.getLocText("Preference-Setting_Visible"), null));
		// The count starts at 2 and can range from 0 to 999 in steps of 1.
		legendSpinner = new JSpinner(new SpinnerNumberModel(2, 0, 999, 1));
		legendVisible = new JCheckBox();
		
		northPane.add(GUICoreUtils.createFlowPane(
				GUICoreUtils.createNamedPane(legendVisible, Inter.getLocText("Chart_Legend_Is_Visible")), FlowLayout.CENTER));
		northPane.add(GUICoreUtils.createFlowPane(
				GUICoreUtils.createNamedPane(legendSpinner, Inter.getLocText("Display")+ Inter.getLocText("Chart-Legend_Count")), FlowLayout.CENTER));
		
		legendPositionPane = new LegendPositionPane();
		legendPositionPane.setBorder(GUICoreUtils.createTitledBorder(
				Inter.getLocText("ChartF-Legend")+Inter.getLocText("Layout"),null));
		fontPane = new FRFontPane();
		fontPane.setBorder(GUICoreUtils.createTitledBorder(
				Inter.getLocText("ChartF-Legend")+Inter.getLocText("Sytle-FRFont"),null));
		
		double p = -1.0;
		double[] columnSize = {p};
		// One column takes the whole width, and the rows take 10%, 10% and 80% of the height, so
		// most of the space goes to the font pane.
		double[] rowSize = {0.10,0.10,0.8};
		
		Component[][] componentArray = new Component[][]{
				{northPane},
				{legendPositionPane},
				{fontPane}
		};
		
		JPanel innerPane = TableLayouts.createTableLayoutPane(componentArray, rowSize, columnSize);
		this.add(innerPane, BorderLayout.CENTER);
		
	}
	
	/**
	 * 更新LegendPane
	 */

	public void populate(Legend legend) {
		// The legend must be non-null here, since it is read directly. When the legend has no
		// font, the font pane keeps whatever it showed before.
		legendSpinner.setValue(legend.getLegendNum());
		legendVisible.setSelected(legend.isLegendVisible());
		legendPositionPane.populate(legend);
		if(legend.getFRFont() != null){
			fontPane.populate(legend.getFRFont());
		}
		
	}
	 
	
	/**
	 * 更新Legend
	 */

	public void update(Legend legend) {
		// The spinner's model holds whole numbers, so parsing its text form gives back the same
		// count as an int.
		legend.setLegendNum(Integer.parseInt(legendSpinner.getValue().toString()));
		legend.setLegendVisible(legendVisible.isSelected());
		legendPositionPane.update(legend);
		// The font is always replaced by what the font pane returns, even when populate left that
		// pane unfilled.
		legend.setFRFont(fontPane.update());
		
	}
	
}
