package com.fr.design.chart.Title;

import com.fr.chart.axis.TextAttr;
import com.fr.dialog.core.FRFontPane;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Edits the font of a chart text (TextAttr).
 */
public class TextAttrPane extends JPanel {
	private final FRFontPane fontPane = new FRFontPane();

	public TextAttrPane() {
		super(new BorderLayout());
		add(fontPane, BorderLayout.NORTH);
	}

	public void populate(TextAttr textAttr) {
		// A null TextAttr is passed on to the font pane as a null font.
		fontPane.populate(textAttr == null ? null : textAttr.getFRFont());
	}

	/**
	 * Writes the font shown into the text attributes.
	 */
	public void update(TextAttr textAttr) {
		// Unlike populate, this needs a non-null textAttr.
		textAttr.setFRFont(fontPane.update());
	}
}
