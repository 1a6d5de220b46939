/*
 * Runs the designer as DesignerFixture starts it, and exercises the main window through the static
 * frame that fixture provides. Each test acts through actions, buttons and menus on the EDT, then
 * reads the result from the frame, its desktop pane or a dialog. newReport opens a report and
 * returns the internal frame the desktop then selects, and toolBars keeps only the main window's
 * own tool bars. The log panel is looked up once before all tests and shared.
 */
package com.fr.design.mainframe;

import static com.fr.test.SwingTestUtils.find;
import static com.fr.test.SwingTestUtils.findAll;
import static com.fr.test.SwingTestUtils.findButton;
import static com.fr.test.SwingTestUtils.onEdt;
import static com.fr.test.SwingTestUtils.press;
import static com.fr.test.SwingTestUtils.startAndWaitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerEnvManager;
import com.fr.design.actions.edit.UndoAction;
import com.fr.design.actions.file.CloseReportAction;
import com.fr.design.actions.file.NewReportAction;
import com.fr.design.actions.file.SaveReportAction;
import com.fr.design.actions.file.newReport.WorkBookAction;
import com.fr.design.actions.window.NextWindowAction;
import com.fr.design.actions.window.PreferenceAction;
import com.fr.design.config.DesignConfigManager;
import com.fr.design.config.menu.PerspectiveMenu;
import com.fr.design.data.TableDataTreePane;
import com.fr.design.gui.xlist.CheckBoxList;
import com.fr.report.DefaultCellElement;
import com.fr.test.DesignerFixture;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.MenuElement;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The designer's jobs, started as the launcher starts it: the main window, new reports, the
 * Window menu, the Log view, the preferences, closing and exiting, and the conf file.
 */
public class DesignerJobTest extends DesignerFixture {
	/**
	 * Found once in the content pane; the Window menu test hides it and shows it again.
	 */
	private static LogHandlerPanel logPanel;

	@BeforeClass
	public static void findLogPanel() throws Exception {
		logPanel = find(frame.getContentPane(), LogHandlerPanel.class);
	}

	@Test
	public void startShowsTheMenusToolbarsAndViews() throws Exception {
		List<String> menus = new ArrayList<String>();
		for (JMenu menu : findAll(frame.getJMenuBar(), JMenu.class)) {
			menus.add(menu.getText());
		}
		// Only JMenus are collected, so the titles are compared in the order findAll returns them.
		assertEquals(List.of("File", "Edit", "Insert", "Cell", "Report", "Server", "Window"), menus);
		// Counts the main window's tool bars only; see toolBars for the filter.
		assertEquals(2, toolBars().size());
		assertTrue(frame.getTitle().startsWith(DesignConfigManager.getDesignerConfigManager().getProductName()));
		assertTrue(frame.getTitle().contains(FRContext.getCurrentEnv().getPath()));
		assertTrue(find(frame.getContentPane(), TemplateReportTreePane.class).isShowing());
		assertTrue(find(frame.getContentPane(), TableDataTreePane.class).isShowing());
		assertTrue(find(frame.getContentPane(), CellCardAttrPane.class).isShowing());
		assertTrue(logPanel.isShowing());
		assertTrue(frame.getDesktopPane().isShowing());
	}

	@Test
	public void newReportsCountUpAndTheTitleFollows() throws Exception {
		// The first button of the first main tool bar carries a WorkBookAction, so clicking it
		// opens a workbook.
		AbstractButton first = (AbstractButton) toolBars().get(0).getComponent(0);
		assertTrue(first.getAction() instanceof WorkBookAction);
		JReportInternalFrame book = newReport(first);
		JReportInternalFrame sheet = newReport(new NewReportAction());
		// The number is cut from the workbook's title, e.g. "WorkBook - WorkBook4" gives 4; the
		// sheet opened next must then be 5, so workbooks and sheets share one counter.
		int n = Integer.parseInt(book.getTitle().replace("WorkBook - WorkBook", ""));
		assertEquals("WorkSheet - WorkSheet" + (n + 1), sheet.getTitle());
		// The main title ends with a dash and the selected report's title.
		assertTrue(frame.getTitle().endsWith("-" + sheet.getTitle()));
		assertNotNull(sheet.getEditingReportPane().getGrid());
	}

	@Test
	public void windowMenuMovesBetweenFramesAndSwitchesViewsAndLayouts() throws Exception {
		final JReportInternalFrame one = newReport(new WorkBookAction());
		final JReportInternalFrame two = newReport(new WorkBookAction());
		assertEquals(two, frame.getDesktopPane().getSelectedFrame());
		onEdt(new Runnable() {
			public void run() {
				NextWindowAction next = new NextWindowAction();
				// update refreshes the enabled state first; with two frames open the action is
				// enabled, and a null event moves the selection to the other frame.
				next.update();
				assertTrue(next.isEnabled());
				next.actionPerformed(null);
			}
		});
		assertEquals(one, frame.getDesktopPane().getSelectedFrame());

		// checkSelectView toggles: the first call hides the log view and the second shows it
		// again.
		assertTrue(frame.isViewDisplayable(DesignerFrame.LOG_ID));
		onEdt(new Runnable() {
			public void run() {
				frame.checkSelectView(DesignerFrame.LOG_ID);
			}
		});
		assertFalse(logPanel.isShowing());
		onEdt(new Runnable() {
			public void run() {
				frame.checkSelectView(DesignerFrame.LOG_ID);
			}
		});
		assertTrue(logPanel.isShowing());

		// The argument is a localisation key, matched through Inter against the menu items' text.
		choosePerspective("M_Window-Perspective_Form");
		assertTrue(frame.isShowingWindow(DesignerFrame.FORMPAGE));
		choosePerspective("M_Window-Perspective_Designer");
		assertTrue(frame.isShowingWindow(DesignerFrame.DESIGNERPAGE));
	}

	@Test
	public void aLogRecordShowsInTheLogView() throws Exception {
		FRContext.getLogger().log(Level.WARNING, "disk is full", new IllegalStateException("full"));
		String text = onEdt(new Callable<String>() {
			public String call() {
				return find(logPanel, JTextArea.class).getText();
			}
		});
		assertTrue(text, text.contains("WARNING:disk is full"));
		// Stack frames print as a tab and "at" before the class and method, so this checks that
		// the exception's trace reached the view.
		assertTrue(text, text.contains("\tat " + DesignerJobTest.class.getName() + ".aLogRecordShowsInTheLogView"));
	}

	@Test
	public void preferencesAreSavedAndApplyToTheNextReport() throws Exception {
		JDialog dialog = startAndWaitForDialog(new Runnable() {
			public void run() {
				new PreferenceAction().actionPerformed(null);
			}
		});
		// The box is found by its localised label; it starts selected, and the click clears it.
		final AbstractButton header = findButton(dialog, Inter.getLocText("Preference-Column_Header_Visible"));
		assertTrue(header.isSelected());
		onEdt(new Runnable() {
			public void run() {
				header.doClick();
			}
		});
		press(dialog, Inter.getLocText("OK"));
		try {
			// A report opened after the change has no column header but keeps its row header, and
			// reloading the settings file shows the saved value.
			ReportPane pane = newReport(new WorkBookAction()).getEditedReportPane();
			assertFalse(pane.isColumnHeaderVisible());
			assertTrue(pane.isRowHeaderVisible());
			File settings = DesignerEnvManager.getEnvManager().getFile();
			assertFalse(DesignerEnvManager.loadFrom(settings).isColumnHeaderVisible());
		} finally {
			// Restores the default and saves it in finally, so later tests and runs start with the
			// column header shown.
			DesignerEnvManager.getEnvManager().setColumnHeaderVisible(true);
			DesignerEnvManager.getEnvManager().saveXMLFile();
		}
	}

	@Test
	public void anUnchangedReportClosesAtOnceAndExitAsksAboutEveryChangedOne() throws Exception {
		newReport(new WorkBookAction());
		onEdt(new Runnable() {
			public void run() {
				// An unchanged report closes without asking, leaving the desktop empty.
				new CloseReportAction().actionPerformed(null);
			}
		});
		assertEquals(0, frame.getDesktopPane().getAllFrames().length);

		final JReportInternalFrame changed = newReport(new WorkBookAction());
		onEdt(new Runnable() {
			public void run() {
				ReportPane pane = changed.getEditedReportPane();
				// Adds a cell and fires the data-changed event so the frame counts as changed.
				pane.getEditingReport().addCellElement(new DefaultCellElement(0, 0, "typed"));
				pane.fireReportDataChanged();
			}
		});
		assertTrue(changed.isDataChanged());
		// A second, unchanged report is opened, so two frames are open when closing.
		newReport(new NewReportAction());
		final int[] result = new int[]{-1};
		JDialog dialog = startAndWaitForDialog(new Runnable() {
			public void run() {
				// closeReport runs in the task that opens the question dialog; its return lands in
				// result, which stays -1 until it returns.
				result[0] = frame.closeReport();
			}
		});
		assertNotNull("the reports to save are listed", find(dialog, CheckBoxList.class));
		press(dialog, Inter.getLocText("Cancel"));
		// Cancel makes closeReport return 1, and both frames stay open.
		assertEquals(1, result[0]);
		assertEquals("nothing is closed when the question is cancelled", 2, frame.getDesktopPane().getAllFrames().length);
	}

	@Test
	public void actionsAreEnabledOnlyWhenThereIsSomethingToActOn() throws Exception {
		final SaveReportAction save = new SaveReportAction();
		final UndoAction undo = new UndoAction();
		onEdt(new Runnable() {
			public void run() {
				save.update();
				undo.update();
			}
		});
		// With no report open, neither action is enabled.
		assertFalse(save.isEnabled());
		assertFalse(undo.isEnabled());
		final JReportInternalFrame report = newReport(new WorkBookAction());
		onEdt(new Runnable() {
			public void run() {
				save.update();
				undo.update();
			}
		});
		assertTrue(save.isEnabled());
		assertFalse("nothing to undo yet", undo.isEnabled());
		onEdt(new Runnable() {
			public void run() {
				// undoRecord stores an undo state, after which undo turns on.
				report.getEditedReportPane().undoRecord();
				undo.update();
			}
		});
		assertTrue(undo.isEnabled());
	}

	@Test
	public void theConfFileGivesBackTheMenusAndToolbars() throws Exception {
		DesignConfigManager defaults = DesignConfigManager.getDesignerConfigManager();
		File conf = File.createTempFile("conf", ".xml");
		defaults.writeXMLFile(conf);
		DesignConfigManager read = new DesignConfigManager();
		read.readXMLFile(conf);
		// Menu definitions are compared by class, name and shortcut count; tool bars by the class
		// of each shortcut.
		assertEquals(defaults.getMenuDefCount(), read.getMenuDefCount());
		for (int i = 0; i < defaults.getMenuDefCount(); i++) {
			assertEquals(defaults.getMenuDef(i).getClass(), read.getMenuDef(i).getClass());
			assertEquals(defaults.getMenuDef(i).getName(), read.getMenuDef(i).getName());
			assertEquals(defaults.getMenuDef(i).getShortCutCount(), read.getMenuDef(i).getShortCutCount());
		}
		assertEquals(defaults.getToolBarDefCount(), read.getToolBarDefCount());
		for (int i = 0; i < defaults.getToolBarDefCount(); i++) {
			for (int j = 0; j < defaults.getToolBarDef(i).getShortCutCount(); j++) {
				assertEquals(defaults.getToolBarDef(i).getShortCut(j).getClass(), read.getToolBarDef(i).getShortCut(j).getClass());
			}
		}
	}

	private static List<JToolBar> toolBars() {
		List<JToolBar> bars = new ArrayList<JToolBar>();
		for (JToolBar bar : findAll(frame.getContentPane(), JToolBar.class)) {
			// Keeps bars outside any report frame whose great-grandparent is the content pane,
			// which leaves the main window's own tool bars.
			if (javax.swing.SwingUtilities.getAncestorOfClass(JReportInternalFrame.class, bar) == null
					&& bar.getParent().getParent().getParent() == frame.getContentPane()) {
				bars.add(bar);
			}
		}
		return bars;
	}

	private static JReportInternalFrame newReport(final Object actionOrButton) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				// Accepts either a button, which is clicked, or an Action, which gets a null
				// event.
				if (actionOrButton instanceof AbstractButton) {
					((AbstractButton) actionOrButton).doClick();
				} else {
					((javax.swing.Action) actionOrButton).actionPerformed(null);
				}
			}
		});
		// The new report is read as the desktop's selected frame in a second EDT task, after the
		// first task has finished.
		return onEdt(new Callable<JReportInternalFrame>() {
			public JReportInternalFrame call() {
				return (JReportInternalFrame) frame.getDesktopPane().getSelectedFrame();
			}
		});
	}

	private static void choosePerspective(final String key) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				// Builds a fresh perspective popup and clicks each item whose text equals the
				// localised key.
				for (MenuElement item : new PerspectiveMenu().createJPopupMenu().getSubElements()) {
					if (Inter.getLocText(key).equals(((JMenuItem) item).getText())) {
						((JMenuItem) item).doClick();
					}
				}
			}
		});
	}
}
