package com.fr.test;

import static com.fr.test.SwingTestUtils.find;
import static com.fr.test.SwingTestUtils.onEdt;
import static com.fr.test.SwingTestUtils.startAndWaitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.base.FRContext;
import com.fr.base.dav.LocalEnv;
import com.fr.cell.GridSelection;
import com.fr.cell.ReportPane;
import com.fr.design.Designer;
import com.fr.design.DesignerEnvManager;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.DesignerFrame;
import com.fr.design.mainframe.JReportInternalFrame;
import com.fr.report.CellElement;
import com.fr.report.ReportTemplate;

import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;

import org.junit.Before;
import org.junit.BeforeClass;

/**
 * The designer of the tests, started once as the launcher starts it (the tests' settings folder
 * is under target/test-home, see pom.xml), and the steps the designer's job tests share. A job
 * test that extends it starts each test with no report open and the default layout.
 */
public class DesignerFixture {
	/**
	 * One designer window is shared by every test of the class, since it is started once.
	 */
	protected static DesignerFrame frame;

	@BeforeClass
	public static void startDesignerOnce() throws Exception {
		frame = startDesigner();
	}

	@Before
	public void closeAllReportsAndRestoreTheLayout() throws Exception {
		reset(frame);
	}

	/**
	 * Synchronized, and it checks for an existing frame, so Designer.main runs at most once per
	 * JVM even when several test classes ask for it.
	 */
	public static synchronized DesignerFrame startDesigner() throws Exception {
		if (DesignerContext.getDesignerFrame() == null) {
			// signs in by itself to a local env, so that no sign-in dialog waits for a user
			DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
			if (!(envManager.getEnv(envManager.getCurEnvName()) instanceof LocalEnv)) {
				envManager.setCurEnvName(DesignerEnvManager.DEFAULT_ENV_NAME);
			}
			envManager.setAutoSign(true);
			Designer.main(new String[0]);
		}
		DesignerFrame frame = DesignerContext.getDesignerFrame();
		// Waits up to 200 × 50 ms = 10 s for the window to show.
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
				// dispose closes a frame without the save prompt a user would get.
				for (JInternalFrame f : frame.getDesktopPane().getAllFrames()) {
					f.dispose();
				}
				frame.showActiveWindow(DesignerFrame.DESIGNERPAGE);
				frame.defaultViewDockingLayout();
			}
		});
	}

	/** Lets the event thread run what is queued, such as the update of the actions. */
	public static void flush() throws Exception {
		// Two empty rounds are needed. The first runs what was queued before it, and the second
		// runs what that work queued in turn.
		for (int i = 0; i < 2; i++) {
			onEdt(new Runnable() {
				public void run() {
				}
			});
		}
	}

	/** Opens the template in a new report frame of the designer and gives that frame. */
	public static JReportInternalFrame newReport(final ReportTemplate template) throws Exception {
		final DesignerFrame frame = DesignerContext.getDesignerFrame();
		onEdt(new Runnable() {
			public void run() {
				frame.newReport(template);
			}
		});
		flush();
		// The frame just opened is taken to be the selected one once the queue has been flushed.
		return (JReportInternalFrame) frame.getDesktopPane().getSelectedFrame();
	}

	public static Object value(ReportPane pane, int column, int row) {
		CellElement cell = pane.getEditingReport().getCellElement(column, row);
		// Gives null for an empty cell rather than failing.
		return cell == null ? null : cell.getValue();
	}

	public static void select(final ReportPane pane, final Rectangle area) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				pane.setGridSelection(new GridSelection(GridSelection.CELL, area));
			}
		});
		flush();
	}

	/** The reportlets folder of the designer's env. */
	public static File reportlets() {
		return new File(FRContext.getCurrentEnv().getPath(), LocalEnv.REPORTLETS);
	}

	/**
	 * Runs the action, names the file in the chooser it opens (which starts in the env's
	 * reportlets) and approves it; returns the dialog that follows the chooser, or null.
	 */
	public static JDialog saveThroughChooser(final Action action, String name) throws Exception {
		JDialog chooserDialog = startAndWaitForDialog(new Runnable() {
			public void run() {
				action.actionPerformed(null);
			}
		});
		final JFileChooser chooser = find(chooserDialog, JFileChooser.class);
		// Compared as canonical files so that relative paths or links to the same folder match.
		assertEquals(reportlets().getCanonicalFile(), chooser.getCurrentDirectory().getCanonicalFile());
		final File chosen = new File(chooser.getCurrentDirectory(), name);
		onEdt(new Runnable() {
			public void run() {
				chooser.setSelectedFile(chosen);
				chooser.approveSelection();
			}
		});
		// Waits up to 20 × 50 ms = 1 s for another dialog to show. Any showing dialog other than
		// the chooser counts, and null means the save went on without one.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing() && window != chooserDialog) {
					return (JDialog) window;
				}
			}
		}
		flush();
		return null;
	}
}
