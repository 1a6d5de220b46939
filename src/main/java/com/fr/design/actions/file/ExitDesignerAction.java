package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.mainframe.DesignerContext;

import java.awt.event.ActionEvent;

/**
 * Quits the designer, asking first whether to save the changed templates; always enabled.
 */
public class ExitDesignerAction extends UpdateAction {

	public ExitDesignerAction() {
		setName(Inter.getLocText("M_File-Exit"));
		setMnemonic('X');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/exit.png"));
	}

	public void actionPerformed(ActionEvent e) {
		// All quitting, including the save question, is left to the designer frame; this action
		// adds nothing before it.
		DesignerContext.getDesignerFrame().exit();
	}
}
