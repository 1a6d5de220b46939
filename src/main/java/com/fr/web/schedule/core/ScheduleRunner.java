package com.fr.web.schedule.core;

import com.fr.base.FRContext;
import com.fr.base.file.ConfigManager;
import com.fr.report.ReportTemplate;
import com.fr.report.io.EmbeddedExporter;
import com.fr.report.io.ExcelExporter;
import com.fr.report.io.PDFExporter;
import com.fr.report.io.WordExporter;
import com.fr.report.parameter.Parameter;
import com.fr.web.TemplateReportlet;
import com.fr.web.schedule.FillReportScheduleAction;
import com.fr.web.schedule.ReportletInfo;
import com.fr.web.schedule.ScheduleAction;
import com.fr.web.schedule.ScheduleTask;
import com.fr.web.schedule.ViewReportScheduleAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Runs one scheduled task now: each action's template is read through the current env, computed
 * with the action's parameters and written in each ticked format into the action's save-as
 * folder; when a To address is set, the files are mailed through the SMTP server of the config.
 * The last result of each task is kept by the task's name.
 */
public class ScheduleRunner {
	/**
	 * Written by the thread that runs a task and read by any caller of getLastResult, hence a
	 * concurrent map. Keyed by task name, so two tasks of one name share one entry.
	 */
	private static final Map<String, Result> LAST_RESULTS = new ConcurrentHashMap<String, Result>();

	private ScheduleRunner() {
	}

	/**
	 * What a task's last run computed: the template path of its last action that gave files, the
	 * template read, and the files written.
	 */
	public static class Result {
		private final String templatePath;
		private final ReportTemplate template;
		private final List<File> files;
		private final Date time;

		Result(String templatePath, ReportTemplate template, List<File> files) {
			this.templatePath = templatePath;
			this.template = template;
			// Copied, so later changes to the list passed in do not change this result.
			this.files = Collections.unmodifiableList(new ArrayList<File>(files));
			this.time = new Date();
		}

		public String getTemplatePath() {
			return templatePath;
		}

		public ReportTemplate getTemplate() {
			return template;
		}

		/** The files written, in the order they were written. */
		public List<File> getFiles() {
			return files;
		}

		public Date getTime() {
			return time;
		}
	}

	/**
	 * The last result of the task of that name, or null when it has not given files yet.
	 */
	public static Result getLastResult(String taskName) {
		return taskName == null ? null : LAST_RESULTS.get(taskName);
	}

	/**
	 * Runs the task now and returns the files written. A failing action is logged and the others
	 * go on; a task without actions, or an action without a template path, is logged and skipped.
	 */
	public static List<File> runTask(ScheduleTask task) {
		List<File> files = new ArrayList<File>();
		if (task == null) {
			return files;
		}
		if (task.getScheduleActionCount() == 0) {
			FRContext.getLogger().log(Level.WARNING, "Scheduled task \"" + task.getName() + "\" has no action: skipped.");
			return files;
		}
		// Only an action that wrote at least one file becomes the result; a run that wrote none
		// leaves the previous result in place.
		Result last = null;
		for (int i = 0; i < task.getScheduleActionCount(); i++) {
			ScheduleAction action = task.getScheduleAction(i);
			ReportletInfo info = reportletInfo(action);
			String path = info == null ? null : info.getReportletPath();
			if (path == null || path.trim().length() == 0) {
				FRContext.getLogger().log(Level.WARNING, "Scheduled task \"" + task.getName() + "\", action " + (i + 1)
						+ ": no template path, skipped.");
				continue;
			}
			try {
				ReportTemplate template = new TemplateReportlet(path).createReport(null);
				List<File> written = export(template, path, info);
				files.addAll(written);
				if (!written.isEmpty()) {
					last = new Result(path, template, written);
				}
				// Mail goes out even when no format was ticked; it then holds only the text part.
				if (!isBlank(info.getMailToAdd())) {
					mail(task.getName(), path, info, written);
				}
			} catch (Exception e) {
				FRContext.getLogger().log(Level.SEVERE, "Scheduled task \"" + task.getName() + "\" failed on " + path
						+ ": " + e.getMessage(), e);
			}
		}
		// A task without a name never keeps a result; the concurrent map takes no null key.
		if (last != null && task.getName() != null) {
			LAST_RESULTS.put(task.getName(), last);
		}
		return files;
	}

	private static ReportletInfo reportletInfo(ScheduleAction action) {
		if (action instanceof ViewReportScheduleAction) {
			return ((ViewReportScheduleAction) action).getReportletInfo();
		}
		if (action instanceof FillReportScheduleAction) {
			return ((FillReportScheduleAction) action).getReportletInfo();
		}
		return null;
	}

	/**
	 * Computes the template and writes each ticked format into the save-as folder (a new temporary
	 * folder when none is set), named by the template's base name and the format's ending.
	 */
	static List<File> export(ReportTemplate template, String path, ReportletInfo info) throws Exception {
		Map<String, Object> parameters = new HashMap<String, Object>();
		for (int i = 0; i < info.getParameterCount(); i++) {
			Parameter parameter = info.getParameter(i);
			if (parameter != null && parameter.getName() != null) {
				parameters.put(parameter.getName(), parameter.getValue());
			}
		}
		List<File> files = new ArrayList<File>();
		// With no format ticked no folder is made, not even a temporary one.
		if (!info.isConvertToCpt() && !info.isConvertToExcel() && !info.isConvertToPdf() && !info.isConvertToWord()) {
			return files;
		}
		// Without a save-as path each action gets a new temporary folder, so one run never
		// overwrites another's files there.
		File folder = isBlank(info.getSaveAsPath()) ? Files.createTempDirectory("schedule").toFile()
				: new File(info.getSaveAsPath());
		// An existing folder is used as it is, and files of the same name in it are overwritten. A
		// path that names a file fails here.
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("Cannot create the folder " + folder);
		}
		// Two templates with one base name, such as "a/sales.cpt" and "b/sales.cpt", write the
		// same files in one folder, and the later one wins.
		String baseName = baseName(path);
		if (info.isConvertToCpt()) {
			OutputStream out = open(folder, baseName + ".cpt", files);
			try {
				new EmbeddedExporter().export(out, template, parameters);
			} finally {
				out.close();
			}
		}
		if (info.isConvertToExcel()) {
			OutputStream out = open(folder, baseName + ".xls", files);
			try {
				ExcelExporter.export(out, template, parameters, ExcelExporter.ORIGINAL);
			} finally {
				out.close();
			}
		}
		if (info.isConvertToPdf()) {
			OutputStream out = open(folder, baseName + ".pdf", files);
			try {
				new PDFExporter().export(out, template, parameters);
			} finally {
				out.close();
			}
		}
		if (info.isConvertToWord()) {
			OutputStream out = open(folder, baseName + ".docx", files);
			try {
				new WordExporter().export(out, template, parameters);
			} finally {
				out.close();
			}
		}
		return files;
	}

	private static OutputStream open(File folder, String name, List<File> files) throws IOException {
		File file = new File(folder, name);
		// Added before the stream opens, so the list keeps the order of writing.
		files.add(file);
		return new FileOutputStream(file);
	}

	// "a/b/sales.cpt" gives "sales"
	private static String baseName(String path) {
		String name = path.replace('\\', '/');
		name = name.substring(name.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		// "dot > 0" keeps a leading dot: ".hidden" stays ".hidden" and "report" stays "report".
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/**
	 * Mails the files to the info's To, Cc and Bcc addresses (separated by "," or ";") through the
	 * SMTP host, port and sender of the config; without a host nothing is sent and that is logged.
	 */
	static void mail(String taskName, String path, ReportletInfo info, List<File> files) throws MessagingException {
		ConfigManager config = FRContext.getConfigManager();
		if (isBlank(config.getMailHost())) {
			FRContext.getLogger().log(Level.WARNING, "Scheduled task \"" + taskName
					+ "\": no mail host in config.xml (<Mail host=\"..\"/>), nothing mailed.");
			return;
		}
		Properties properties = new Properties();
		properties.put("mail.smtp.host", config.getMailHost());
		// Properties values are set as strings, and JavaMail reads them as strings.
		properties.put("mail.smtp.port", String.valueOf(config.getMailPort()));
		Session session = Session.getInstance(properties);
		MimeMessage message = new MimeMessage(session);
		if (!isBlank(config.getMailSender())) {
			message.setFrom(new InternetAddress(config.getMailSender()));
		} else {
			// Without a sender the local address of the session is used.
			message.setFrom();
		}
		// To is not checked here; runTask only calls mail when To is not blank.
		message.setRecipients(Message.RecipientType.TO, addresses(info.getMailToAdd()));
		if (!isBlank(info.getMailCcAddress())) {
			message.setRecipients(Message.RecipientType.CC, addresses(info.getMailCcAddress()));
		}
		if (!isBlank(info.getMailBccAddress())) {
			message.setRecipients(Message.RecipientType.BCC, addresses(info.getMailBccAddress()));
		}
		// For task "daily" and path "a/sales.cpt" the subject is "daily: a/sales.cpt"; without a
		// name it is the path alone.
		message.setSubject((taskName == null ? "" : taskName + ": ") + path, "UTF-8");
		message.setSentDate(new Date());
		Multipart multipart = new MimeMultipart();
		MimeBodyPart text = new MimeBodyPart();
		text.setText("The scheduled results of " + path + " are attached.", "UTF-8");
		multipart.addBodyPart(text);
		for (File file : files) {
			MimeBodyPart attachment = new MimeBodyPart();
			attachment.setDataHandler(new DataHandler(new FileDataSource(file)));
			attachment.setFileName(file.getName());
			multipart.addBodyPart(attachment);
		}
		message.setContent(multipart);
		Transport.send(message);
	}

	private static InternetAddress[] addresses(String text) throws MessagingException {
		// InternetAddress.parse splits on commas only, so "a@x;b@y" is turned into "a@x,b@y",
		// giving two addresses.
		return InternetAddress.parse(text.replace(';', ','));
	}

	private static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}
}
