/*
 * Times go in and come out as text through F, so each expectation reads as a wall-clock time. at
 * sets hour, minute and second and returns the same frequency, so a frequency can be built in one
 * expression. The round trip writes the manager's XML to bytes and reads it into a fresh manager,
 * so every asserted value must have passed through the file.
 */
package com.fr.web.schedule;

import static org.junit.Assert.assertEquals;

import com.fr.base.file.ScheduleManager;
import com.fr.report.parameter.Parameter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/**
 * When each frequency fires next across month and year ends, and the schedule file keeping a
 * task's frequency and its view action with mail and formats.
 */
public class ScheduleModelRulesTest {
	/**
	 * F parses and formats in the JVM's default time zone, so both sides of each comparison use
	 * the same clock.
	 */
	private static final SimpleDateFormat F = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private static String next(Frequency f, String after) throws Exception {
		return F.format(f.getNextTime(F.parse(after)));
	}

	private static <T extends Frequency> T at(T f, int h, int m, int s) {
		f.setHour(h);
		f.setMinute(m);
		f.setSecond(s);
		return f;
	}

	@Test
	public void dayFiresTodayIfLaterElseTomorrowOverYearEnd() throws Exception {
		FrequencyDay day = at(new FrequencyDay(), 8, 30, 0);
		assertEquals("2026-05-04 08:30:00", next(day, "2026-05-04 08:00:00"));
		// A time equal to the firing moment counts as already passed: 08:30:00 on 31 December
		// gives 08:30 the next day, in the next year.
		assertEquals("2027-01-01 08:30:00", next(day, "2026-12-31 08:30:00"));
	}

	@Test
	public void weekFromSaturdayToMonday() throws Exception {
		FrequencyWeek week = at(new FrequencyWeek(), 9, 0, 0);
		// Day 2 is Monday here, as with Calendar.MONDAY.
		week.setDayOfWeek(2);
		// 2026-01-03 is a Saturday
		assertEquals("2026-01-05 09:00:00", next(week, "2026-01-03 10:00:00"));
		// 28 December 2026 is also a Monday, so one second past 09:00 moves the firing to the
		// following Monday, in 2027.
		assertEquals("2027-01-04 09:00:00", next(week, "2026-12-28 09:00:01"));
	}

	@Test
	public void monthDayMissingFallsOnLastDay() throws Exception {
		FrequencyMonth month = at(new FrequencyMonth(), 6, 0, 0);
		month.setDay(31);
		// February 2026 has 28 days, so day 31 falls on the 28th. Firing exactly then moves on to
		// 31 March, and after the 31 December run it goes to 31 January.
		assertEquals("2026-02-28 06:00:00", next(month, "2026-02-10 00:00:00"));
		assertEquals("2026-03-31 06:00:00", next(month, "2026-02-28 06:00:00"));
		assertEquals("2027-01-31 06:00:00", next(month, "2026-12-31 07:00:00"));
	}

	@Test
	public void yearFromLateDecemberGivesNextYear() throws Exception {
		FrequencyYear year = at(new FrequencyYear(), 1, 2, 3);
		year.setMonth(12);
		year.setDay(20);
		// 20 December has already passed on the 28th, so the next firing is a year on.
		assertEquals("2027-12-20 01:02:03", next(year, "2026-12-28 00:00:00"));
		year.setMonth(2);
		year.setDay(29);
		// 2027 is not a leap year, so 29 February falls on the 28th; from March 2027 the next
		// firing is the real 29 February of 2028.
		assertEquals("2027-02-28 01:02:03", next(year, "2026-12-28 00:00:00"));
		assertEquals("2028-02-29 01:02:03", next(year, "2027-03-01 00:00:00"));
	}

	@Test
	public void managerFileRoundTrip() throws Exception {
		ReportletInfo info = new ReportletInfo();
		info.setReportletPath("sales/month.cpt");
		info.addParameter(new Parameter("area", "North"));
		info.setConvertToCpt(false);
		info.setConvertToPdf(true);
		info.setMailToAdd("a@x.org");
		info.setMailCcAddress("c@x.org");
		info.setMailBccAddress("b@x.org");
		info.setSaveAsPath("/tmp/out");
		ViewReportScheduleAction view = new ViewReportScheduleAction();
		view.setName("view");
		view.setReportletInfo(info);
		FrequencyMonth month = at(new FrequencyMonth(), 7, 15, 0);
		month.setDay(31);
		ScheduleTask task = new ScheduleTask("monthly");
		task.setFrequency(month);
		task.addScheduleAction(view);
		task.addScheduleAction(new FillReportScheduleAction());
		ScheduleManager manager = new ScheduleManager();
		manager.addScheduleTask(task);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		manager.writeXMLFile(out);
		ScheduleManager read = new ScheduleManager();
		read.readXMLFile(new ByteArrayInputStream(out.toByteArray()));

		ScheduleTask t = read.getScheduleTask("monthly");
		FrequencyMonth f = (FrequencyMonth) t.getFrequency();
		// The int fields are concatenated without zero padding, hence "7:15:0".
		assertEquals("31 7:15:0", f.getDay() + " " + f.getHour() + ":" + f.getMinute() + ":" + f.getSecond());
		assertEquals(2, t.getScheduleActionCount());
		// The actions come back in the order they were added, each as its own class.
		assertEquals(FillReportScheduleAction.class, t.getScheduleAction(1).getClass());
		ViewReportScheduleAction v = (ViewReportScheduleAction) t.getScheduleAction(0);
		ReportletInfo r = v.getReportletInfo();
		assertEquals("view sales/month.cpt area=North", v.getName() + " " + r.getReportletPath() + " "
				+ r.getParameter(0).getName() + "=" + r.getParameter(0).getValue());
		// Excel and Word were never set and are expected false after reading; cpt was set false
		// explicitly.
		assertEquals("false false true false", r.isConvertToCpt() + " " + r.isConvertToExcel() + " "
				+ r.isConvertToPdf() + " " + r.isConvertToWord());
		assertEquals("a@x.org c@x.org b@x.org /tmp/out", r.getMailToAdd() + " " + r.getMailCcAddress() + " "
				+ r.getMailBccAddress() + " " + r.getSaveAsPath());
	}
}
