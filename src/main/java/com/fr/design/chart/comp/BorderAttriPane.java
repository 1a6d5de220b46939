/*
 * A row panel with a line-style combo box and a colour chooser, each behind a localized label. Its
 * getters and setters pass straight through to those two components, so the panel keeps no state
 * of its own.
 */
package com.fr.design.chart.comp;

import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.dialog.core.ColorSelectionPane;
import com.fr.dialog.core.LineComboBox;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The colour and the line style (Style border constants, none included) of a line.
 */
public class BorderAttriPane extends JPanel {
	/**
	 * The combo offers these four styles in this order. How setLineStyle handles a style not in
	 * the list is left to LineComboBox.
	 */
	private final LineComboBox lineComboBox = new LineComboBox(
			new int[] { Style.BORDER_NONE, Style.BORDER_THIN, Style.BORDER_THICK, Style.BORDER_DASHED });
	private final ColorSelectionPane colorPane = new ColorSelectionPane(80);

	public BorderAttriPane() {
		super(new FlowLayout(FlowLayout.LEFT));
		add(new JLabel(Inter.getLocText("Border-Line_Style") + ":"));
		add(lineComboBox);
		add(new JLabel(Inter.getLocText("Color") + ":"));
		add(colorPane);
	}

	public Color getColor() {
		return colorPane.getColor();
	}

	public void setColor(Color color) {
		colorPane.setColor(color);
	}

	public int getLineStyle() {
		return lineComboBox.getSelectedLineStyle();
	}

	public void setLineStyle(int lineStyle) {
		lineComboBox.setSelectedLineStyle(lineStyle);
	}
}
