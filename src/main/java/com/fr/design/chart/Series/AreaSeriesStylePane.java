/*
 * Shows only a transparency pane for an AreaPlot. populate and update cast the Plot to AreaPlot
 * and pass its data series collection to the AlphaPane to read or write. Any other plot type fails
 * at the cast with ClassCastException.
 */
package com.fr.design.chart.Series;

import com.fr.cell.core.layout.LayoutFactory;
import com.fr.chart.plot.AreaPlot;
import com.fr.chart.plot.DataSeriesCollection;
import com.fr.chart.plot.Plot;
import com.fr.design.chart.comp.AlphaPane;

import java.awt.BorderLayout;

/**
 * 区域图 系列 界面.
 */
public class AreaSeriesStylePane extends PlotSeriesPane {
	private AlphaPane alphaPane;

	public AreaSeriesStylePane() {
		super();
		inits();
	}

	public void inits() {
		setLayout(LayoutFactory.createBorderLayout());
		
		this.alphaPane = new AlphaPane() ;
		add(this.alphaPane,BorderLayout.NORTH) ;
	}

	/**
	 * 更新
	 * @param plot 图表类型
	 */
	public void populate(Plot plot) {
		AreaPlot areaPlot = (AreaPlot)plot;
		//透明度部分
		DataSeriesCollection dataSeriesCollection = areaPlot.getDataSeriesCollection();
		this.alphaPane.populate(dataSeriesCollection);
	}

	/**
	 * 保存
	 * @param plot 图表类型
	 */
	public void update(Plot plot) {
		AreaPlot areaPlot = (AreaPlot)plot;
		//透明度部分
		DataSeriesCollection dataSeriesCollection = areaPlot.getDataSeriesCollection();
		this.alphaPane.update(dataSeriesCollection);
	}
	
	}
