package com.fr.design.actions.window;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.mainframe.mdi.MDIUtils;

import java.awt.event.ActionEvent;

import javax.swing.JDesktopPane;

/**
 * Selects the previous frame of the designer's desktop, the last before the first; enabled while
 * two frames or more are open.
 */
public class PreviousWindowAction extends MDIAction {

	public PreviousWindowAction() {
		setName(Inter.getLocText("M_Window-Previous_Window"));
		setMnemonic('P');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_window/previousWindow.png"));
	}

	public void update() {
		// With one frame there is nothing to go back to. The count includes every frame of the
		// desktop.
		setEnabled(getFrameCount() > 1);
	}

	public void actionPerformed(ActionEvent e) {
		JDesktopPane desktopPane = getDesktopPane();
		// The desktop can be null before the designer frame exists, and then nothing happens.
		if (desktopPane != null) {
			MDIUtils.previousWindow(desktopPane);
		}
	}
}
