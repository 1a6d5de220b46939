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
	/** The kind of named widget that is a widget set up in the widget settings. */
	public static final String USER_DEFINED_WIDGETCONFIG = Inter.getLocText("Widget-User_Defined_Widget");
	/** The kind of named widget that is the user's own Widget class. */
	public static final String CUSTOM_WIDGETCONFIG = Inter.getLocText("Widget-Custom_Widget");
	/** The kind of named widget that is a combo box of a list of values. */
	public static final String COMB_WIDGETCONFIG = Inter.getLocText("Widget-Comb_Widget");

	/**
	 * This class only holds constants. The values are read once, when the class is first loaded.
	 */
	private WidgetConstants() {
	}
}
