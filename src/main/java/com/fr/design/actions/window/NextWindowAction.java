package com.fr.design.actions.window;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.mainframe.mdi.MDIUtils;

import java.awt.event.ActionEvent;

import javax.swing.JDesktopPane;

/**
 * Selects the next frame of the designer's desktop, the first after the last; enabled while two
 * frames or more are open.
 */
public class NextWindowAction extends MDIAction {

	public NextWindowAction() {
		setName(Inter.getLocText("M_Window-Next_Window"));
		setMnemonic('N');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_window/nextWindow.png"));
	}

	public void update() {
		// A single frame has nothing to move to. The count includes every frame, not only report
		// frames.
		setEnabled(getFrameCount() > 1);
	}

	public void actionPerformed(ActionEvent e) {
		JDesktopPane desktopPane = getDesktopPane();
		// The desktop can be null before the designer frame exists.
		if (desktopPane != null) {
			MDIUtils.nextWindow(desktopPane);
		}
	}
}
