package com.fr.base.core;

import com.fr.base.Style;

/**
 * Constants shared by the panes of the base and chart packages.
 */
public class BaseCoreConstants {
	/**
	 * The line styles a drawn line (not a cell border) may take: thin, thick and dashed, as the
	 * Style border constants.
	 */
	public static final int[] StrikeLineStyleArray = { Style.BORDER_THIN, Style.BORDER_THICK, Style.BORDER_DASHED };

	/**
	 * Holds constants only, so no instance is ever made.
	 */
	private BaseCoreConstants() {
	}
}
