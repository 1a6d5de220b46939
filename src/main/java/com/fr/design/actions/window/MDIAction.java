package com.fr.design.actions.window;

import com.fr.design.actions.UpdateAction;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.DesignerFrame;
import com.fr.design.mainframe.JReportInternalFrame;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * What the Window menu's arrange and select actions share: the designer's desktop and the count of
 * its frames.
 */
abstract class MDIAction extends UpdateAction {

	/**
	 * The designer's desktop, or null before the designer is there.
	 */
	protected static JDesktopPane getDesktopPane() {
		// A null designer frame gives a null desktop instead of an exception.
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		return designerFrame == null ? null : designerFrame.getDesktopPane();
	}

	protected static int getFrameCount() {
		JDesktopPane desktopPane = getDesktopPane();
		// No desktop counts as zero frames, so actions that depend on the count stay disabled.
		return desktopPane == null ? 0 : desktopPane.getAllFrames().length;
	}

	protected static int getReportFrameCount() {
		JDesktopPane desktopPane = getDesktopPane();
		if (desktopPane == null) {
			return 0;
		}
		JInternalFrame[] frames = desktopPane.getAllFrames();
		int count = 0;
		for (int i = 0; i < frames.length; i++) {
			// Only report frames are counted; other internal frames do not enable the arrange
			// actions.
			if (frames[i] instanceof JReportInternalFrame) {
				count++;
			}
		}
		return count;
	}
}
