package com.fr.design.mainframe.mdi;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.design.gui.core.DesignUtils;
import com.fr.design.mainframe.JReportInternalFrame;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyVetoException;
import java.util.logging.Level;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuBar;
import javax.swing.UIManager;

/**
 * The minimize, restore and close buttons that an MDI program shows at the right end of its menu
 * bar while the selected report frame is maximized (the frame's own title bar is hidden then).
 * They act on DesignUtils.getEditingReportFrame(). They stay the last components of the bar: menus
 * added after them are put before them. Shown or hidden by MDIFramePropertyChangeListener; their
 * size follows the bar's height through modButtonSize.
 */
public class MDIButtonGroups {
	// the space between the buttons and the bar's top and bottom edges
	private static final int GAP = 4;
	/**
	 * Keeps the buttons usable on a very low bar: a height of 12 gives max(8, 10) = 10.
	 */
	private static final int MIN_SIZE = 10;

	private JMenuBar menuBar;
	/**
	 * The glue takes the free width, which pushes the buttons to the right end of the bar.
	 */
	private Component glue = Box.createHorizontalGlue();
	private JButton minimizeButton;
	private JButton restoreButton;
	private JButton closeButton;
	private boolean visible = false;

	public MDIButtonGroups(JMenuBar menuBar) {
		this.menuBar = menuBar;

		minimizeButton = createButton("InternalFrame.iconifyIcon", Inter.getLocText("MDI-Minimize"));
		minimizeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JReportInternalFrame frame = DesignUtils.getEditingReportFrame();
				if (frame == null) {
					return;
				}
				try {
					frame.setIcon(true);
				} catch (PropertyVetoException exp) {
					FRContext.getLogger().log(Level.WARNING, exp.getMessage(), exp);
				}
			}
		});

		restoreButton = createButton("InternalFrame.minimizeIcon", Inter.getLocText("MDI-Restore"));
		restoreButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JReportInternalFrame frame = DesignUtils.getEditingReportFrame();
				if (frame == null) {
					return;
				}
				try {
					frame.setMaximum(false);
				} catch (PropertyVetoException exp) {
					FRContext.getLogger().log(Level.WARNING, exp.getMessage(), exp);
				}
			}
		});

		closeButton = createButton("InternalFrame.closeIcon", Inter.getLocText("MDI-Close"));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JReportInternalFrame frame = DesignUtils.getEditingReportFrame();
				if (frame != null) {
					// through the frame's closing event, so that unsaved changes are asked about
					frame.doDefaultCloseAction();
				}
			}
		});

		// The glue goes before the buttons, and moveToEnd keeps this same order.
		menuBar.add(glue);
		menuBar.add(minimizeButton);
		menuBar.add(restoreButton);
		menuBar.add(closeButton);
		// Only the buttons are hidden; the glue stays in the bar.
		setVisible(false);

		menuBar.addContainerListener(new ContainerListener() {

			public void componentAdded(ContainerEvent e) {
				// Own components are skipped: moveToEnd adds them again, and without this check
				// each of those adds would call moveToEnd once more, without end.
				if (!isOwn(e.getChild())) {
					moveToEnd();
				}
			}

			public void componentRemoved(ContainerEvent e) {
			}
		});
	}

	/**
	 * A button with the look and feel's internal frame icon of that key, or the text when the look
	 * and feel has none.
	 */
	private JButton createButton(String iconKey, String text) {
		Icon icon = UIManager.getIcon(iconKey);
		JButton button = icon == null ? new JButton(text) : new JButton(icon);
		button.setToolTipText(text);
		// Not focusable, so a click leaves the focus where it was.
		button.setFocusable(false);
		// No margin, so the icon fills the small square set by modButtonSize.
		button.setMargin(new Insets(0, 0, 0, 0));
		return button;
	}

	private boolean isOwn(Component c) {
		return c == glue || c == minimizeButton || c == restoreButton || c == closeButton;
	}

	/**
	 * Puts the glue and the buttons after everything else in the menu bar.
	 */
	private void moveToEnd() {
		menuBar.remove(glue);
		menuBar.remove(minimizeButton);
		menuBar.remove(restoreButton);
		menuBar.remove(closeButton);
		menuBar.add(glue);
		menuBar.add(minimizeButton);
		menuBar.add(restoreButton);
		menuBar.add(closeButton);
	}

	/**
	 * Shows or hides the three buttons.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
		minimizeButton.setVisible(visible);
		restoreButton.setVisible(visible);
		closeButton.setVisible(visible);
		// Revalidated so the bar lays out again with or without the buttons.
		menuBar.revalidate();
		menuBar.repaint();
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Makes the buttons squares a little lower than the menu bar; does nothing before the bar has
	 * a height or when the size is already right.
	 */
	public void modButtonSize() {
		// A bar that is not yet laid out has height 0.
		if (menuBar.getHeight() <= 0) {
			return;
		}
		// The side is the bar's height less GAP: a bar 24 high gives squares of 20.
		int side = Math.max(menuBar.getHeight() - GAP, MIN_SIZE);
		Dimension size = new Dimension(side, side);
		// Only the close button is checked, since all three are always sized together.
		// isPreferredSizeSet is needed because a computed preferred size may happen to equal the
		// wanted one.
		if (size.equals(closeButton.getPreferredSize()) && closeButton.isPreferredSizeSet()) {
			return;
		}
		JButton[] buttons = new JButton[]{minimizeButton, restoreButton, closeButton};
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setPreferredSize(size);
			buttons[i].setMinimumSize(size);
			buttons[i].setMaximumSize(size);
		}
		menuBar.revalidate();
	}
}
