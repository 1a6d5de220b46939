package com.fr.design.format.core;

import com.fr.base.Inter;

/**
 * The names the designer shows for groups of widgets and data sets.
 */
public class WidgetConstants {
	/** The group of the server's data sets in a data set tree. */
	public static final String SERVER_TABLEDATA = Inter.getLocText("DS-Server_TableData");
	/** The group of the template's data sets in a data set tree. */
	public static final String REPORT_TABLEDATA = Inter.getLocText("DS-Report_TableData");

	private WidgetConstants() {
	}
}
