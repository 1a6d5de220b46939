package com.fr.design.gui.xpane;

import com.fr.design.actions.UpdateAction;

/**
 * A button action of a TableEditorPane. The pane hands itself to each of its actions before it
 * makes their buttons, so actionPerformed reaches the table through getEditorPane.
 */
public abstract class TableEditorPaneAction extends UpdateAction {
	private TableEditorPane editorPane;

	/**
	 * null until the pane hands itself over.
	 */
	public TableEditorPane getEditorPane() {
		return editorPane;
	}

	public void setEditorPane(TableEditorPane editorPane) {
		this.editorPane = editorPane;
	}
}
