/*
 * Edits an FRFont with five controls: a combo of the installed font family names, a style combo, a
 * size spinner, a colour button and an underline box. populate copies a font into the controls,
 * and update builds a new FRFont from what they show. The style combo's index is the link between
 * the two: it is mapped through FONT_STYLES in both directions. The constructor lays the controls
 * out in a label/field grid and then populates them with the default FRFont.getInstance().
 */
package com.fr.dialog.core;

import com.fr.base.FRFont;
import com.fr.base.Inter;
import com.fr.design.gui.ColorButton;

import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Edits a font: name, style, size, colour and underline.
 */
public class FRFontPane extends JPanel {
	/**
	 * FONT_STYLES and FONT_STYLE_KEYS run in parallel: combo index i shows FONT_STYLE_KEYS[i] and
	 * stands for FONT_STYLES[i], so both arrays must keep the same order and length.
	 */
	private static final int[] FONT_STYLES = { Font.PLAIN, Font.BOLD, Font.ITALIC, Font.BOLD | Font.ITALIC };
	private static final String[] FONT_STYLE_KEYS = { "Style-Plain", "M_Format-Bold", "M_Format-Italic",
			"Style-Bold_Italic" };

	private final JComboBox nameComboBox = new JComboBox(
			GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
	private final JComboBox styleComboBox = new JComboBox();
	/**
	 * Starts at 12 and allows sizes 1 to 400 in steps of 1.
	 */
	private final JSpinner sizeSpinner = new JSpinner(new SpinnerNumberModel(12, 1, 400, 1));
	private final ColorButton foregroundButton = new ColorButton(Inter.getLocText("M_Format-Foreground"));
	private final JCheckBox underlineCheckBox = new JCheckBox(Inter.getLocText("M_Format-Underline"));

	public FRFontPane() {
		for (int i = 0; i < FONT_STYLE_KEYS.length; i++) {
			styleComboBox.addItem(Inter.getLocText(FONT_STYLE_KEYS[i]));
		}
		setLayout(new GridBagLayout());
		String[] labels = { "M_Format-Font_Name", "Style-Font_Style", "M_Format-Font_Size", "M_Format-Foreground" };
		Component[] fields = { nameComboBox, styleComboBox, sizeSpinner, foregroundButton };
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2);
		c.anchor = GridBagConstraints.WEST;
		for (int i = 0; i < labels.length; i++) {
			c.gridy = i;
			c.gridx = 0;
			add(new JLabel(Inter.getLocText(labels[i]) + ":"), c);
			c.gridx = 1;
			add(fields[i], c);
		}
		// The underline box goes on the row below the last label, in column 1, because gridx is
		// still 1 from the loop.
		c.gridy = labels.length;
		add(underlineCheckBox, c);
		populate(FRFont.getInstance());
	}

	public void populate(FRFont font) {
		if (font == null) {
			font = FRFont.getInstance();
		}
		nameComboBox.setSelectedItem(font.getName());
		// A font style that is not among the four leaves the style combo's earlier selection
		// unchanged.
		for (int i = 0; i < FONT_STYLES.length; i++) {
			if (FONT_STYLES[i] == font.getStyle()) {
				styleComboBox.setSelectedIndex(i);
			}
		}
		sizeSpinner.setValue(Integer.valueOf(font.getSize()));
		foregroundButton.setColor(font.getForeground());
		underlineCheckBox.setSelected(font.isUnderline());
	}

	public FRFont update() {
		// With no style selected the index is -1; Math.max turns that into 0, so the font comes
		// out plain.
		return FRFont.getInstance((String) nameComboBox.getSelectedItem(),
				FONT_STYLES[Math.max(0, styleComboBox.getSelectedIndex())],
				((Number) sizeSpinner.getValue()).intValue(), foregroundButton.getColor(),
				underlineCheckBox.isSelected());
	}
}
