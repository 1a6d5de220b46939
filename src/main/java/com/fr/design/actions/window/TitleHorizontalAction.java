package com.fr.design.actions.window;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.mainframe.mdi.MDIUtils;

import java.awt.event.ActionEvent;

import javax.swing.JDesktopPane;

/**
 * Stacks the frames of the designer's desktop one above the other, each the full width of the
 * desktop; enabled while a report frame is open.
 */
public class TitleHorizontalAction extends MDIAction {

	public TitleHorizontalAction() {
		setName(Inter.getLocText("M_Window-Tile_Horizontal"));
		setMnemonic('H');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_window/tileHorizontal.png"));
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
			MDIUtils.tileHorizontal(desktopPane);
		}
	}
}
