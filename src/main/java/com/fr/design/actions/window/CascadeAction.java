package com.fr.design.actions.window;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.mainframe.mdi.MDIUtils;

import java.awt.event.ActionEvent;

import javax.swing.JDesktopPane;

/**
 * Lays the frames of the designer's desktop over each other, each one a little right of and below
 * the one behind it; enabled while a report frame is open.
 */
public class CascadeAction extends MDIAction {

	public CascadeAction() {
		setName(Inter.getLocText("M_Window-Cascade"));
		setMnemonic('C');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_window/cascade.png"));
	}

	public void update() {
		// Only report frames enable the action, although cascading moves every frame of the
		// desktop.
		setEnabled(getReportFrameCount() > 0);
	}

	public void actionPerformed(ActionEvent e) {
		JDesktopPane desktopPane = getDesktopPane();
		// The null check covers the time before the designer frame exists.
		if (desktopPane != null) {
			MDIUtils.cascade(desktopPane);
		}
	}
}
