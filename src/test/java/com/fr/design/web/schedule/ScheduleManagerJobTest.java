package com.fr.design.web.schedule;

import static com.fr.test.SwingTestUtils.find;
import static com.fr.test.SwingTestUtils.findButton;
import static com.fr.test.SwingTestUtils.onEdt;
import static com.fr.test.SwingTestUtils.press;
import static com.fr.test.SwingTestUtils.startAndWaitForDialog;
import static org.junit.Assert.assertEquals;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTable;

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
		info.setReporletPath("sales.cpt");
		info.setConvertToPdf(true);
		info.setMailToAdd("boss@example.com");
		info.setMailCccAddress("team@example.com");
		info.setMailBccAddress("audit@example.com");
		daily.addScheduleAction(view);
		final ScheduleTask weekly = new ScheduleTask();
		weekly.setName("weekly");
		FrequencyWeek monday = new FrequencyWeek();
		monday.setDayOfWeek(Calendar.MONDAY);
		weekly.setFrequency(monday);

		final JDialog dialog = startAndWaitForDialog(new Runnable() {
			public void run() {
				new ScheduledReportAction().actionPerformed(null);
			}
		});
		onEdt(new Runnable() {
			public void run() {
				find(dialog, JControlPane.class).populate(new ScheduleTask[] {daily, weekly});
			}
		});
		press(dialog, Inter.getLocText("OK"));

		FRContext.setCurrentEnv(FRContext.getCurrentEnv());
		ScheduleManager manager = FRContext.getScheduleManager();
		assertEquals("weekly", manager.getScheduleTask(1).getName());
		assertTrue(manager.getScheduleTask(1).getFrequency() instanceof FrequencyWeek);
		// the first task was shown, so its addresses went through the mail pane and back
		ReportletInfo read = manager.getScheduleTask(0).getScheduleAction(0).getReportletInfo();
		assertEquals("boss@example.com", read.getMailToAdd());
		assertEquals("team@example.com", read.getMailCccAddress());
		assertEquals("audit@example.com", read.getMailBccAddress());
		assertTrue(read.isConvertToPdf());
		manager.clearScheduleTasks();
	}

	@Test
	public void editWithNothingSelectedLeavesTheReportletGroupAsItIs() throws Exception {
		final ReportletInfoListPane group = new ReportletInfoListPane();
		final List<ReportletInfo> infos = Arrays.asList(new ReportletInfo(), new ReportletInfo());
		onEdt(new Runnable() {
			public void run() {
				group.populate(new ArrayList<ReportletInfo>(infos));
				find(group, JTable.class).clearSelection();
				findButton(group, Inter.getLocText("Edit")).doClick();
			}
		});
		assertEquals(infos, group.update());
	}
}
