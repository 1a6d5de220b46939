/*
 * Drives the scheduled reports dialog and its reportlet panes on the event thread. The first test
 * fills the dialog's control pane with two tasks, presses OK and rereads the env to read the
 * schedule manager back. The other two tests build a ReportletInfoListPane and a ReportletInfoPane
 * directly, with no dialog around them.
 */
package com.fr.design.web.schedule;

import static com.fr.test.SwingTestUtils.find;
import static com.fr.test.SwingTestUtils.findButton;
import static com.fr.test.SwingTestUtils.onEdt;
import static com.fr.test.SwingTestUtils.press;
import static com.fr.test.SwingTestUtils.startAndWaitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.file.ScheduleManager;
import com.fr.design.actions.server.ScheduledReportAction;
import com.fr.design.gui.controlpane.JControlPane;
import com.fr.test.DesignerFixture;
import com.fr.web.schedule.FrequencyWeek;
import com.fr.web.schedule.ReportletInfo;
import com.fr.web.schedule.ScheduleTask;
import com.fr.web.schedule.ViewReportScheduleAction;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Server > Scheduled Reports: tasks edited in the manager dialog are kept in the env's
 * schedule.xml, in their order, with the mail addresses of their actions.
 */
public class ScheduleManagerJobTest extends DesignerFixture {

	@Test
	public void tasksAreKeptInTheirOrderWithTheirMail() throws Exception {
		final ScheduleTask daily = new ScheduleTask();
		daily.setName("daily-sales");
		ViewReportScheduleAction view = new ViewReportScheduleAction();
		view.setName("sales");
		ReportletInfo info = view.getReportletInfo();
		info.setReportletPath("sales.cpt");
		info.setConvertToPdf(true);
		// The To, Cc and Bcc addresses must all come back after the round trip through the mail
		// pane.
		info.setMailToAdd("boss@example.com");
		info.setMailCcAddress("team@example.com");
		info.setMailBccAddress("audit@example.com");
		daily.addScheduleAction(view);
		final ScheduleTask weekly = new ScheduleTask();
		weekly.setName("weekly");
		FrequencyWeek monday = new FrequencyWeek();
		monday.setDayOfWeek(Calendar.MONDAY);
		// The weekly task has a Monday frequency and no actions.
		weekly.setFrequency(monday);

		final JDialog dialog = startAndWaitForDialog(new Runnable() {
			public void run() {
				new ScheduledReportAction().actionPerformed(null);
			}
		});
		onEdt(new Runnable() {
			public void run() {
				// The control pane's list is replaced by the two tasks, in this order.
				find(dialog, JControlPane.class).populate(new ScheduleTask[] {daily, weekly});
			}
		});
		press(dialog, Inter.getLocText("OK"));

		// Rereads the env so that the schedule manager reflects what OK wrote.
		FRContext.setCurrentEnv(FRContext.getCurrentEnv());
		ScheduleManager manager = FRContext.getScheduleManager();
		assertEquals("weekly", manager.getScheduleTask(1).getName());
		// The second task keeps its place and its frequency type.
		assertTrue(manager.getScheduleTask(1).getFrequency() instanceof FrequencyWeek);
		// the first task was shown, so its addresses went through the mail pane and back
		ReportletInfo read = manager.getScheduleTask(0).getScheduleAction(0).getReportletInfo();
		assertEquals("boss@example.com", read.getMailToAdd());
		assertEquals("team@example.com", read.getMailCcAddress());
		assertEquals("audit@example.com", read.getMailBccAddress());
		assertTrue(read.isConvertToPdf());
		// Empties the loaded manager after the checks.
		manager.clearScheduleTasks();
	}

	@Test
	public void editWithNothingSelectedLeavesTheReportletGroupAsItIs() throws Exception {
		final ReportletInfoListPane group = new ReportletInfoListPane();
		// Two empty infos; the list itself is kept to compare against what update gives.
		final List<ReportletInfo> infos = Arrays.asList(new ReportletInfo(), new ReportletInfo());
		final JTable table = find(group, JTable.class);
		onEdt(new Runnable() {
			public void run() {
				// The pane gets a copy, so the original list is still there for the comparison.
				group.populate(new ArrayList<ReportletInfo>(infos));
				table.clearSelection();
			}
		});
		// a double click on the table (Edit is off with no row) opens no editor
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
			}
		});
		final JDialog[] editor = new JDialog[1];
		// Queued behind the click, this runs after the click is handled, or inside the loop of a
		// modal dialog it opened. It disposes any dialog that is showing, so the test cannot hang.
		onEdt(new Runnable() {
			public void run() {
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing()) {
						editor[0] = (JDialog) window;
						window.dispose();
					}
				}
			}
		});
		assertNull(editor[0]);
		// update must return equal infos in the same order.
		assertEquals(infos, group.update());
	}

	@Test
	public void aNewEntryKeepsTheMailAddressesTyped() throws Exception {
		ReportletInfo info = onEdt(new Callable<ReportletInfo>() {
			public ReportletInfo call() {
				ReportletInfoPane pane = new ReportletInfoPane();
				// The button text ends with two spaces and is matched exactly.
				findButton(pane, Inter.getLocText("Mail") + "  ").doClick();
				find(find(pane, MailSendPane.class), JTextField.class).setText("boss@example.com");
				// update on a new entry must carry the address typed into the mail pane.
				return pane.update();
			}
		});
		assertEquals("boss@example.com", info.getMailToAdd());
	}
}
