package com.fr.design.data;

import com.fr.base.FRContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The widget library of the current env's server: the names of the widgets defined there, in
 * the widget manager's order.
 */
public class EnvWidgetConfigOP {

	public EnvWidgetConfigOP() {
	}

	public String[] getWidgetConfigNames() {
		List<String> names = new ArrayList<String>();
		// Names come in the widget manager's order.
		for (Iterator<String> it = FRContext.getWidgetManager().getWidgetConfigNameIterator(); it.hasNext();) {
			names.add(it.next());
		}
		// A new array on each call; with no widgets it is empty.
		return names.toArray(new String[names.size()]);
	}
}
