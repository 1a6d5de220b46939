/*
 * Edits an Area3DPlot's series depth spacing with a slider and its series transparency with an
 * AlphaPane. populate reads the plot into both controls and update writes them back. Each casts
 * its Plot argument to Area3DPlot, so any other plot type fails with ClassCastException.
 */
package com.fr.design.chart.Series;

import com.fr.base.Inter;
import com.fr.cell.core.GUICoreUtils;
import com.fr.cell.core.layout.LayoutFactory;
import com.fr.chart.plot.Area3DPlot;
import com.fr.chart.plot.DataSeriesCollection;
import com.fr.chart.plot.Plot;
import com.fr.design.chart.comp.AlphaPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * 三维区域图系列界面.
 */
public class Area3DSeriesStylePane extends PlotSeriesPane {
	private JSlider zLapPercent;
	private AlphaPane alphaPane;

	public Area3DSeriesStylePane() {
		super();
		inits();
	}

	public void inits(){
		this.setLayout(LayoutFactory.createBorderLayout());
		JPanel panel = new JPanel();
		this.add(panel, BorderLayout.NORTH);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		JPanel depthPanel = new JPanel();
		panel.add(depthPanel);
		depthPanel.setLayout(new FlowLayout(FlowLayout.CENTER,4,0));
		depthPanel.setBorder(GUICoreUtils.createTitledBorder(Inter.getLocText("DeepSeriesCap"), null));
		// The slider holds whole percents from 0 to 500 and starts at 100, which stands for the
		// fraction 1.0 until populate sets the plot's value; labels fall every 100.
		zLapPercent = new JSlider(JSlider.HORIZONTAL, 0 , 500,  100);
		depthPanel.add(new JLabel(Inter.getLocText("DataFunction-None") + Inter.getLocText("Style-Spacing")));
		depthPanel.add(zLapPercent);
		depthPanel.add(new JLabel(Inter.getLocText("Large-pitch-based")));
		
        this.zLapPercent.setMajorTickSpacing(100);
        this.zLapPercent.setPaintLabels(true);
        this.zLapPercent.setPaintTrack(true);
        
		this.alphaPane = new AlphaPane() ;
		panel.add(this.alphaPane) ;
	}

	/**
	 * 更新
	 * @param plot 图表类型
	 */
	public void populate(Plot plot) {
		Area3DPlot area3DPlot = (Area3DPlot)plot;
		// Model fraction to slider percent, rounded: 1.25 becomes 125. Values outside 0 to 5.0
		// are clamped by the slider.
		this.zLapPercent.setValue((int)Math.round(area3DPlot.getSeriesIntervalPercent() * 100));
		//透明度部分
		DataSeriesCollection dataSeriesCollection = area3DPlot.getDataSeriesCollection();
		// Transparency is read from and written to the plot's data series collection rather than
		// the plot itself.
		this.alphaPane.populate(dataSeriesCollection);
		
	}

	/**
	 * 保存
	 * @param plot 图表类型
	 */
	public void update(Plot plot) {
		Area3DPlot area3DPlot = (Area3DPlot)plot;
		// Dividing by 100.0 keeps the fraction: 125 becomes 1.25, while integer division by 100
		// would give 1.
		area3DPlot.setSeriesIntervalPercent(this.zLapPercent.getValue() / 100.0);
		
		//透明度部分
		DataSeriesCollection dataSeriesCollection = area3DPlot.getDataSeriesCollection();
		this.alphaPane.update(dataSeriesCollection);
	}
	
}
