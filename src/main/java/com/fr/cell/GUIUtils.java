package com.fr.cell;

import com.fr.cell.core.GUICoreUtils;

import java.awt.Window;

public class GUIUtils {

	/**
	 * There are no instances; only static helpers.
	 */
	private GUIUtils() {
	}

	/**
	 * Puts the window in the middle of its owner, or of the screen when it has none.
	 */
	public static void centerWindow(Window window) {
		GUICoreUtils.setWindowCenter(window.getOwner(), window);
	}
}
