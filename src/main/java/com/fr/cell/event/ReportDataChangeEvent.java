package com.fr.cell.event;

import java.util.EventObject;

/**
 * Sent by a ReportPane, its source, when the report's content changed.
 */
public class ReportDataChangeEvent extends EventObject {

	/**
	 * Holds only its source; what changed is not carried.
	 */
	public ReportDataChangeEvent(Object source) {
		super(source);
	}
}
