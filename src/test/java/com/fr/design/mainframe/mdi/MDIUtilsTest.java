/*
 * Checks MDIUtils' arrangement and window-switching helpers on a 600 by 400 JDesktopPane inside a
 * visible JFrame. setUp builds three internal frames with the same bounds and selects a. Every
 * test body runs on the event thread through onEdt, and tearDown disposes the window. Expected
 * positions are given in the order of getAllFrames.
 */
package com.fr.design.mainframe.mdi;

import static com.fr.test.SwingTestUtils.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.awt.Rectangle;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * MDIUtils on a plain desktop of 600x400 with three frames a, b and c, shown in a JFrame; a is
 * selected and in front, so it is the first of getAllFrames(). Runs on the event thread.
 */
public class MDIUtilsTest {
	private JFrame window;
	private JDesktopPane desktop;
	private JInternalFrame a;
	private JInternalFrame b;
	private JInternalFrame c;

	@Before
	public void setUp() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				window = new JFrame();
				desktop = new JDesktopPane();
				window.setContentPane(desktop);
				a = addFrame("a");
				b = addFrame("b");
				c = addFrame("c");
				window.setSize(600, 400);
				window.setVisible(true);
				// The desktop is also sized directly, so the expected rectangles can rely on 600
				// by 400.
				desktop.setSize(600, 400);
				MDIUtils.selectFrame(desktop, a);
			}
		});
	}

	private JInternalFrame addFrame(String title) {
		// The four flags make the frame resizable, closable, maximizable and iconifiable.
		JInternalFrame frame = new JInternalFrame(title, true, true, true, true);
		frame.setBounds(10, 10, 200, 150);
		desktop.add(frame);
		frame.setVisible(true);
		return frame;
	}

	@After
	public void tearDown() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				window.dispose();
			}
		});
	}

	@Test
	public void cascadeLaysTheFramesOffsetFromTheBackOne() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				a.setMaximizable(true);
				try {
					// setMaximum declares PropertyVetoException, so the exception is wrapped.
					// Frame a starts maximized, so the cascade must restore it.
					a.setMaximum(true);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				MDIUtils.cascade(desktop);
				assertFalse(a.isMaximum());
				JInternalFrame[] frames = desktop.getAllFrames();
				int offset = MDIUtils.CASCADE_OFFSET;
				for (int i = 0; i < 3; i++) {
					// With offset o, the back frame (i = 2) sits at (0, 0), the middle one at (o,
					// o) and the front one at (2o, 2o). Each is 600 - 2o wide and 400 - 2o high,
					// so the front frame ends exactly at the desktop's lower right corner.
					int step = 2 - i;
					assertEquals(new Rectangle(step * offset, step * offset, 600 - 2 * offset, 400 - 2 * offset),
							frames[i].getBounds());
				}
				// the front frame is the last of the cascade
				assertSame(a, frames[0]);
			}
		});
	}

	@Test
	public void tilingStacksFullWidthFramesOrPutsFullHeightFramesSideBySide() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				MDIUtils.tileHorizontal(desktop);
				JInternalFrame[] frames = desktop.getAllFrames();
				// 400 / 3 gives heights of 133, with the leftover pixel going to the last frame:
				// 133 + 133 + 134 = 400.
				assertEquals(new Rectangle(0, 0, 600, 133), frames[0].getBounds());
				assertEquals(new Rectangle(0, 133, 600, 133), frames[1].getBounds());
				assertEquals(new Rectangle(0, 266, 600, 134), frames[2].getBounds());
				MDIUtils.tileVertical(desktop);
				// 600 / 3 divides evenly, so each column is 200 wide.
				assertEquals(new Rectangle(0, 0, 200, 400), frames[0].getBounds());
				assertEquals(new Rectangle(200, 0, 200, 400), frames[1].getBounds());
				assertEquals(new Rectangle(400, 0, 200, 400), frames[2].getBounds());
			}
		});
	}

	@Test
	public void nextAndPreviousWindowGoRoundAllFrames() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				JInternalFrame[] order = desktop.getAllFrames();
				assertSame(a, order[0]);
				// The order array is captured once, before any switch, and serves as the reference
				// cycle.
				MDIUtils.nextWindow(desktop);
				assertSame(order[1], desktop.getSelectedFrame());
				assertFalse(a.isSelected());
				MDIUtils.nextWindow(desktop);
				MDIUtils.nextWindow(desktop);
				// Three steps forward from order[0] wrap back to it. One step back from order[0]
				// then wraps to the last frame.
				assertSame(order[0], desktop.getSelectedFrame());
				MDIUtils.previousWindow(desktop);
				assertSame(order[2], desktop.getSelectedFrame());
				MDIUtils.previousWindow(desktop);
				assertSame(order[1], desktop.getSelectedFrame());
			}
		});
	}

	@Test
	public void firstWindowSelectsAFrameLeftAfterAClose() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				a.dispose();
				// With a gone, two frames remain, and firstWindow selects the first of them.
				MDIUtils.firstWindow(desktop);
				JInternalFrame selected = desktop.getSelectedFrame();
				assertEquals(2, desktop.getAllFrames().length);
				assertSame(desktop.getAllFrames()[0], selected);
				assertEquals(true, selected.isSelected());
			}
		});
	}
}
