/*
 * Edits a Bar2DPlot's simulated-3D flag, series overlap, category spacing and series transparency,
 * stacked top to bottom in one panel. populate copies the plot into the controls and update writes
 * them back in the same order. Both cast to Bar2DPlot, and the two sliders hold whole percents
 * while the plot holds fractions.
 */
package com.fr.design.chart.Series;

import com.fr.base.Inter;
import com.fr.cell.core.GUICoreUtils;
import com.fr.cell.core.layout.LayoutFactory;
import com.fr.chart.plot.Bar2DPlot;
import com.fr.chart.plot.DataSeriesCollection;
import com.fr.chart.plot.Plot;
import com.fr.design.chart.comp.AlphaPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * 二维柱状图 系列 界面.
 */
public class Bar2DSeriesStylePane extends PlotSeriesPane {
	private static final long serialVersionUID = 1L;
	private JCheckBox is3DSimulationBox;
	private JSlider seriesLapPercent;
	private JSlider categoryLapPercent;
	private AlphaPane alphaPane;

	public Bar2DSeriesStylePane() {
		super();
		inits();
	}

	public void inits() {
		setLayout(LayoutFactory.createBorderLayout());
		JPanel panel = new JPanel();
		this.add(panel, BorderLayout.NORTH);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		JPanel is3DPanel = new JPanel();
		panel.add(is3DPanel);
		is3DPanel.setLayout(new FlowLayout( FlowLayout.CENTER));
		this.is3DSimulationBox = new JCheckBox(Inter.getLocText("Is3DSimulation"));
		is3DPanel.add(this.is3DSimulationBox);
		is3DPanel.setBorder(GUICoreUtils.createTitledBorder(Inter.getLocText("3DSimulation"), null));
		
		JPanel seriesPanel = new JPanel();
		panel.add(seriesPanel);
		seriesPanel.setLayout(new FlowLayout(FlowLayout.CENTER,4,0));
		seriesPanel.setBorder(GUICoreUtils.createTitledBorder(Inter.getLocText("ChartF-Series") + Inter.getLocText("OverLap"), null));
		// Overlap runs from -100 at the Compart end to 100 at the OverLap end, that is fractions
		// -1.0 to 1.0; the starting value 1 is replaced by populate.
		this.seriesLapPercent = new JSlider(JSlider.HORIZONTAL,-100, 100, 1);
		seriesPanel.add(createCenterFlowPane(Inter.getLocText("Compart"), this.seriesLapPercent));
		seriesPanel.add(new JLabel(Inter.getLocText("OverLap")));
		// Ticks every 50 put labels at -100, -50, 0, 50 and 100.
		this.seriesLapPercent.setMajorTickSpacing(50);
        this.seriesLapPercent.setPaintTrack(true);
        this.seriesLapPercent.setPaintLabels(true);
	
        JPanel categoryPanel = new JPanel();
		panel.add(categoryPanel);
		categoryPanel.setLayout(new FlowLayout(FlowLayout.CENTER,4,0));
		categoryPanel.setBorder(GUICoreUtils.createTitledBorder(Inter.getLocText("StyleFormat-Category") + Inter.getLocText("Style-Spacing"), null));
		// Category spacing runs from 0 to 500, fractions 0 to 5.0, labelled every 100 below.
		this.categoryLapPercent = new JSlider(JSlider.HORIZONTAL, 0 , 500, 1);
		categoryPanel.add(createCenterFlowPane(Inter.getLocText("DataFunction-None") + Inter.getLocText("Style-Spacing"), this.categoryLapPercent));
		categoryPanel.add(new JLabel(Inter.getLocText("Large-pitch-based")));
        this.categoryLapPercent.setMajorTickSpacing(100);
        this.categoryLapPercent.setPaintLabels(true);
        this.categoryLapPercent.setPaintTrack(true);
     
        alphaPane = new AlphaPane();
        panel.add(this.alphaPane);
	}

	/**
	 * Wraps the component, after an optional label, in its own centered FlowLayout panel; a null
	 * label leaves just the component.
	 */
	private JPanel createCenterFlowPane(String labelStr, JComponent component){
		JPanel containerPane = new JPanel();
		containerPane.setLayout(new FlowLayout(FlowLayout.CENTER));
		if(labelStr != null){
			containerPane.add(new JLabel(labelStr));
		}
		containerPane.add(component);
		return containerPane;
	}
	/**
	 * 更新
	 * @param plot 图表类型
	 */
	public void populate(Plot plot) {

		Bar2DPlot bar2DPlot = (Bar2DPlot)plot;
		// Both branches set the box, so it mirrors the plot's flag rather than keeping a check
		// from an earlier plot.
		if(bar2DPlot.is3DSimulation()){
			this.is3DSimulationBox.setSelected(true);
		} else{
			this.is3DSimulationBox.setSelected(false);
		}
		// Fractions become slider percent, rounded: -0.5 gives -50, 0.333 gives 33, 0.29 gives 29.
		// Out-of-range values are clamped by the slider.
		this.seriesLapPercent.setValue((int)Math.round(bar2DPlot.getSeriesOverlapPercent() * 100));
		this.categoryLapPercent.setValue((int)Math.round(bar2DPlot.getCategoryIntervalPercent() * 100));
		//透明度部分
		DataSeriesCollection dataSeriesCollection = bar2DPlot.getDataSeriesCollection();
		this.alphaPane.populate(dataSeriesCollection);
		
	}

	/**
	 * 保存
	 * @param plot 图表类型
	 */
	public void update(Plot plot) {
		
		Bar2DPlot bar2DPlot = (Bar2DPlot)plot;
		// The flag is written from the box's state in both branches, so unchecking clears a flag
		// the plot had set.
		if(this.is3DSimulationBox.isSelected()){
			bar2DPlot.setIs3DSimulation(true);
		} else{
			bar2DPlot.setIs3DSimulation(false);
		}
		// Dividing by 100.0 gives fractions: -50 becomes -0.5 and 250 becomes 2.5.
		bar2DPlot.setSeriesOverlapPercent(this.seriesLapPercent.getValue() / 100.0);
		bar2DPlot.setCategoryIntervalPercent(this.categoryLapPercent.getValue() / 100.0);
		//透明度部分
		DataSeriesCollection dataSeriesCollection = bar2DPlot.getDataSeriesCollection();
		// Transparency goes into the plot's data series collection, after the slider values.
		this.alphaPane.update(dataSeriesCollection);

	}
	
	}
