/*
 * Edits a pie plot's series style: the first slice's start angle, the separation percent and
 * series transparency, stacked top to bottom. populate reads these from a PiePlot and its data
 * series collection, and update writes them back. The fields are protected and inits is public, so
 * the 3D subclass can reuse them and add its own control.
 */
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
	 * Start angle of the first slice, from 0 to 360 degrees, initially 1.
	 */
	protected  JSlider startAngleSlider;
	/**
	 * Separation percent slider, read and written as a plain int by populate and update.
	 */
	protected  JSlider separatePercent;

	/**
	 * Transparency editor that reads and writes the plot's data series collection rather than the
	 * plot.
	 */
	protected  AlphaPane alphaPane;

	public PieSeriesStylePane() {
		inits();
	}

	/**
	 * Builds a vertical box of titled panels at the top of a border layout, leaving the centre
	 * free for subclasses.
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
		// starting at 1.
		startAngleSlider = new JSlider(JSlider.HORIZONTAL, 0, 360, 1);
		panel1.add(new JLabel(Inter.getLocText("None")
				+ Inter.getLocText("Rotation")));
		panel1.add(startAngleSlider);
		panel1.add(new JLabel(Inter.getLocText("AllRotationType")));
		// Labels appear every 50 degrees, giving 0 through 350; 360 is not a multiple of 50, so it
		// gets no label.
		startAngleSlider.setMajorTickSpacing(50);
		startAngleSlider.setPaintTrack(true);
		startAngleSlider.setPaintLabels(true);
	
		JPanel panel2 = new JPanel();
		right.add(panel2);

		panel2.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.CENTER, 4, 0));
		panel2.setBorder(GUICoreUtils.createTitledBorder(Inter.getLocText("ChartF-PieSeperatePercent"),null));
		// Separation percent from 0 to 400, initially 1. Labels every 100 give the marks 0, 100,
		// 200, 300 and 400.
		separatePercent = new JSlider(JSlider.HORIZONTAL, 0, 400, 1);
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
		// Casts without a check, so a plot of another type throws ClassCastException.
		PiePlot piePlot = (PiePlot)plot;
		startAngleSlider.setValue(piePlot.getStartAngle());
		separatePercent.setValue(piePlot.getSeparatePercent());
		DataSeriesCollection dataCollection = piePlot.getDataSeriesCollection();
		alphaPane.populate(dataCollection);
	}

	@Override
	public void update(Plot plot) {
		PiePlot piePlot = (PiePlot)plot;
		// Slider values are copied unchanged, so the stored angle is 0 to 360 and the separation 0
		// to 400.
		piePlot.setStartAngle(startAngleSlider.getValue());
		piePlot.setSeparatePercent(separatePercent.getValue());
		DataSeriesCollection dataCollection = piePlot.getDataSeriesCollection();
        alphaPane.update(dataCollection);
	}
}
