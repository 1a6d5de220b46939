/*
 * Edits a radar plot's series style: line style, fill, line visibility, marker visibility and
 * transparency. The three check boxes must never all be cleared through the UI, and each one's
 * action listener restores its own box and shows a message when the last one is unchecked.
 * populate reads the flags from the RadarPlot, and the line style and transparency from its data
 * series collection. update writes them back the same way.
 */
package com.fr.design.chart.Series;

import com.fr.base.Inter;
import com.fr.base.core.BaseCoreConstants;
import com.fr.cell.core.GUICoreUtils;
import com.fr.cell.core.layout.LayoutFactory;
import com.fr.chart.plot.DataSeriesCollection;
import com.fr.chart.plot.Plot;
import com.fr.chart.plot.RadarPlot;
import com.fr.design.chart.comp.AlphaPane;
import com.fr.dialog.core.LineComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class RadarSeriesStylePane extends PlotSeriesPane {

	/**
	 * Offers the strike styles from BaseCoreConstants.StrikeLineStyleArray. The chosen one is
	 * stored as the collection's default series line style.
	 */
	private LineComboBox lineStyleBox;
	private JCheckBox isFilledBox;
	private JCheckBox isShowLineBox;
	private JCheckBox isShowMarkerBox;
	private AlphaPane alphaPane;

    public RadarSeriesStylePane() {
		inits();
	}

    public void inits() {
		setLayout(LayoutFactory.createBorderLayout());

		JPanel right = new JPanel();
		add(right, java.awt.BorderLayout.NORTH);

		right.setLayout(new BoxLayout(right, BoxLayout.Y_AXIS));

		// Boxes are built before the listeners are attached, because each listener reads all three
		// boxes.
		lineStyleBox = new LineComboBox(BaseCoreConstants.StrikeLineStyleArray);
		isFilledBox = new JCheckBox(Inter.getLocText("ChartF_IsFilled"));
		isShowLineBox = new JCheckBox(Inter.getLocText("Chart_Line_isVisible"));
		isShowMarkerBox = new JCheckBox(Inter.getLocText("Chart_Marker_IsVisible"));
		
		// Each box gets its own listener, so a refused uncheck is undone on the box the user just
		// clicked.
		isFilledBox.addActionListener(fillListener);
		isShowLineBox.addActionListener(lineListener);
		isShowMarkerBox.addActionListener(markerListener);		

		// All four line controls share one centred flow panel under the line-style title.
		JPanel fillPanel = new JPanel();
		right.add(fillPanel);
		fillPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER));
		fillPanel.setBorder(GUICoreUtils.createTitledBorder(Inter.getLocText("Chart_Line_Style"),null));
		fillPanel.add(lineStyleBox);
		fillPanel.add(isFilledBox);
		fillPanel.add(isShowLineBox);
		fillPanel.add(isShowMarkerBox);
		
		alphaPane = new AlphaPane();
		right.add(alphaPane);
	}

    /**
     * Runs after the click has toggled the box. If fill was the only box left checked and is now
     * cleared, the message is shown and fill is checked again. Example: only fill on, user
     * unchecks it, fill comes back on.
     */
    ActionListener fillListener = new ActionListener(){
    	public void actionPerformed(ActionEvent e) {
    		if(!isFilledBox.isSelected()&&!isShowLineBox.isSelected()&&!isShowMarkerBox.isSelected()){
    			JOptionPane.showMessageDialog(new JPanel(), Inter.getLocText("Chart_RadarPlot_Should_Select_One_In_Line_Or_Marker_Or_Fill"));
    			isFilledBox.setSelected(true);
    		}
    	}
    };

    /**
     * Same rule for the line box: clearing it when fill and marker are both off is refused and the
     * line box is rechecked.
     */
    ActionListener lineListener = new ActionListener(){
    	public void actionPerformed(ActionEvent e) {
    		if(!isShowLineBox.isSelected()&&!isFilledBox.isSelected()&&!isShowMarkerBox.isSelected()){
    			JOptionPane.showMessageDialog(new JPanel(), Inter.getLocText("Chart_RadarPlot_Should_Select_One_In_Line_Or_Marker_Or_Fill"));
    			isShowLineBox.setSelected(true);
    		}	    	
    		
    	}
    };

    /**
     * Same rule for the marker box, which is rechecked when it was the last one left selected.
     */
    ActionListener markerListener = new ActionListener(){
    	public void actionPerformed(ActionEvent e) {
    		if(!isShowMarkerBox.isSelected()&&!isShowLineBox.isSelected()&&!isFilledBox.isSelected()){
    			JOptionPane.showMessageDialog(new JPanel(), Inter.getLocText("Chart_RadarPlot_Should_Select_One_In_Line_Or_Marker_Or_Fill"));
    			isShowMarkerBox.setSelected(true);
    		}
    	}
    };

    @Override
    public void populate(Plot plot) {
    	// populate uses setSelected, which fires no action events, so the at-least-one rule is not
    	// re-applied to values loaded from the plot.
    	RadarPlot radarPlot = (RadarPlot)plot;
    	isFilledBox.setSelected(radarPlot.isFilled());
    	isShowLineBox.setSelected(radarPlot.isShowLine());
    	isShowMarkerBox.setSelected(radarPlot.isShowMarker());
    	DataSeriesCollection dataCollection = radarPlot.getDataSeriesCollection();
    	// The line style comes from the collection's default series style rather than from a
    	// per-series value.
    	lineStyleBox.setSelectedLineStyle(dataCollection.getDefaultSeriesLineStyle());
        alphaPane.populate(dataCollection);
	}

	@Override
	public void update(Plot plot) {
		// Casts without a check, so a non-radar plot throws ClassCastException.
		RadarPlot radarPlot = (RadarPlot)plot;
		radarPlot.setIsFilled(isFilledBox.isSelected());
		radarPlot.setShowLine(isShowLineBox.isSelected());
		radarPlot.setShowMarker(isShowMarkerBox.isSelected());
    	DataSeriesCollection dataCollection = radarPlot.getDataSeriesCollection();
    	// Writes the chosen style back as the collection's default series line style before the
    	// transparency is updated.
    	dataCollection.setDefaultSeriesLineStyle(lineStyleBox.getSelectedLineStyle());
        alphaPane.update(dataCollection);
	}
}
