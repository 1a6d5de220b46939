package com.fr.cell.event;

import java.util.EventObject;

/**
 * Sent by a ReportPane, its source, when the selected cells or float element changed.
 */
public class GridSelectionChangeEvent extends EventObject {

	/**
	 * Holds only its source; the new selection itself is not carried.
	 */
	public GridSelectionChangeEvent(Object source) {
		super(source);
	}
}
