package com.fr.cell.core;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A one-pixel line on some sides only, in the colour of title lines. The sides are the bits of
 * the mask: 1 top, 2 left, 4 bottom, 8 right; 1 alone, under a titled border, gives a title with
 * a rule beside it instead of a box.
 */
public class ModLineBorder extends AbstractBorder {
	private static final int TOP = 1;
	private static final int LEFT = 2;
	private static final int BOTTOM = 4;
	private static final int RIGHT = 8;

	private int modifiers;

	public ModLineBorder(int modifiers) {
		this.modifiers = modifiers;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// Every side uses the title-line colour, so the border matches the titled borders it sits
		// under.
		g.setColor(GUICoreUtils.getTitleLineBorderColor());
		if ((modifiers & TOP) != 0) {
			// Each line is on the last pixel inside the bounds, hence width - 1 and height - 1.
			g.drawLine(x, y, x + width - 1, y);
		}
		if ((modifiers & LEFT) != 0) {
			g.drawLine(x, y, x, y + height - 1);
		}
		if ((modifiers & BOTTOM) != 0) {
			g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
		}
		if ((modifiers & RIGHT) != 0) {
			g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
		}
	}

	public Insets getBorderInsets(Component c) {
		return getBorderInsets(c, new Insets(0, 0, 0, 0));
	}

	/**
	 * Each drawn side takes one pixel of inset so content never covers the line. Mask 5 gives a
	 * top and bottom of 1 and sides of 0.
	 */
	public Insets getBorderInsets(Component c, Insets insets) {
		insets.top = (modifiers & TOP) != 0 ? 1 : 0;
		insets.left = (modifiers & LEFT) != 0 ? 1 : 0;
		insets.bottom = (modifiers & BOTTOM) != 0 ? 1 : 0;
		insets.right = (modifiers & RIGHT) != 0 ? 1 : 0;
		return insets;
	}
}
