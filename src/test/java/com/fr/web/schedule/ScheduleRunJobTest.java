/*
 * Runs a scheduled task end to end. task writes a one-cell template to reportlets/a/sales.cpt in
 * the current env. It wraps that template in a view action that converts to PDF and Excel, saves
 * into a given folder and mails to a given address. The tests run the task directly and check the
 * files, and run it against a local GreenMail SMTP server and count the attachments. They also
 * start ReportServlet in Jetty to see the scheduler thread end when the server stops, and check
 * the delay ScheduleUtils gives for a daily time a minute ahead.
 */
package com.fr.web.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fr.base.FRContext;
import com.fr.report.DefaultCellElement;
import com.fr.report.WorkSheet;
import com.fr.report.io.TemplateIOUtils;
import com.fr.test.TemporaryEnv;
import com.fr.web.ReportServlet;
import com.fr.web.schedule.core.ScheduleRunner;
import com.fr.web.schedule.core.ScheduleUtils;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.Rule;
import org.junit.Test;

/**
 * A scheduled task run now on a template of a temporary env, and the scheduler's next delay.
 */
public class ScheduleRunJobTest {
	@Rule
	public TemporaryEnv env = new TemporaryEnv();

	private ScheduleTask task(File folder, String to) throws Exception {
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new DefaultCellElement(0, 0, "Sales"));
		File reportlets = new File(FRContext.getCurrentEnv().getPath(), "reportlets/a");
		reportlets.mkdirs();
		OutputStream out = new FileOutputStream(new File(reportlets, "sales.cpt"));
		TemplateIOUtils.writeTemplate(sheet, out);
		out.close();
		ReportletInfo info = new ReportletInfo();
		// The path is relative to the env's reportlets folder, and the output files take its base
		// name: sales.pdf and sales.xls.
		info.setReportletPath("a/sales.cpt");
		info.setConvertToCpt(false);
		info.setConvertToPdf(true);
		info.setConvertToExcel(true);
		info.setSaveAsPath(folder.getPath());
		info.setMailToAdd(to);
		ViewReportScheduleAction action = new ViewReportScheduleAction();
		action.setReportletInfo(info);
		ScheduleTask task = new ScheduleTask();
		// The task name is the key that getLastResult looks the run up by.
		task.setName("daily");
		task.addScheduleAction(action);
		return task;
	}

	@Test
	public void runWritesPdfAndExcel() throws Exception {
		File folder = env.newFolder("out");
		ScheduleRunner.runTask(task(folder, null));
		assertTrue(new File(folder, "sales.pdf").length() > 0);
		assertTrue(new File(folder, "sales.xls").length() > 0);
		// One file is expected per format that is turned on: PDF and Excel, with cpt off.
		assertEquals(2, ScheduleRunner.getLastResult("daily").getFiles().size());
	}

	@Test
	public void runMailsBothFiles() throws Exception {
		// Port 0 lets the system pick a free port, which is closed again so GreenMail can bind it.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		GreenMail mail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		mail.start();
		try {
			// The mail settings go on the shared config manager before the run, which is expected
			// to send through them.
			FRContext.getConfigManager().setMailHost("127.0.0.1");
			FRContext.getConfigManager().setMailPort(port);
			FRContext.getConfigManager().setMailSender("server@example.com");
			ScheduleRunner.runTask(task(env.newFolder("out"), "boss@example.com"));
			assertTrue(mail.waitForIncomingEmail(5000, 1));
			MimeMessage[] messages = mail.getReceivedMessages();
			assertEquals(1, messages.length);
			MimeMultipart body = (MimeMultipart) messages[0].getContent();
			int attachments = 0;
			// Parts without a file name, such as the message text, are not counted, so exactly the
			// two outputs must be attached.
			for (int i = 0; i < body.getCount(); i++) {
				String name = body.getBodyPart(i).getFileName();
				if (name != null) {
					attachments++;
					assertTrue(name, name.equals("sales.pdf") || name.equals("sales.xls"));
				}
			}
			assertEquals(2, attachments);
		} finally {
			mail.stop();
		}
	}

	@Test
	public void theSchedulerStopsWithTheServlet() throws Exception {
		ScheduleTask task = new ScheduleTask("daily");
		task.setFrequency(new FrequencyDay());
		FRContext.getScheduleManager().addScheduleTask(task);
		Server server = new Server(0);
		ServletContextHandler context = new ServletContextHandler();
		// Init order 0 makes Jetty initialise the servlet when the server starts rather than at
		// the first request, so the scheduler is running before the thread scan.
		context.addServlet(ReportServlet.class, "/").setInitOrder(0);
		server.setHandler(context);
		server.start();
		List<Thread> threads = new ArrayList<Thread>();
		// Threads named Schedule are collected while the server runs. The test then expects at
		// least one, and each must end within 5 s of the stop.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if ("Schedule".equals(thread.getName())) {
				threads.add(thread);
			}
		}
		server.stop();
		// The task is cleared before the asserts, so the shared schedule manager is emptied even
		// when an assert fails.
		FRContext.getScheduleManager().clearScheduleTasks();
		assertFalse(threads.isEmpty());
		for (Thread thread : threads) {
			thread.join(5000);
			assertFalse(thread.isAlive());
		}
	}

	@Test
	public void dayFrequencyAMinuteAheadWaitsAMinute() {
		Date now = new Date();
		Calendar at = Calendar.getInstance();
		// The frequency keeps the seconds but drops the milliseconds, so the target lies after 59
		// s and up to 60 s from now; the 58 s lower bound leaves a margin for the time the test
		// itself takes.
		at.setTime(new Date(now.getTime() + 60000));
		FrequencyDay day = new FrequencyDay();
		day.setHour(at.get(Calendar.HOUR_OF_DAY));
		day.setMinute(at.get(Calendar.MINUTE));
		day.setSecond(at.get(Calendar.SECOND));
		long delay = ScheduleUtils.nextDelay(day, now);
		assertTrue("delay " + delay, delay > 58000 && delay <= 60000);
	}
}
