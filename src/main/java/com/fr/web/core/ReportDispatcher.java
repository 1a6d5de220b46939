package com.fr.web.core;

import com.fr.base.ColumnRow;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.StringUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.cell.Grid;
import com.fr.chart.ChartCollection;
import com.fr.privilege.manager.PrivilegeManager;
import com.fr.privilege.ui.DefaultLoginoutUI;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.ReportTemplate;
import com.fr.report.ReportWriteAttr;
import com.fr.report.WorkSheet;
import com.fr.report.core.ReportEngine;
import com.fr.report.io.DelimitedExporter;
import com.fr.report.io.ExcelExporter;
import com.fr.report.io.PDFExporter;
import com.fr.report.io.SVGExporter;
import com.fr.report.io.WordExporter;
import com.fr.report.write.BuiltInSQLSubmiter;
import com.fr.report.write.ValueVerifier;
import com.fr.report.write.config.DMLConfig;
import com.fr.web.HttpServletReportletRequest;
import com.fr.web.Processor;
import com.fr.web.face.FaceHTML;
import com.fr.web.face.FaceNode;

import java.awt.Image;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers the requests of the report server: op=resource gives a classpath resource;
 * reportlet=PATH computes the template and gives it as an HTML page, or with format=pdf, excel,
 * word, csv, text or svg as a file of that format; op=write shows the reportlet's write form and
 * writes what is posted; op=auth_login and op=auth_logout log a user in and out (see
 * LoginDispatcher); op=remote_design answers the designer working on the server's env (see
 * RemoteDesignDispatcher); any other op goes to the Processor named in the server configuration. With
 * privileges enabled, reportlets and write forms are given only to a logged-in user whose roles
 * are granted them.
 */
public class ReportDispatcher {
	private static final String RESOURCE_FOLDER = "/com/fr/web/";
	private static final Map<String, String> CONTENT_TYPES = new HashMap<String, String>();

	static {
		// Endings and types alternate in pairs, so the array must stay even in length or types[i +
		// 1] runs past its end.
		String[] types = {"html", "text/html", "htm", "text/html", "js", "application/javascript", "css", "text/css",
				"png", "image/png", "gif", "image/gif", "jpg", "image/jpeg", "jpeg", "image/jpeg", "svg",
				"image/svg+xml", "ico", "image/x-icon", "xml", "text/xml", "txt", "text/plain", "json",
				"application/json", "swf", "application/x-shockwave-flash"};
		for (int i = 0; i < types.length; i += 2) {
			CONTENT_TYPES.put(types[i], types[i + 1]);
		}
	}

	private ReportDispatcher() {
	}

	/**
	 * Answers the request. A failure is thrown for the caller to pass to the error handler; the
	 * response is written only once the answer is complete, so a failure leaves it unwritten.
	 */
	public static void dealWithRequest(HttpServletRequest req, HttpServletResponse resp) throws Exception {
		String op = req.getParameter("op");
		if ("resource".equalsIgnoreCase(op)) {
			dealWithResource(req, resp);
		} else if ("auth_login".equalsIgnoreCase(op)) {
			LoginDispatcher.dealWithLogin(req, resp);
		} else if ("auth_logout".equalsIgnoreCase(op)) {
			LoginDispatcher.dealWithLogout(req, resp);
		} else if ("remote_design".equalsIgnoreCase(op)) {
			RemoteDesignDispatcher.dealWithRequest(req, resp);
		} else if ("write".equalsIgnoreCase(op)) {
			// Write forms are checked with forWrite true, against the reportlet parameter.
			if (checkPrivilege(req, resp, WebUtils.getHTTPRequestParameter(req, "reportlet"), true)) {
				dealWithWrite(req, resp);
			}
		} else if (!StringUtils.isBlank(op)) {
			dealWithOperation(req, resp, op);
		} else {
			String path = WebUtils.getHTTPRequestParameter(req, "reportlet");
			// The start page is given without any privilege check.
			if (StringUtils.isBlank(path) && FRContext.getFaceManager().getRootFaceNode() != null) {
				dealWithFace(resp, FRContext.getFaceManager().getRootFaceNode());
			} else if (StringUtils.isBlank(path)) {
				ErrorHandlerHelper.getErrorHandler().error(req, resp, Inter.getLocText("Web-No_Reportlet_Given"));
			} else if (checkPrivilege(req, resp, path, false)) {
				dealWithReportlet(req, resp, path);
			}
		}
	}

	/**
	 * With privileges enabled, whether the session's user may have the reportlet: without a login
	 * the login is answered (the default form, the login template computed like a reportlet, or a
	 * redirect to the login URL); a user none of whose roles is granted the reportlet (for viewing,
	 * or for filling in when forWrite is true) gets 403. Always true with privileges disabled.
	 */
	private static boolean checkPrivilege(HttpServletRequest req, HttpServletResponse resp, String path,
			boolean forWrite) throws Exception {
		PrivilegeManager manager = FRContext.getPrivilegeManager();
		if (!manager.isEnable()) {
			return true;
		}
		if (LoginDispatcher.getSessionUser(req) == null) {
			DefaultLoginoutUI loginUI = manager.getLoginoutUI();
			if (loginUI.getLoginUIType() == DefaultLoginoutUI.URL && !StringUtils.isBlank(loginUI.getPath())) {
				resp.sendRedirect(loginUI.getPath().trim());
			} else if (loginUI.getLoginUIType() == DefaultLoginoutUI.TEMPLATE && !StringUtils.isBlank(loginUI.getPath())) {
				// The login template goes straight to dealWithReportlet, so it is not itself
				// checked against the grants.
				dealWithReportlet(req, resp, loginUI.getPath().trim());
			} else {
				LoginDispatcher.answerLoginForm(req, resp, path);
			}
			// Every branch without a login returns false, so the caller adds nothing after the
			// login answer.
			return false;
		}
		if (!manager.isReportletGranted(LoginDispatcher.getSessionRoles(req), path, forWrite)) {
			resp.sendError(HttpServletResponse.SC_FORBIDDEN, Inter.getLocText("Privilege-No_Authority") + ": " + path);
			return false;
		}
		return true;
	}

	/**
	 * The start page: the face tree as lists of links (an empty template only gives the page its
	 * title).
	 */
	private static void dealWithFace(HttpServletResponse resp, FaceNode root) throws IOException {
		answer(resp, Inter.getLocText("Web-Start_Page"), new WorkSheet(), FaceHTML.toHTML(root));
	}

	/**
	 * The classpath resource named by the resource parameter: a name starting with '/' as it is,
	 * another one under /com/fr/web/ or else from the root. Only resources under /com/fr/ are
	 * given, and no classes; 404 for any other name.
	 */
	private static void dealWithResource(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		String name = req.getParameter("resource");
		InputStream in = null;
		// Only names without "..", backslashes or a .class ending are looked up. "images/a.png"
		// tries "/com/fr/web/images/a.png", then "/images/a.png", which openResource refuses
		// because it is outside /com/fr/. The result is 404.
		if (name != null && name.indexOf("..") == -1 && name.indexOf('\\') == -1 && !name.endsWith(".class")) {
			if (!name.startsWith("/")) {
				in = openResource(RESOURCE_FOLDER + name);
				// A leading "/" is added so the fallback lookup and the ending below use the same
				// form of the name.
				name = "/" + name;
			}
			in = in == null ? openResource(name) : in;
		}
		if (in == null) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		try {
			// Without a dot, lastIndexOf gives -1 and the whole lowercased name is taken as the
			// ending. That matches no entry, so the servlet context decides, else octet-stream is
			// used.
			String ending = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ENGLISH);
			String type = CONTENT_TYPES.get(ending);
			if (type == null) {
				type = req.getServletContext().getMimeType(name);
			}
			resp.setContentType(type == null ? "application/octet-stream" : type);
			OutputStream out = resp.getOutputStream();
			byte[] buffer = new byte[8192];
			for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
				out.write(buffer, 0, read);
			}
			out.flush();
		} finally {
			in.close();
		}
	}

	private static InputStream openResource(String path) {
		return path.startsWith("/com/fr/") ? ReportDispatcher.class.getResourceAsStream(path) : null;
	}

	/**
	 * Passes the request to a new instance of the configured Processor; without one, answers the
	 * error page.
	 */
	private static void dealWithOperation(HttpServletRequest req, HttpServletResponse resp, String op)
			throws Exception {
		String className = FRContext.getConfigManager().getProcessorClassName();
		if (StringUtils.isBlank(className)) {
			ErrorHandlerHelper.getErrorHandler().error(req, resp,
					Inter.getLocText("Web-No_Processor_For_Operation") + ": " + op);
			return;
		}
		// A new Processor is created for each request from the configured class, which needs a
		// no-argument constructor.
		Object processor = FRCoreContext.classForName(className.trim()).getDeclaredConstructor().newInstance();
		// The type is checked only after construction, so the constructor of a wrong class still
		// runs.
		if (!(processor instanceof Processor)) {
			throw new Exception(className + " is not a " + Processor.class.getName());
		}
		((Processor) processor).dealWithOperation(req, resp);
	}

	/**
	 * Computes the reportlet with the parameters of the URL, of __parameters__ and of the session,
	 * and answers it as a page or, with the format parameter, as a file.
	 */
	private static void dealWithReportlet(HttpServletRequest req, HttpServletResponse resp, String path)
			throws Exception {
		ReportTemplate template = WebUtils.reportlet2ReportTemplate(path, new HttpServletReportletRequest(req));
		Map parameters = WebUtils.parameters4SessionIDInfor(req);
		String format = req.getParameter("format");
		if (!StringUtils.isBlank(format)) {
			// The format is trimmed and lowercased, so " PDF " exports as "pdf".
			export(resp, path, template, parameters, format.trim().toLowerCase(Locale.ENGLISH));
			return;
		}
		StringBuffer body = new StringBuffer();
		// Every report of the template is computed and appended in order.
		for (int i = 0; i < template.getReportCount(); i++) {
			appendTable(body, ReportEngine.execute(template, i, parameters), null);
		}
		answer(resp, path, template, body);
	}

	/** Answers an HTML page titled with the template's web title (else its path) around the body. */
	private static void answer(HttpServletResponse resp, String path, ReportTemplate template, CharSequence body)
			throws IOException {
		String title = template.getReportWebAttr() == null ? null : template.getReportWebAttr().getTitle();
		title = StringUtils.isBlank(title) ? path : title;
		String charset = FRContext.getConfigManager().getServerCharset();
		// The configured charset is used both in the meta tag and by the writer, so the page
		// declares the encoding it is sent in.
		StringBuffer html = new StringBuffer("<!DOCTYPE html>\n<html><head><meta charset=\"").append(charset)
				.append("\"><title>").append(XMLPrintWriter.escape(title, false)).append("</title>\n")
				.append("<style>table{border-collapse:collapse;table-layout:fixed;margin-bottom:12px}")
				.append("td{border:1px solid #d0d0d0;padding:0 2px;overflow:hidden;font:9pt sans-serif}</style>")
				.append("</head>\n<body>\n").append(body).append("</body></html>\n");
		PrintWriter writer = WebUtils.createPrintWriter(resp, charset);
		writer.print(html);
		writer.flush();
		writer.close();
	}

	/**
	 * op=write: without values posted, the first report as a form whose cells that submitters
	 * write are fields; posted values are checked by the report's verifiers (the message of the
	 * first that fails is answered, and nothing is written), then handed to each submitter.
	 */
	private static void dealWithWrite(HttpServletRequest req, HttpServletResponse resp) throws Exception {
		String path = WebUtils.getHTTPRequestParameter(req, "reportlet");
		ReportTemplate template = WebUtils.reportlet2ReportTemplate(path, new HttpServletReportletRequest(req));
		Map parameters = WebUtils.parameters4SessionIDInfor(req);
		// Only the first report carries the write form and its submitters.
		ReportWriteAttr writeAttr = template.getReport(0).getReportWriteAttr();
		// The TreeSet keeps a cell written by several submitters only once and gives the fields a
		// fixed order.
		Set<String> fields = new TreeSet<String>();
		for (int i = 0; writeAttr != null && i < writeAttr.getSubmiterCount(); i++) {
			if (writeAttr.getSubmiter(i) instanceof BuiltInSQLSubmiter) {
				DMLConfig config = ((BuiltInSQLSubmiter) writeAttr.getSubmiter(i)).getDMLConfig();
				for (int c = 0; c < config.getColumnConfigCount(); c++) {
					if (config.getColumnConfig(c).getValue() instanceof ColumnRow) {
						fields.add(config.getColumnConfig(c).getValue().toString());
					}
				}
			}
		}
		StringBuffer body = new StringBuffer();
		// Any method other than POST shows the form; only POST writes.
		if (!"POST".equalsIgnoreCase(req.getMethod())) {
			body.append("<form method=\"post\"><input type=\"hidden\" name=\"op\" value=\"write\">")
					.append("<input type=\"hidden\" name=\"reportlet\" value=\"").append(XMLPrintWriter.escape(path, true)).append("\">\n");
			appendTable(body, ReportEngine.execute(template, 0, parameters), fields);
			body.append("<input type=\"submit\" value=\"").append(XMLPrintWriter.escape(Inter.getLocText("Submit"), true)).append("\"></form>\n");
			answer(resp, path, template, body);
			return;
		}
		Map<String, Object> values = new HashMap<String, Object>();
		for (Iterator<String> it = fields.iterator(); it.hasNext();) {
			String field = it.next();
			String text = req.getParameter(field);
			// Input is trimmed first. Blank gives null, "12.50" gives BigDecimal 12.50, and "abc"
			// stays the String "abc".
			values.put(field, StringUtils.isBlank(text) ? null : number(text.trim()));
		}
		for (int i = 0; writeAttr != null && i < writeAttr.getValueVerifierCount(); i++) {
			ValueVerifier verifier = writeAttr.getValueVerifier(i);
			// Only Boolean.TRUE passes. A null, a string or any other result counts as failed.
			if (!Boolean.TRUE.equals(ReportEngine.evaluate(verifier.getFormula(), values, parameters))) {
				answer(resp, path, template, "<p>" + XMLPrintWriter.escape(String.valueOf(verifier.getMessage()), false) + "</p>\n");
				return;
			}
		}
		// Submitters run in order, so if one throws, the ones before it have already submitted.
		for (int i = 0; writeAttr != null && i < writeAttr.getSubmiterCount(); i++) {
			writeAttr.getSubmiter(i).submit(values);
		}
		answer(resp, path, template, "<p>" + XMLPrintWriter.escape(Inter.getLocText("Web-Written"), false) + "</p>\n");
	}

	/** The text as a number when it is one, else as it is. */
	private static Object number(String text) {
		try {
			return new BigDecimal(text);
		} catch (NumberFormatException e) {
			return text;
		}
	}

	/**
	 * The result as a table: each cell's display text, or its chart or image drawn as an image,
	 * merged cells spanning their rows and columns, with the widths of the columns and the heights
	 * of the rows; the cells named in fields (may be null) as input fields of that name; the float
	 * elements drawn as images at their places over it.
	 */
	private static void appendTable(StringBuffer html, Report result, Set<String> fields) throws IOException {
		int columns = result.getColumnCount();
		int rows = result.getRowCount();
		// The grid grows so that fields outside the result's used range still get a cell. For
		// example, a result of 3 columns and 2 rows with a field at column 4, row 5 (0-based)
		// becomes 5 columns and 6 rows.
		for (Iterator<String> it = fields == null ? null : fields.iterator(); it != null && it.hasNext();) {
			ColumnRow field = ColumnRow.valueOf(it.next());
			columns = Math.max(columns, field.getColumn() + 1);
			rows = Math.max(rows, field.getRow() + 1);
		}
		CellElement[][] starts = new CellElement[rows][columns];
		boolean[][] covered = new boolean[rows][columns];
		for (Iterator<CellElement> it = result.cellIterator(); it.hasNext();) {
			CellElement cell = it.next();
			starts[cell.getRow()][cell.getColumn()] = cell;
			// Every position of a span except its top-left is marked covered. A cell spanning 2
			// rows and 3 columns marks 5 positions.
			for (int r = cell.getRow(); r < cell.getRow() + cell.getRowSpan(); r++) {
				for (int c = cell.getColumn(); c < cell.getColumn() + cell.getColumnSpan(); c++) {
					if (r != cell.getRow() || c != cell.getColumn()) {
						covered[r][c] = true;
					}
				}
			}
		}
		html.append("<div style=\"position:relative\"><table>\n");
		for (int c = 0; c < columns; c++) {
			html.append("<col style=\"width:").append(result.getColumnWidth(c)).append("px\">");
		}
		for (int r = 0; r < rows; r++) {
			html.append("\n<tr style=\"height:").append(result.getRowHeight(r)).append("px\">");
			for (int c = 0; c < columns; c++) {
				CellElement cell = starts[r][c];
				// Covered positions write no td at all, so the colspan and rowspan of the top-left
				// cell fill them.
				if (covered[r][c]) {
					continue;
				}
				html.append("<td");
				if (cell != null && cell.getColumnSpan() > 1) {
					html.append(" colspan=\"").append(cell.getColumnSpan()).append('"');
				}
				if (cell != null && cell.getRowSpan() > 1) {
					html.append(" rowspan=\"").append(cell.getRowSpan()).append('"');
				}
				// Charts and images come before the field check, so a field on such a cell shows
				// the image, not an input.
				if (cell != null && (cell.getValue() instanceof ChartCollection || cell.getValue() instanceof Image)) {
					html.append("><img style=\"display:block\" src=\"")
							.append(SVGExporter.dataURL(ReportEngine.image(cell, result, 1))).append("\"></td>");
					continue;
				}
				String text = cell == null ? null : Grid.getDisplayText(cell);
				String field = ColumnRow.valueOf(c, r).toString();
				if (fields != null && fields.contains(field)) {
					html.append("><input name=\"").append(field).append("\" value=\"")
							.append(text == null ? "" : XMLPrintWriter.escape(text, true)).append("\"></td>");
					continue;
				}
				// Escaping comes before the newline replacement; the other order would escape the
				// inserted <br> tags.
				html.append('>').append(text == null ? "" : XMLPrintWriter.escape(text, false).replace("\n", "<br>"))
						.append("</td>");
			}
			html.append("</tr>");
		}
		html.append("\n</table>\n");
		for (int i = 0; i < result.getFloatElementCount(); i++) {
			// Float elements sit absolutely at their bounds inside the relatively positioned div
			// around the table.
			Rectangle r = result.getFloatElement(i).getBounds();
			html.append("<img style=\"position:absolute;left:").append(r.x).append("px;top:").append(r.y)
					.append("px;width:").append(r.width).append("px;height:").append(r.height).append("px\" src=\"")
					.append(SVGExporter.dataURL(ReportEngine.image(result.getFloatElement(i), result, 1))).append("\">\n");
		}
		html.append("</div>\n");
	}

	/**
	 * Answers the computed template as a file of the format, offered under the template's export
	 * file name or else the reportlet's name.
	 */
	private static void export(HttpServletResponse resp, String path, ReportTemplate template, Map parameters,
			String format) throws Exception {
		// The whole file is built in memory, so an exporter that fails throws before anything is
		// written, and the length is known.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		String type;
		String ending;
		if ("pdf".equals(format)) {
			new PDFExporter().export(out, template, parameters);
			type = "application/pdf";
			ending = ".pdf";
		} else if ("excel".equals(format)) {
			ExcelExporter.export(out, template, parameters, ExcelExporter.ORIGINAL);
			type = "application/vnd.ms-excel";
			ending = ".xls";
		} else if ("word".equals(format)) {
			new WordExporter().export(out, template, parameters);
			type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
			ending = ".docx";
		} else if ("csv".equals(format)) {
			DelimitedExporter.CSV.export(out, template, parameters);
			type = "text/csv;charset=UTF-8";
			ending = ".csv";
		} else if ("text".equals(format)) {
			DelimitedExporter.TEXT.export(out, template, parameters);
			type = "text/plain;charset=UTF-8";
			ending = ".txt";
		} else if ("svg".equals(format)) {
			new SVGExporter().export(out, template, parameters);
			type = "image/svg+xml";
			ending = ".svg";
		} else {
			throw new Exception(Inter.getLocText("Web-Unknown_Export_Format") + ": " + format);
		}
		String name = template.getReportExportAttr() == null ? null : template.getReportExportAttr().getFileName();
		if (StringUtils.isBlank(name)) {
			// Without an export name, the last path segment loses its last ending. "sales/q1.cpt"
			// gives "q1" and "a.b.cpt" gives "a.b". A name like ".x" keeps its leading dot, since
			// indexOf must be above 0.
			name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
			name = name.indexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
		}
		name += ending;
		resp.setContentType(type);
		// the plain name with only printable ASCII, then the whole name for the browsers that read it
		String plain = name.replaceAll("[^\\x20-\\x7e]|[\"\\\\]", "_");
		resp.setHeader("Content-Disposition", "attachment; filename=\"" + plain + "\"; filename*=UTF-8''"
				+ URLEncoder.encode(name, "UTF-8").replace("+", "%20"));
		resp.setContentLength(out.size());
		OutputStream stream = resp.getOutputStream();
		out.writeTo(stream);
		stream.flush();
	}
}
