package com.fr.design.gui.core.componenteditor;

import com.fr.design.gui.core.AnDSColumnPane;
import com.fr.report.core.AnDSColumn;

import java.awt.BorderLayout;

/**
 * Edits an AnDSColumn in an AnDSColumnPane: a data set chosen from those of the report being
 * edited and of the server, and one of its columns, chosen or typed.
 */
public class DSColumnEditor extends Editor {
	private AnDSColumnPane dsColumnPane;

	public DSColumnEditor() {
		dsColumnPane = new AnDSColumnPane();
		// lists the data sets, with none chosen
		dsColumnPane.populate(null);
		// The pane is added at the center of the BorderLayout the Editor constructor sets, so it
		// fills the whole editor.
		this.add(dsColumnPane, BorderLayout.CENTER);
	}

	/**
	 * The AnDSColumn chosen, or null when no data set is chosen.
	 */
	public Object getValue() {
		return dsColumnPane.update();
	}

	/**
	 * Shows an AnDSColumn; for anything else the data sets are only listed again.
	 */
	public void setValue(Object value) {
		dsColumnPane.populate(value instanceof AnDSColumn ? (AnDSColumn) value : null);
	}
}
