package com.fr.dialog.core;

import com.fr.base.Inter;
import com.fr.design.gui.ColorButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

/**
 * A colour button of the given width; a click opens a colour chooser. A null colour is kept as
 * null (the model's "none").
 */
public class ColorSelectionPane extends JPanel {
	private final ColorButton colorButton = new ColorButton(Inter.getLocText("Color"));
	private Color color;
	/**
	 * True only while setColor pushes its value into the button, so the background change this
	 * causes does not overwrite the field with what the button reports; a null set here stays
	 * null.
	 */
	private boolean settingColor;

	public ColorSelectionPane(int width) {
		super(new FlowLayout(FlowLayout.LEFT, 0, 0));
		// Only the width is fixed; the height stays the button's own preferred height.
		colorButton.setPreferredSize(new Dimension(width, colorButton.getPreferredSize().height));
		// a colour chosen on the button is set as its background
		colorButton.addPropertyChangeListener("background", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				if (!settingColor) {
					color = colorButton.getColor();
				}
			}
		});
		add(colorButton);
	}

	public void setColor(Color color) {
		this.color = color;
		settingColor = true;
		colorButton.setColor(color);
		settingColor = false;
	}

	public Color getColor() {
		return color;
	}
}
