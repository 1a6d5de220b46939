/*
 * Edits a Bar3DPlot's series overlap, category spacing, series depth spacing and series
 * transparency. Three sliders hold whole percents; populate fills them from the plot's fractions
 * and update divides them back. An AlphaPane handles transparency through the plot's data series
 * collection. Both methods cast their Plot argument to Bar3DPlot, so another plot type fails with
 * ClassCastException.
 */
package com.fr.design.chart.Series;

import com.fr.base.Inter;
import com.fr.cell.core.GUICoreUtils;
import com.fr.cell.core.layout.LayoutFactory;
import com.fr.chart.plot.Bar3DPlot;
import com.fr.chart.plot.DataSeriesCollection;
import com.fr.chart.plot.Plot;
import com.fr.design.chart.comp.AlphaPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * 三维柱状图 系列 界面.
 */
public class Bar3DSeriesStylePane extends PlotSeriesPane {
	private JSlider seriesLapPercent;
	private JSlider categoryLapPercent;
	private JSlider zLapPercent;
	private AlphaPane alphaPane;

	public Bar3DSeriesStylePane() {
		super();
		inits();
	}

	public void inits() {
		
		setLayout(LayoutFactory.createBorderLayout());
		JPanel panel = new JPanel();
		this.add(panel,BorderLayout.NORTH) ;
    	panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		JPanel seriesPanel = new JPanel();
		panel.add(seriesPanel);
		seriesPanel.setLayout(new FlowLayout(FlowLayout.CENTER,4,0));
		seriesPanel.setBorder(GUICoreUtils.createTitledBorder(Inter.getLocText("ChartF-Series") + Inter.getLocText("OverLap"), null));
		// Overlap spans -100 to 100, fractions -1.0 to 1.0; the initial 1 only lasts until
		// populate.
		this.seriesLapPercent = new JSlider(JSlider.HORIZONTAL,-100, 100, 1);
		seriesPanel.add(createCenterFlowPane(Inter.getLocText("Compart"), this.seriesLapPercent));
		seriesPanel.add(new JLabel(Inter.getLocText("OverLap")));
		// Ticks every 50 label -100, -50, 0, 50 and 100.
		this.seriesLapPercent.setMajorTickSpacing(50);
        this.seriesLapPercent.setPaintTrack(true);
        this.seriesLapPercent.setPaintLabels(true);
	
        JPanel categoryPanel = new JPanel();
		panel.add(categoryPanel);
		categoryPanel.setLayout(new FlowLayout(FlowLayout.CENTER,4,0));
		categoryPanel.setBorder(GUICoreUtils.createTitledBorder(Inter.getLocText("StyleFormat-Category") + Inter.getLocText("Style-Spacing"), null));
		// Category spacing spans 0 to 500, fractions 0 to 5.0, with labels every 100.
		this.categoryLapPercent = new JSlider(JSlider.HORIZONTAL, 0 , 500, 1);
		categoryPanel.add(createCenterFlowPane(Inter.getLocText("DataFunction-None") + Inter.getLocText("Style-Spacing"), this.categoryLapPercent));
		categoryPanel.add(new JLabel(Inter.getLocText("Large-pitch-based")));
        this.categoryLapPercent.setMajorTickSpacing(100);
        this.categoryLapPercent.setPaintLabels(true);
        this.categoryLapPercent.setPaintTrack(true);
   
        JPanel depthPanel = new JPanel();
		panel.add(depthPanel);
		depthPanel.setLayout(new FlowLayout(FlowLayout.CENTER,4,0));
		depthPanel.setBorder(GUICoreUtils.createTitledBorder(Inter.getLocText("DeepSeriesCap"), null));
		// The depth slider has the same 0 to 500 range but starts at 100, fraction 1.0, which
		// update would save if populate never ran.
		this.zLapPercent = new JSlider(JSlider.HORIZONTAL, 0 , 500,  100);
		depthPanel.add(createCenterFlowPane(Inter.getLocText("DataFunction-None") + Inter.getLocText("Style-Spacing"), this.zLapPercent));
		depthPanel.add(new JLabel(Inter.getLocText("Large-pitch-based")));
        this.zLapPercent.setMajorTickSpacing(100);
        this.zLapPercent.setPaintLabels(true);
        this.zLapPercent.setPaintTrack(true);
		
		
		// The alpha pane sits below the three slider sections in the vertical box.
		alphaPane = new AlphaPane();
		panel.add(alphaPane);
	}

	/**
	 * Puts the optional label and then the component side by side in a centered FlowLayout panel;
	 * a null label adds nothing.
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
		Bar3DPlot bar3DPlot = (Bar3DPlot)plot;
		// All three sliders take the model fraction times 100, rounded: 0.75 gives 75. The
		// slider clamps values outside its range, so saving may then change the model.
		this.seriesLapPercent.setValue((int)Math.round(bar3DPlot.getSeriesOverlapPercent() * 100));
		this.categoryLapPercent.setValue((int)Math.round(bar3DPlot.getCategoryIntervalPercent() * 100));
		this.zLapPercent.setValue((int)Math.round(bar3DPlot.getSeriesIntervalPercent() * 100));
		//透明度部分
		DataSeriesCollection dataSeriesCollection = bar3DPlot.getDataSeriesCollection();
		this.alphaPane.populate(dataSeriesCollection);
		
	}

	/**
	 * 保存
	 * @param plot 图表类型
	 */
	public void update(Plot plot) {
		// Each slider maps to one setter, the same pairing populate reads: seriesLapPercent to
		// overlap, categoryLapPercent to category interval, zLapPercent to series interval.
		Bar3DPlot bar3DPlot = (Bar3DPlot)plot;
		bar3DPlot.setSeriesOverlapPercent(this.seriesLapPercent.getValue() / 100.0);
		bar3DPlot.setCategoryIntervalPercent(this.categoryLapPercent.getValue() / 100.0);
		// Dividing by 100.0 keeps fractions, for example 150 gives 1.5, where integer division
		// would give 1.
		bar3DPlot.setSeriesIntervalPercent(this.zLapPercent.getValue() / 100.0);
		
		//透明度部分
		DataSeriesCollection dataSeriesCollection = bar3DPlot.getDataSeriesCollection();
		// Transparency is saved last, into the plot's data series collection.
		this.alphaPane.update(dataSeriesCollection);

	}
	
	}
