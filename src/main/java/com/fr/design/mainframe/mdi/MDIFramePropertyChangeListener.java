package com.fr.design.mainframe.mdi;

import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.DesignerFrame;
import com.fr.design.mainframe.JReportInternalFrame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;

/**
 * Listens to every internal frame of the designer's desktop (DesignerFrame adds it to each one):
 * the title of the selected frame becomes the designer's title, and the menu bar's
 * MDIButtonGroups are shown while a selected report frame is maximized and hidden otherwise.
 */
public class MDIFramePropertyChangeListener implements PropertyChangeListener {

	public void propertyChange(PropertyChangeEvent evt) {
		// Only internal frames are handled; events from other sources change nothing.
		if (!(evt.getSource() instanceof JInternalFrame)) {
			return;
		}
		JInternalFrame frame = (JInternalFrame) evt.getSource();
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		if (designerFrame == null) {
			return;
		}
		String name = evt.getPropertyName();
		if (JInternalFrame.TITLE_PROPERTY.equals(name)) {
			// A title change of a frame that is not selected must not replace the designer's
			// title.
			if (frame.isSelected()) {
				designerFrame.setTitle(frame.getTitle());
			}
		} else if (JInternalFrame.IS_MAXIMUM_PROPERTY.equals(name) || JInternalFrame.IS_SELECTED_PROPERTY.equals(name)
				|| JInternalFrame.IS_ICON_PROPERTY.equals(name) || JInternalFrame.IS_CLOSED_PROPERTY.equals(name)) {
			JMenuBar menuBar = designerFrame.getJMenuBar();
			// The button groups are looked up by the menu bar; anything else stored there means
			// there are no buttons to update.
			Object groups = menuBar == null ? null : DesignerContext.getValue(menuBar);
			if (groups instanceof MDIButtonGroups) {
				JDesktopPane desktopPane = frame.getDesktopPane();
				// A frame already taken off the desktop has no desktop pane, so the designer's own
				// is used.
				if (desktopPane == null) {
					desktopPane = designerFrame.getDesktopPane();
				}
				// a frame that is being closed no longer counts, though its flag is set only afterwards
				JInternalFrame closing = JInternalFrame.IS_CLOSED_PROPERTY.equals(name)
						&& Boolean.TRUE.equals(evt.getNewValue()) ? frame : null;
				((MDIButtonGroups) groups).setVisible(hasSelectedMaximumReportFrame(desktopPane, closing));
			}
		} else {
			// Other properties return before the repaint below.
			return;
		}
		if (designerFrame.getJMenuBar() != null) {
			designerFrame.getJMenuBar().repaint();
		}
	}

	/**
	 * Whether a report frame of the desktop, other than the closing one, is selected, maximized and
	 * not iconified. The frames' own flags are read, since the desktop's selected frame may not be
	 * set yet while a selection changes.
	 */
	private static boolean hasSelectedMaximumReportFrame(JDesktopPane desktopPane, JInternalFrame closing) {
		if (desktopPane == null) {
			return false;
		}
		JInternalFrame[] frames = desktopPane.getAllFrames();
		for (int i = 0; i < frames.length; i++) {
			JInternalFrame f = frames[i];
			// Every flag is checked, so an iconified or closed frame that still reads as maximized
			// does not show the buttons.
			if (f != closing && f instanceof JReportInternalFrame && f.isSelected() && f.isMaximum() && !f.isIcon() && !f.isClosed()) {
				return true;
			}
		}
		return false;
	}
}
