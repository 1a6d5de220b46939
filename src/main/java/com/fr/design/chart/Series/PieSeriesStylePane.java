package com.fr.design.chart.Series;

import com.fr.base.Inter;
import com.fr.cell.core.GUICoreUtils;
import com.fr.cell.core.layout.LayoutFactory;
import com.fr.chart.plot.DataSeriesCollection;
import com.fr.chart.plot.PiePlot;
import com.fr.chart.plot.Plot;
import com.fr.design.chart.comp.AlphaPane;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * 
 * 饼图系列样式属性
 * 
 */
public class PieSeriesStylePane extends PlotSeriesPane {

	/**
	 * Start angle of the first slice, from 0 to 360 degrees, initially 0.
	 */
	protected  JSlider start_angleLider;
	protected  JSlider separatePercent;

	protected  AlphaPane alphaPane;

	public PieSeriesStylePane() {
		inits();
	}

	/**
	 * Builds a vertical stack: start angle slider, separation slider, then the alpha pane.
	 */
	public void inits() {
		setLayout(LayoutFactory.createBorderLayout());

		JPanel right = new JPanel();
		add(right, java.awt.BorderLayout.NORTH);

		right.setLayout(new BoxLayout(right, BoxLayout.Y_AXIS));

		// 第一块起始角度
		JPanel panel1 = new JPanel();
		right.add(panel1);

		panel1.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.CENTER, 4, 0));
		panel1.setBorder(GUICoreUtils.createTitledBorder(Inter.getLocText("ChartF-FirstStartAngle"),null));
		// Arguments are orientation, min, max and value: a horizontal slider from 0 to 360
		// starting at 0.
		start_angleLider = new JSlider(0, 0, 360, 1);
		panel1.add(new JLabel(Inter.getLocText("None")
				+ Inter.getLocText("Rotation")));
		panel1.add(start_angleLider);
		panel1.add(new JLabel(Inter.getLocText("AllRotationType")));
		start_angleLider.setMajorTickSpacing(50);
		start_angleLider.setPaintTrack(true);
		start_angleLider.setPaintLabels(true);
	
		JPanel panel2 = new JPanel();
		right.add(panel2);

		panel2.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.CENTER, 4, 0));
		panel2.setBorder(GUICoreUtils.createTitledBorder(Inter.getLocText("ChartF-PieSeperatePercent"),null));
		// Separation percent from 0 to 400, initially 0. Labels every 100 give the marks 0, 100,
		// 200, 300 and 400.
		separatePercent = new JSlider(0, 0, 400, 1);
		panel2.add(new JLabel(Inter.getLocText("ChartF-PieNoneSeperate")));
		panel2.add(separatePercent);
		panel2.add(new JLabel(Inter.getLocText("ChartF-SeperateType")));
		separatePercent.setMajorTickSpacing(100);
		separatePercent.setPaintLabels(true);
		separatePercent.setPaintTrack(true);
		
		alphaPane = new AlphaPane();
		right.add(alphaPane);
	
	}

	@Override
	public void populate(Plot plot) {
		// Also used by the 3D subclass, which overrides this method. A plot that is not a PiePlot
		// throws ClassCastException.
		PiePlot apiPlot3D = (PiePlot)plot;
		start_angleLider.setValue(apiPlot3D.getStartAngle());
		separatePercent.setValue(apiPlot3D.getSeparatePercent());
		DataSeriesCollection dataCollection = apiPlot3D.getDataSeriesCollection();
		alphaPane.populate(dataCollection);
	}

	@Override
	public void update(Plot plot) {
		PiePlot apiPlot3D = (PiePlot)plot;
		apiPlot3D.setStartAngle(start_angleLider.getValue());
		apiPlot3D.setSeparatePercent(separatePercent.getValue());
		DataSeriesCollection dataCollection = apiPlot3D.getDataSeriesCollection();
        alphaPane.update(dataCollection);
	}
}
