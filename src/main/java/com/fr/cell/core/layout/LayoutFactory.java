/*
 * Hands out layout managers; the border layout here has zero gaps.
 */
package com.fr.cell.core.layout;

import java.awt.BorderLayout;
import java.awt.LayoutManager;

public class LayoutFactory {

	private LayoutFactory() {
	}

	public static LayoutManager createBorderLayout() {
		return new BorderLayout();
	}
}
