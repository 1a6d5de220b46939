/*
 * Holds one colour, never null, and paints it as the button's background; setColor and the chooser
 * both update the field and the painting together.
 */
package com.fr.design.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;

/**
 * A button filled with its colour; a click opens a colour chooser on it.
 */
public class ColorButton extends JButton {
	private Color color = Color.BLACK;

	public ColorButton(final String chooserTitle) {
		setPreferredSize(new Dimension(48, 20));
		setFocusPainted(false);
		setContentAreaFilled(false);
		setOpaque(true);
		setBackground(color);
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Color chosen = JColorChooser.showDialog(ColorButton.this, chooserTitle, color);
				// A cancelled chooser returns null, which leaves the colour unchanged.
				if (chosen != null) {
					setColor(chosen);
				}
			}
		});
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		// Null becomes black, so getColor never returns null.
		this.color = color == null ? Color.BLACK : color;
		setBackground(this.color);
	}
}
