package com.fr.design.chart.comp;

import com.fr.base.Inter;
import com.fr.chart.plot.Plot;
import com.fr.design.chart.gui.PlotContainer;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * What every plot has in the style tab: here, the name of its kind. The plot model has no
 * general settings of its own besides the legend, series and axis, which have their panes.
 */
public class GeneralInfoPane extends JPanel {
	private final JLabel kindLabel = new JLabel();

	public GeneralInfoPane() {
		super(new FlowLayout(FlowLayout.LEFT));
		add(kindLabel);
	}

	public void populate(Plot plot) {
		// The kind is looked up by exact class, so a subclass of a listed plot finds no kind.
		PlotContainer kind = PlotContainer.getPlotContainer(plot);
		// A plot of no listed kind shows the label with an empty name.
		kindLabel.setText(Inter.getLocText("Type") + ": " + (kind == null ? "" : kind.getString(plot)));
	}

	/**
	 * Nothing to write: the pane only shows the kind.
	 */
	public void update(Plot plot) {
	}
}
