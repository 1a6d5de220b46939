package com.fr.dialog.core;

import com.fr.base.Inter;

import java.awt.FlowLayout;
import java.text.DecimalFormat;
import java.text.Format;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Edits a number format by its pattern, typed or chosen; an empty pattern is no format.
 */
public class FormatPane extends JPanel {
	private static final String[] PATTERNS = { "", "#,##0.00", "#,##0", "0.00", "0", "0.00%", "0%" };
	private final JComboBox patternComboBox = new JComboBox(PATTERNS);

	public FormatPane() {
		super(new FlowLayout(FlowLayout.LEFT));
		patternComboBox.setEditable(true);
		add(new JLabel(Inter.getLocText("Style-Pattern") + ":"));
		add(patternComboBox);
	}

	public void populate(Format format) {
		// Anything but a DecimalFormat, null included, shows the empty pattern.
		patternComboBox.setSelectedItem(format instanceof DecimalFormat ? ((DecimalFormat) format).toPattern() : "");
	}

	/**
	 * The format of the pattern shown; null for an empty or invalid pattern.
	 */
	public Format update() {
		// The editor's item rather than the selected item, so text typed but not yet committed is
		// used.
		Object pattern = patternComboBox.getEditor().getItem();
		if (pattern == null || pattern.toString().trim().length() == 0) {
			return null;
		}
		try {
			// Surrounding spaces are trimmed first; e.g. "0.00%" formats 0.125 as "12.50%".
			return new DecimalFormat(pattern.toString().trim());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
