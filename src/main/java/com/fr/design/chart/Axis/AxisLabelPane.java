package com.fr.design.chart.Axis;

import com.fr.chart.axis.ValueAxis;

import javax.swing.JPanel;

/**
 * The labels of a value axis. The axis model has no label settings yet, so the pane is not shown
 * and writes nothing.
 */
public class AxisLabelPane extends JPanel {

	public AxisLabelPane() {
		// Hidden until the axis model has label settings to show.
		setVisible(false);
	}

	/**
	 * Reads nothing and writes nothing, so the axis is left as it is.
	 */
	public void populate(ValueAxis axis) {
	}

	public void update(ValueAxis axis) {
	}
}
