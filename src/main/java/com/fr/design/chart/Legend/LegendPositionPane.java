/*
 * Lets the user place a chart legend on one of four sides through mutually exclusive radio
 * buttons, mapped to the SwingConstants TOP, LEFT, BOTTOM and RIGHT. A fresh pane selects the
 * right side. populate clears every button when the legend has predefined bounds. update changes
 * the legend only when a button is selected, so a legend whose selection was cleared keeps both
 * its bounds and its position.
 */
package com.fr.design.chart.Legend;

import com.fr.base.Inter;
import com.fr.cell.core.GUICoreUtils;
import com.fr.chart.legend.Legend;
import com.fr.dialog.BasicPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * Sits inside LegendPane as the legend layout section, and the legend is passed to it through
 * populate and update.
 */
public class LegendPositionPane extends BasicPane {

	private static final long serialVersionUID = 3870270671466427645L;
	
	private JRadioButton topRadioButton;
	private JRadioButton leftRadioButton;
	
	private JRadioButton bottomRadioButton;
	private JRadioButton rightRadioButton;
	private ButtonGroup positionButtonGroup;
	
	public LegendPositionPane(){
		inits();
	}
	
	/**
	 * 初始LegendPositionPane
	 */

	public void inits() {
		this.setLayout(new BorderLayout());
		
		JPanel panel = new JPanel();
		this.add(panel, BorderLayout.NORTH);
		panel.setLayout(new GridLayout(1, 4));
		
		topRadioButton = new JRadioButton(Inter.getLocText("StyleAlignment-Top"));
		leftRadioButton = new JRadioButton(Inter.getLocText("StyleAlignment-Left"));
		
		bottomRadioButton =	new JRadioButton(Inter.getLocText("StyleAlignment-Bottom"));
		rightRadioButton = new JRadioButton(Inter.getLocText("StyleAlignment-Right"));
		
		// Grouping the buttons lets only one be selected at a time, and it also lets populate
		// deselect all four with a single call.
		positionButtonGroup = new ButtonGroup();
		positionButtonGroup.add(topRadioButton);
		positionButtonGroup.add(leftRadioButton);
		positionButtonGroup.add(bottomRadioButton);
		positionButtonGroup.add(rightRadioButton);
		
		
        // The buttons fill the 1x4 grid in the order top, bottom, left, right, which differs from
        // the order they were created in.
        panel.add(GUICoreUtils.createFlowPane(topRadioButton, FlowLayout.CENTER));
        panel.add(GUICoreUtils.createFlowPane(bottomRadioButton, FlowLayout.CENTER));
        panel.add(GUICoreUtils.createFlowPane(leftRadioButton, FlowLayout.CENTER));
        panel.add(GUICoreUtils.createFlowPane(rightRadioButton, FlowLayout.CENTER));
        
        //默认图例放在绘图区域的右侧
        rightRadioButton.setSelected(true);
	}
	

	/** 
     * 更新LegendPositionPane
	 */
	
	public void populate(Legend legend){
		// A null legend leaves the current selection unchanged.
		if(legend == null){
			return;
		}
		
		// A legend with predefined bounds matches none of the four sides, so no button is shown as
		// selected and its position is not read.
		if(legend.getPredefinedBounds() != null){
			positionButtonGroup.clearSelection();
			return;
		}
		
        // A position other than the four constants leaves the earlier selection in place.
        int position = legend.getPosition();       
        if(position == SwingConstants.TOP)
            topRadioButton.setSelected(true);
        else if(position == SwingConstants.LEFT)
            leftRadioButton.setSelected(true);        
        else if(position == SwingConstants.BOTTOM)
            bottomRadioButton.setSelected(true);        
        else if(position == SwingConstants.RIGHT)
            rightRadioButton.setSelected(true);
	}


	/**
	 *更新Legend
	 */
	
	public void update(Legend legend){

		// A null legend is ignored.
		if(legend == null){
			return;
		}
		
		// Picking any side also sets the predefined bounds to null, dropping a custom placement.
		// If no button is selected, which happens after populate cleared them, none of the
		// branches runs.
		if(topRadioButton.isSelected()){
			legend.setPosition(SwingConstants.TOP);
			legend.setPredefinedBounds(null);
		}else if(leftRadioButton.isSelected()){
			legend.setPosition(SwingConstants.LEFT);
			legend.setPredefinedBounds(null);
		}else if(bottomRadioButton.isSelected()){
			legend.setPosition(SwingConstants.BOTTOM);
			legend.setPredefinedBounds(null);
		}else if(rightRadioButton.isSelected()){
			legend.setPosition(SwingConstants.RIGHT);
			legend.setPredefinedBounds(null);
		}
	}
}
