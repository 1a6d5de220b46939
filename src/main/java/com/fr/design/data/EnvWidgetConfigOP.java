package com.fr.design.data;

/**
 * The widget library of the current env's server: the names of the widgets defined there. There
 * is no widget store yet, so it gives none; the widget-library issue reads them from the env's
 * widget settings.
 */
public class EnvWidgetConfigOP {

	public EnvWidgetConfigOP() {
	}

	public String[] getWidgetConfigNames() {
		return new String[0];
	}
}
