package com.fr.design.chart.Axis;

import com.fr.chart.axis.ValueAxis;

import javax.swing.JPanel;

/**
 * The tick marks of a value axis. The axis model has no tick mark settings yet, so the pane is
 * not shown and writes nothing.
 */
public class TickMarkPane extends JPanel {

	public TickMarkPane() {
		// Hidden until the axis model has tick mark settings to show.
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
