/*
 * Shows a DataSeriesCollection's alpha, a fraction, as a 0 to 100 slider and writes it back as a
 * fraction.
 */
package com.fr.design.chart.comp;

import com.fr.base.Inter;
import com.fr.cell.core.GUICoreUtils;
import com.fr.chart.plot.DataSeriesCollection;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * The opacity of the series' fill, in percent (0 clear, 100 opaque).
 */
public class AlphaPane extends JPanel {
	private final JSlider alphaSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 100);

	public AlphaPane() {
		super(new FlowLayout(FlowLayout.CENTER, 4, 0));
		setBorder(GUICoreUtils.createTitledBorder(Inter.getLocText("ChartF-Alpha"), null));
		alphaSlider.setMajorTickSpacing(25);
		alphaSlider.setPaintLabels(true);
		add(alphaSlider);
		add(new JLabel("%"));
	}

	public void populate(DataSeriesCollection collection) {
		// An alpha of 0.5f gives Math.round(50.0f), which is 50.
		alphaSlider.setValue(Math.round(collection.getAlpha() * 100));
	}

	public void update(DataSeriesCollection collection) {
		// Dividing by the float 100f keeps the fraction: 75 gives 0.75f, where integer division
		// would give 0.
		collection.setAlpha(alphaSlider.getValue() / 100f);
	}
}
