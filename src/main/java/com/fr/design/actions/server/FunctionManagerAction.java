package com.fr.design.actions.server;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.file.FunctionManager;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.web.FunctionManagerPane;
import com.fr.dialog.BasicDialog;

import java.awt.event.ActionEvent;

/**
 * Edits the user-defined functions of the current env.
 */
public class FunctionManagerAction extends ServerAction {

	public FunctionManagerAction() {
		setName(Inter.getLocText("M_Server-Functions"));
		setMnemonic('F');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_server/function.png"));
	}

	/**
	 * Edits copies of the env's functions in a FunctionManagerPane, so Cancel leaves them as they
	 * were; OK (refused while a name is missing or repeated or a class does not load) puts the
	 * edited functions back and saves functions.xml.
	 */
	public void actionPerformed(ActionEvent e) {
		FunctionManager manager = FRContext.getFunctionManager();
		FunctionManagerPane pane = new FunctionManagerPane();
		// The pane holds copies of the functions until OK.
		pane.populate(manager);
		BasicDialog dialog = pane.showWindow(DesignerContext.getDesignerFrame());
		dialog.setVisible(true);
		// Only OK calls update, so the manager changes and functions.xml is saved only then.
		if (dialog.getReturnValue() == BasicDialog.OK_OPTION) {
			pane.update(manager);
			saveManager(manager);
		}
	}
}
