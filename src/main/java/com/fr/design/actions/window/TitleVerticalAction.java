package com.fr.design.actions.window;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.mainframe.mdi.MDIUtils;

import java.awt.event.ActionEvent;

import javax.swing.JDesktopPane;

/**
 * Puts the frames of the designer's desktop side by side, each the full height of the desktop;
 * enabled while a report frame is open.
 */
public class TitleVerticalAction extends MDIAction {

	public TitleVerticalAction() {
		setName(Inter.getLocText("M_Window-Tile_Vertical"));
		setMnemonic('V');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_window/tileVertical.png"));
	}

	public void update() {
		// Only report frames enable the action, although tiling arranges every frame of the
		// desktop.
		setEnabled(getReportFrameCount() > 0);
	}

	public void actionPerformed(ActionEvent e) {
		JDesktopPane desktopPane = getDesktopPane();
		// The desktop can be null before the designer frame exists, and then nothing is tiled.
		if (desktopPane != null) {
			MDIUtils.tileVertical(desktopPane);
		}
	}
}
