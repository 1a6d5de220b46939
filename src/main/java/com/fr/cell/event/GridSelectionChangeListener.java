/*
 * Implemented by whatever must react when a pane's selection changes.
 */
package com.fr.cell.event;

import java.util.EventListener;

public interface GridSelectionChangeListener extends EventListener {

	public void gridSelectionChanged(GridSelectionChangeEvent evt);
}
