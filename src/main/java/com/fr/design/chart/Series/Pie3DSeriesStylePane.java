/*
 * Adds a pie depth control to the pie series style pane. The inherited start-angle, separation and
 * transparency controls keep their behaviour, and populate and update handle the depth alongside
 * them on a Pie3DPlot.
 */
package com.fr.design.chart.Series;

import com.fr.base.Inter;
import com.fr.cell.core.GUICoreUtils;
import com.fr.cell.core.layout.LayoutFactory;
import com.fr.chart.plot.DataSeriesCollection;
import com.fr.chart.plot.Pie3DPlot;
import com.fr.chart.plot.Plot;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * 
 * 饼图系列样式属性
 * 
 */
public class Pie3DSeriesStylePane extends PieSeriesStylePane {

	private javax.swing.JSpinner deepSpinner;

	public Pie3DSeriesStylePane() {
		comps();
	}

	public void comps() {
		inits();


		JPanel jPanel2 = new JPanel();
		add(jPanel2, java.awt.BorderLayout.CENTER);
		jPanel2.setLayout(LayoutFactory.createBorderLayout());
		// Depth from 0 to 999 in steps of 1, starting at 20. The editor is three columns wide,
		// enough for three digits.
		deepSpinner = new JSpinner(new SpinnerNumberModel(20, 0, 999, 1));
		((JSpinner.DefaultEditor) deepSpinner.getEditor()).getTextField()
				.setColumns(3);
		
		JPanel jPanel4 = new JPanel();
		jPanel2.add(jPanel4, java.awt.BorderLayout.NORTH);
		jPanel4.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.CENTER));

		jPanel4.add(new JLabel(Inter.getLocText("ChartF-Pie_Depth")));
		jPanel4.add(deepSpinner);
		jPanel4.setBorder(GUICoreUtils.createTitledBorder(Inter.getLocText("Depth_Style"),null));
	}

	@Override
	public void populate(Plot plot) {
		// Casts without a check, so any plot that is not a Pie3DPlot throws ClassCastException.
		Pie3DPlot pie3DPlot = (Pie3DPlot)plot;
		startAngleSlider.setValue(pie3DPlot.getStartAngle());
		separatePercent.setValue(pie3DPlot.getSeparatePercent());
		DataSeriesCollection dataCollection = pie3DPlot.getDataSeriesCollection();
		alphaPane.populate(dataCollection);
		deepSpinner.setValue(pie3DPlot.getDepth());
	}

	@Override
	public void update(Plot plot) {
		Pie3DPlot pie3DPlot = (Pie3DPlot)plot;
		pie3DPlot.setStartAngle(startAngleSlider.getValue());
		pie3DPlot.setSeparatePercent(separatePercent.getValue());
		DataSeriesCollection dataCollection = pie3DPlot.getDataSeriesCollection();
		alphaPane.update(dataCollection);
		// The spinner value is turned into text and parsed back as an Integer for setDepth.
		pie3DPlot.setDepth( Integer.valueOf( deepSpinner.getValue().toString() ) );
	}
}
