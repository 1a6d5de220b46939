/*
 * Builds the plot style panel. It always has a general info pane in the center. It adds a bottom
 * row with a staggered-background check box and a color chooser only when the constructor's plot
 * is a non-3D category plot, a scatter plot or a stock plot. populate copies a plot's settings
 * into these controls and update writes them back, and each also passes the plot to the general
 * info pane. Whether the row exists is fixed at construction, so both methods test its fields for
 * null and otherwise handle only the general part.
 */
package com.fr.design.chart.Plot;

import com.fr.base.Inter;
import com.fr.cell.core.layout.LayoutFactory;
import com.fr.chart.math.Plot3D;
import com.fr.chart.plot.CategoryPlot;
import com.fr.chart.plot.Plot;
import com.fr.chart.plot.StockPlot;
import com.fr.chart.plot.XYScatterPlot;
import com.fr.design.chart.comp.GeneralInfoPane;
import com.fr.dialog.BasicPane;
import com.fr.dialog.core.ColorSelectionPane;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * 图表样式设置界面.
 */
public class PlotStylePane extends BasicPane {
	private static final long serialVersionUID = 2684069394690694235L;
	private GeneralInfoPane generalInfoPane;
	/**
	 * Both stay null unless inits received one of the plot types it checks; populate and update
	 * treat null as the row being absent.
	 */
	private JCheckBox bgBox				= null;
	private ColorSelectionPane colorPane 		= null;

	public PlotStylePane(Plot plotType) {
		super();
		inits(plotType);
	}

	public void inits(Plot plotType) {
		this.setLayout( LayoutFactory.createBorderLayout());
		generalInfoPane = new GeneralInfoPane();
		this.add(generalInfoPane, BorderLayout.CENTER);

		// Category plots that also implement Plot3D get no background row, so their stagger flag
		// and color are never edited here.
		if ((plotType instanceof CategoryPlot && !(plotType instanceof Plot3D))
				|| plotType instanceof XYScatterPlot
				|| plotType instanceof StockPlot) {
			JPanel backPanel =new  JPanel () ;
			backPanel.setLayout(new BoxLayout(backPanel,BoxLayout.X_AXIS)) ;
			this.add(backPanel,BorderLayout.SOUTH) ;
			
			bgBox = new JCheckBox(Inter.getLocText("Background") + Inter.getLocText("ChartF-Interval_Color"));
			colorPane = new ColorSelectionPane(80);
			colorPane.setColor(Color.blue);
			backPanel.add(bgBox) ;
			backPanel.add(colorPane) ;
		}	 
	}

	/**
	 * 更新
	 * @param plotType 图表类型
	 */
	public void populate(Plot plotType) {
		generalInfoPane.populate(plotType);
		
		if (bgBox == null || colorPane == null) { 
			return ;
		}
		
		// Each branch casts to its own type to read the stagger flag and color. A plot of none of
		// these types, such as a 3D category plot on a pane built for a 2D one, leaves the
		// controls unchanged.
		if ((plotType instanceof CategoryPlot && !(plotType instanceof Plot3D))) {
			CategoryPlot categoryPlot = (CategoryPlot) plotType;
			this.bgBox.setSelected(categoryPlot.getBgStagger());
			this.colorPane.setColor(categoryPlot.getBgColor());
			
		}else if(plotType instanceof XYScatterPlot) {
			XYScatterPlot xyScatterPlot = (XYScatterPlot)plotType;
		    this.bgBox.setSelected(xyScatterPlot.getBgStagger()); 
		    this.colorPane.setColor(xyScatterPlot.getBgColor()); 
		
		}else if(plotType instanceof StockPlot) {
			StockPlot stockPlot = (StockPlot)plotType;
		    this.bgBox.setSelected(stockPlot.getBgStagger()); 
		    this.colorPane.setColor(stockPlot.getBgColor()); 
		    
		}
	}

	/**
	 * 保存
	 * @param plotType 图表类型
	 */
	public void update(Plot plotType) {
	
		// Row values are written before generalInfoPane.update runs, and only into a plot of a
		// type matched below.
		if (bgBox != null && colorPane != null) { 
			if ((plotType instanceof CategoryPlot && !(plotType instanceof Plot3D))) {
				CategoryPlot categoryPlot = (CategoryPlot) plotType;
				  categoryPlot.setBgStagger(this.bgBox.isSelected());
				  categoryPlot.setBgColor(colorPane.getColor()); 
			}else if(plotType instanceof XYScatterPlot) {
				XYScatterPlot xyScatterPlot = (XYScatterPlot)plotType;
				xyScatterPlot.setBgStagger(this.bgBox.isSelected());
				xyScatterPlot.setBgColor(colorPane.getColor()); 
			
			}else if(plotType instanceof StockPlot) {
				StockPlot stockPlot = (StockPlot)plotType;
				stockPlot.setBgStagger(this.bgBox.isSelected());
				stockPlot.setBgColor(colorPane.getColor());
			}
		}
		generalInfoPane.update(plotType);
	}
}
