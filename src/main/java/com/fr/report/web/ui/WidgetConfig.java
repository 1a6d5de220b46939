package com.fr.report.web.ui;

import com.fr.base.XMLable;

/**
 * A widget defined once on the server under a name (in the widget manager), for cells to use by
 * that name.
 */
public interface WidgetConfig extends XMLable {
}
