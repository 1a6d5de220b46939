package com.fr.design.actions.window;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.DesignerEnvManager;
import com.fr.design.actions.UpdateAction;
import com.fr.design.mainframe.DesignerContext;
import com.fr.dialog.BasicDialog;

import java.awt.event.ActionEvent;

/**
 * Opens the designer's preferences; always enabled. OK stores them in the designer's settings
 * file; they apply to the reports opened afterwards.
 */
public class PreferenceAction extends UpdateAction {

	public PreferenceAction() {
		setName(Inter.getLocText("M_Window-Preference"));
		setMnemonic('R');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_window/preference.png"));
	}

	public void actionPerformed(ActionEvent e) {
		DesignerEnvManager manager = DesignerEnvManager.getEnvManager();
		PreferencePane pane = new PreferencePane();
		// The pane is filled before it is shown, so it opens with the stored preferences.
		pane.populate(manager);
		BasicDialog dialog = pane.showWindow(DesignerContext.getDesignerFrame(), pane.getDialogTitle(), 420, 390);
		dialog.setVisible(true);
		// Cancel leaves both the manager and its file unchanged.
		if (dialog.getReturnValue() == BasicDialog.OK_OPTION) {
			pane.update(manager);
			// The file is written after the pane updates the manager, so it holds the values just
			// chosen.
			manager.saveXMLFile();
		}
	}
}
