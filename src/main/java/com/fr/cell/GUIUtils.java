package com.fr.cell;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

public class GUIUtils {

	private GUIUtils() {
	}

	/**
	 * Puts the window in the middle of its owner, or of the screen when it has none.
	 */
	public static void centerWindow(Window window) {
		Window owner = window.getOwner();
		Rectangle area;
		if (owner != null && owner.isShowing()) {
			area = owner.getBounds();
		} else {
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			area = new Rectangle(0, 0, screen.width, screen.height);
		}
		Dimension size = window.getSize();
		window.setLocation(Math.max(0, area.x + (area.width - size.width) / 2),
				Math.max(0, area.y + (area.height - size.height) / 2));
	}
}
