package com.fr.design.mainframe.mdi;

import com.fr.base.FRContext;

import java.awt.Rectangle;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * Arranges and selects the internal frames of a desktop, as the Window menu of an MDI program
 * does. The frames are taken in the order of the desktop's getAllFrames(), which is the z-order:
 * the front frame first.
 */
public class MDIUtils {
	/** How far each frame of a cascade is moved right and down from the one behind it. */
	public static final int CASCADE_OFFSET = 24;

	/**
	 * Only static methods; no instances.
	 */
	private MDIUtils() {
	}

	/**
	 * Selects the first frame left on the desktop, if any; called after a frame was closed so
	 * that another one becomes the editing frame.
	 */
	public static void firstWindow(JDesktopPane desktopPane) {
		// frames[0] is the front frame.
		JInternalFrame[] frames = getOpenFrames(desktopPane);
		if (frames.length > 0) {
			selectFrame(desktopPane, frames[0]);
		}
	}

	/**
	 * Selects the frame after the selected one, the first after the last. The selected frame is
	 * sent to the back first, so that repeated calls go round all the frames.
	 */
	public static void nextWindow(JDesktopPane desktopPane) {
		JInternalFrame[] frames = getOpenFrames(desktopPane);
		if (frames.length == 0) {
			return;
		}
		int index = indexOfSelected(desktopPane, frames);
		// The next frame is taken before moveToBack changes the order. With no selected frame
		// (index -1) it is frames[0]; with 3 frames, index 2 wraps to 0.
		JInternalFrame next = frames[(index + 1) % frames.length];
		// With a single frame, next is the selected one itself, so it is not sent back.
		if (index >= 0 && frames.length > 1) {
			frames[index].moveToBack();
		}
		selectFrame(desktopPane, next);
	}

	/**
	 * Selects the frame before the selected one, the last before the first. The chosen frame
	 * comes to the front, so that repeated calls go round all the frames backwards.
	 */
	public static void previousWindow(JDesktopPane desktopPane) {
		JInternalFrame[] frames = getOpenFrames(desktopPane);
		if (frames.length == 0) {
			return;
		}
		int index = indexOfSelected(desktopPane, frames);
		// With no selected frame, counting from 0 picks the last frame.
		if (index < 0) {
			index = 0;
		}
		// Adding frames.length keeps the index non-negative: index 0 of 3 gives (0 - 1 + 3) % 3 =
		// 2.
		selectFrame(desktopPane, frames[(index - 1 + frames.length) % frames.length]);
	}

	/**
	 * Lays the frames over each other from the top left corner, each CASCADE_OFFSET right of and
	 * below the one behind it, so that every title bar shows; the front frame ends up last.
	 */
	public static void cascade(JDesktopPane desktopPane) {
		JInternalFrame[] frames = getArrangeableFrames(desktopPane);
		int count = frames.length;
		if (count == 0) {
			return;
		}
		// Every frame has the same size, shrunk by the total offset so the front one still fits.
		// For example, 5 frames on an 800-wide desktop give 800 - 96 = 704. The size is never
		// below 96, so with many frames the front ones reach past the desktop.
		int width = Math.max(desktopPane.getWidth() - (count - 1) * CASCADE_OFFSET, CASCADE_OFFSET * 4);
		int height = Math.max(desktopPane.getHeight() - (count - 1) * CASCADE_OFFSET, CASCADE_OFFSET * 4);
		for (int i = 0; i < count; i++) {
			// frames[count - 1] is the back one, at the corner
			int step = count - 1 - i;
			// With 3 frames, frames[0] (the front) is at 48,48 and frames[2] is at 0,0.
			frames[i].setBounds(new Rectangle(step * CASCADE_OFFSET, step * CASCADE_OFFSET, width, height));
		}
	}

	/**
	 * Stacks the frames one above the other, each the full width of the desktop and an equal
	 * share of its height; the front frame at the top.
	 */
	public static void tileHorizontal(JDesktopPane desktopPane) {
		JInternalFrame[] frames = getArrangeableFrames(desktopPane);
		int count = frames.length;
		if (count == 0) {
			return;
		}
		int width = desktopPane.getWidth();
		// Integer division: a height of 100 for 3 frames gives 33, 33 and 34 for the last.
		int height = desktopPane.getHeight() / count;
		for (int i = 0; i < count; i++) {
			// the last frame takes what the division leaves over
			int h = i == count - 1 ? desktopPane.getHeight() - i * height : height;
			frames[i].setBounds(new Rectangle(0, i * height, width, h));
		}
	}

	/**
	 * Puts the frames side by side, each the full height of the desktop and an equal share of
	 * its width; the front frame on the left.
	 */
	public static void tileVertical(JDesktopPane desktopPane) {
		JInternalFrame[] frames = getArrangeableFrames(desktopPane);
		int count = frames.length;
		if (count == 0) {
			return;
		}
		int width = desktopPane.getWidth() / count;
		int height = desktopPane.getHeight();
		for (int i = 0; i < count; i++) {
			// A width of 1000 for 3 frames gives 333, 333 and 334 for the last.
			int w = i == count - 1 ? desktopPane.getWidth() - i * width : width;
			frames[i].setBounds(new Rectangle(i * width, 0, w, height));
		}
	}

	/**
	 * Makes the frame the desktop's selected frame: an iconified frame is opened again, the
	 * desktop manager activates it and it is selected.
	 */
	public static void selectFrame(JDesktopPane desktopPane, JInternalFrame frame) {
		try {
			if (frame.isIcon()) {
				// An iconified frame is opened first, or the selection would be on a frame that
				// only shows as an icon.
				frame.setIcon(false);
			}
			desktopPane.getDesktopManager().activateFrame(frame);
			frame.setSelected(true);
		} catch (PropertyVetoException e) {
			FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
		}
	}

	/**
	 * The frames of the desktop that are not closed, in getAllFrames() order.
	 */
	private static JInternalFrame[] getOpenFrames(JDesktopPane desktopPane) {
		if (desktopPane == null) {
			// A null desktop gives no frames, so every caller does nothing.
			return new JInternalFrame[0];
		}
		JInternalFrame[] frames = desktopPane.getAllFrames();
		List<JInternalFrame> list = new ArrayList<JInternalFrame>();
		for (int i = 0; i < frames.length; i++) {
			// Hidden frames are left out unless they are iconified.
			if (!frames[i].isClosed() && (frames[i].isVisible() || frames[i].isIcon())) {
				list.add(frames[i]);
			}
		}
		return list.toArray(new JInternalFrame[list.size()]);
	}

	/**
	 * The open frames that are not iconified, each one no longer maximized, ready to be given new
	 * bounds.
	 */
	private static JInternalFrame[] getArrangeableFrames(JDesktopPane desktopPane) {
		JInternalFrame[] frames = getOpenFrames(desktopPane);
		List<JInternalFrame> list = new ArrayList<JInternalFrame>();
		for (int i = 0; i < frames.length; i++) {
			// Iconified frames keep their icons and get no bounds.
			if (frames[i].isIcon()) {
				continue;
			}
			if (frames[i].isMaximum()) {
				try {
					// The maximized state is ended first, so no frame keeps it while given new
					// bounds. A vetoed frame is still arranged.
					frames[i].setMaximum(false);
				} catch (PropertyVetoException e) {
					FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
				}
			}
			list.add(frames[i]);
		}
		return list.toArray(new JInternalFrame[list.size()]);
	}

	/**
	 * The frames' own flags are read first, then the desktop's selected frame; -1 means neither
	 * names one of the frames.
	 */
	private static int indexOfSelected(JDesktopPane desktopPane, JInternalFrame[] frames) {
		for (int i = 0; i < frames.length; i++) {
			if (frames[i].isSelected()) {
				return i;
			}
		}
		JInternalFrame selected = desktopPane.getSelectedFrame();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] == selected) {
				return i;
			}
		}
		return -1;
	}
}
