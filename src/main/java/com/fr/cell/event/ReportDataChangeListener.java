/*
 * Implemented by whatever must react when a pane's report content changes.
 */
package com.fr.cell.event;

import java.util.EventListener;

public interface ReportDataChangeListener extends EventListener {

	public void reportDataChanged(ReportDataChangeEvent evt);
}
