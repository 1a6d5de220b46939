package com.fr.design.chart.Series;

import com.fr.chart.plot.MeterStyle;

import javax.swing.JPanel;

/**
 * The coloured intervals of a meter's dial. The meter model has no intervals yet, so the pane is
 * not shown and writes nothing.
 */
public class MeterIntervalListPane extends JPanel {

	public MeterIntervalListPane() {
		// Hidden until the meter model has intervals to show.
		setVisible(false);
	}

	/**
	 * Reads nothing and writes nothing, so the meter style is left as it is.
	 */
	public void populate(MeterStyle meterStyle) {
	}

	public void update(MeterStyle meterStyle) {
	}
}
