package com.fr.test;

import static org.junit.Assert.assertTrue;

import com.fr.design.Designer;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.DesignerFrame;

import javax.swing.JInternalFrame;

/**
 * The designer of the tests, started once as the launcher starts it (the tests' settings folder
 * is under target/test-home, see pom.xml).
 */
public class DesignerFixture {

	private DesignerFixture() {
	}

	public static synchronized DesignerFrame startDesigner() throws Exception {
		if (DesignerContext.getDesignerFrame() == null) {
			Designer.main(new String[0]);
		}
		DesignerFrame frame = DesignerContext.getDesignerFrame();
		for (int i = 0; i < 200 && (frame == null || !frame.isShowing()); i++) {
			Thread.sleep(50);
			frame = DesignerContext.getDesignerFrame();
		}
		assertTrue("the designer shows its window", frame != null && frame.isShowing());
		return frame;
	}

	/**
	 * Closes every report frame without asking and puts back the designer's default layout.
	 */
	public static void reset(final DesignerFrame frame) throws Exception {
		SwingTestUtils.onEdt(new Runnable() {
			public void run() {
				for (JInternalFrame f : frame.getDesktopPane().getAllFrames()) {
					f.dispose();
				}
				frame.showActiveWindow(DesignerFrame.DESIGNERPAGE);
				frame.defaultViewDockingLayout();
			}
		});
	}
}
