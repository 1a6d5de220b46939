package com.fr.web.core;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.StringUtils;
import com.fr.base.XMLFileManager;
import com.fr.base.dav.Env;
import com.fr.base.dav.FileNode;
import com.fr.base.dav.LocalEnv;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;
import com.fr.data.TableData;
import com.fr.privilege.manager.PrivilegeManager;
import com.fr.report.ReportTemplate;
import com.fr.report.io.TemplateIOUtils;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.parameter.Parameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * op=remote_design: the designer working on the server's env (see RemoteEnv) for the session's
 * signed-in user; 401 without one. The command is the cmd parameter; a POST body is XML:
 * <ul>
 * <li>list_file&amp;path=P: the folders and files at P ("reportlets" or under it) as
 * &lt;FileNodes&gt;&lt;FileNode path dir/&gt;...</li>
 * <li>read_template&amp;path=P / write_template&amp;path=P (body: the template): the template at P
 * of the reportlets.</li>
 * <li>read_resource&amp;name=N / write_resource&amp;name=N (body: the manager's file): a settings
 * file of the resources; 404 for a file that is not there, or for writing a name that is none of
 * the server's managers' files. Any signed-in user may read and write them.</li>
 * <li>preview_table_data&amp;max_rows=N (body: &lt;Preview&gt; with the TableData and its
 * Parameters): the rows as an EmbeddedTableData in a &lt;TableData class&gt; element.</li>
 * <li>table_data_parameters (body: the TableData) and template_parameters (body: the template):
 * &lt;Parameters&gt;&lt;Parameter&gt;...</li>
 * </ul>
 * With privileges enabled, templates are listed, read and written only within the Design grants
 * of the user's roles (403 otherwise). A path out of the reportlets or a resource name with a
 * separator or ".." gets 400; a command that fails gets 500 with the reason as text.
 */
public class RemoteDesignDispatcher {

	private RemoteDesignDispatcher() {
	}

	public static void dealWithRequest(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		// This runs before the command is looked at, so every cmd, even an unknown one, gets 401
		// without a session user.
		if (LoginDispatcher.getSessionUser(req) == null) {
			answerText(resp, HttpServletResponse.SC_UNAUTHORIZED, Inter.getLocText("Env-Remote_Not_Signed_In"));
			return;
		}
		String cmd = req.getParameter("cmd");
		String path = req.getParameter("path");
		Env env = FRContext.getCurrentEnv();
		try {
			if ("list_file".equals(cmd)) {
				listFile(req, resp, env, path);
			} else if ("read_template".equals(cmd) || "write_template".equals(cmd)) {
				// The path is checked before the grant, so a null path or one leaving the
				// reportlets gets 400 whatever the user's roles.
				if (!inReportlets(env, path)) {
					answerText(resp, HttpServletResponse.SC_BAD_REQUEST, Inter.getLocText("Env-Remote_Invalid_Name") + ": " + path);
				} else if (!checkDesign(req, resp, path)) {
					return;
				} else if ("read_template".equals(cmd)) {
					answerXML(resp, templateBytes(env.readTemplate(path)));
				} else {
					// The body is parsed completely before writeTemplate is called, so a body that
					// is no template ends in the catch with 500 and no write.
					env.writeTemplate(TemplateIOUtils.readTemplate(req.getInputStream()), path);
					answerText(resp, HttpServletResponse.SC_OK, "true");
				}
			} else if ("read_resource".equals(cmd) || "write_resource".equals(cmd)) {
				dealWithResource(req, resp, env, cmd, req.getParameter("name"));
			} else if ("preview_table_data".equals(cmd)) {
				previewTableData(req, resp, env);
			} else if ("table_data_parameters".equals(cmd)) {
				TableData tableData = ReportXMLUtils.readXMLable(XMLableReader.createXMLableReader(req.getInputStream()), TableData.class);
				answerParameters(resp, env.getTableDataParameters(tableData));
			} else if ("template_parameters".equals(cmd)) {
				answerParameters(resp, env.getTemplateParameters(TemplateIOUtils.readTemplate(req.getInputStream())));
			} else {
				answerText(resp, HttpServletResponse.SC_BAD_REQUEST, Inter.getLocText("Env-Remote_Unknown_Command") + ": " + cmd);
			}
		} catch (Exception e) {
			FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
			// Some exceptions carry no message; their toString, which starts with the class name,
			// is sent instead.
			answerText(resp, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage() == null ? e.toString() : e.getMessage());
		}
	}

	/**
	 * Whether the path, relative to the reportlets, stays inside them.
	 */
	private static boolean inReportlets(Env env, String path) throws IOException {
		return path != null && LocalEnv.reportletFile(env.getPath(), path) != null;
	}

	/**
	 * With privileges enabled, whether the user may design the template at the path; 403 when not.
	 */
	private static boolean checkDesign(HttpServletRequest req, HttpServletResponse resp, String path) throws IOException {
		PrivilegeManager manager = FRContext.getPrivilegeManager();
		// The grant is asked with false as the directory flag, as for a file.
		if (manager.isEnable() && !manager.isDesignGranted(LoginDispatcher.getSessionRoles(req), path, false)) {
			answerText(resp, HttpServletResponse.SC_FORBIDDEN, Inter.getLocText("Privilege-No_Authority") + ": " + path);
			return false;
		}
		return true;
	}

	/**
	 * Lists only under the reportlets; with privileges enabled only the files and folders that a
	 * Design grant covers or leads to.
	 */
	private static void listFile(HttpServletRequest req, HttpServletResponse resp, Env env, String path) throws Exception {
		// Backslashes become slashes first, so a designer's "reportlets\sales" is read as
		// "reportlets/sales". Then "reportlets" gives "", "reportlets/sales/a.cpt" gives
		// "sales/a.cpt", and "reportletsX" or any other start gives null, which is answered 400.
		String normalized = path == null ? null : path.replace('\\', '/');
		String relative = normalized == null ? null : LocalEnv.REPORTLETS.equals(normalized) ? ""
				: normalized.startsWith(LocalEnv.REPORTLETS + "/") ? normalized.substring(LocalEnv.REPORTLETS.length() + 1) : null;
		if (relative == null || !inReportlets(env, relative)) {
			answerText(resp, HttpServletResponse.SC_BAD_REQUEST, Inter.getLocText("Env-Remote_Invalid_Name") + ": " + path);
			return;
		}
		PrivilegeManager manager = FRContext.getPrivilegeManager();
		String[] roles = LoginDispatcher.getSessionRoles(req);
		// The env lists the normalized full path, including the "reportlets/" start, while grants
		// are checked on the relative path.
		FileNode[] nodes = env.listFile(normalized);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLPrintWriter writer = XMLPrintWriter.create(out);
		writer.startTAG("FileNodes");
		for (int i = 0; i < nodes.length; i++) {
			// Grants are asked with the path relative to the reportlets. Under the root the
			// relative part is "", so a node "a.cpt" is asked as "/a.cpt", while under "sales" it
			// is asked as "sales/a.cpt".
			String reportlet = relative + "/" + nodes[i].getName();
			if (!manager.isEnable() || manager.isDesignGranted(roles, reportlet, nodes[i].isDirectory())) {
				writer.startTAG("FileNode").attr("path", nodes[i].getEnvPath()).attr("dir", nodes[i].isDirectory()).end();
			}
		}
		writer.end();
		writer.flush();
		answerXML(resp, out.toByteArray());
	}

	/**
	 * Reads a settings file, or writes one of the server's managers' files through a new manager
	 * of its class (so only such XML is written); the server's managers are then read again.
	 */
	private static void dealWithResource(HttpServletRequest req, HttpServletResponse resp, Env env, String cmd, String name)
			throws Exception {
		// Blank names, either separator and ".." are refused with 400 before any read or write.
		if (StringUtils.isBlank(name) || name.indexOf('/') >= 0 || name.indexOf('\\') >= 0 || name.indexOf("..") >= 0) {
			answerText(resp, HttpServletResponse.SC_BAD_REQUEST, Inter.getLocText("Env-Remote_Invalid_Name") + ": " + name);
			return;
		}
		if ("read_resource".equals(cmd)) {
			InputStream in = env.readResource(name);
			if (in == null) {
				answerText(resp, HttpServletResponse.SC_NOT_FOUND, name);
				return;
			}
			try {
				answerXML(resp, in.readAllBytes());
			} finally {
				in.close();
			}
			return;
		}
		// Only these managers' file names can be written, and the name must equal fileName()
		// exactly, case included.
		XMLFileManager[] managers = {FRContext.getConfigManager(), FRContext.getDatasourceManager(), FRContext.getPrivilegeManager(),
				FRContext.getScheduleManager(), FRContext.getCacheManager(), FRContext.getWidgetManager(),
				FRContext.getFaceManager(), FRContext.getFunctionManager()};
		for (int i = 0; i < managers.length; i++) {
			if (name.equals(managers[i].fileName())) {
				// A fresh instance of the manager's own class reads the body, so XML that class
				// cannot read throws before writeResource runs and nothing is written. Each
				// manager class needs a no-argument constructor that reflection can call, else
				// this is answered 500.
				XMLFileManager manager = managers[i].getClass().getDeclaredConstructor().newInstance();
				manager.readXMLFile(req.getInputStream());
				env.writeResource(manager, name);
				// This runs only after the write, so the managers are read again from the file
				// just written.
				FRContext.setCurrentEnv(env);
				answerText(resp, HttpServletResponse.SC_OK, "true");
				return;
			}
		}
		answerText(resp, HttpServletResponse.SC_NOT_FOUND, name);
	}

	private static void previewTableData(HttpServletRequest req, HttpServletResponse resp, Env env) throws Exception {
		// A one-element array, because the anonymous reader can only fill the contents of a
		// captured final variable.
		final TableData[] tableData = new TableData[1];
		final Map<String, Object> parameters = new HashMap<String, Object>();
		XMLableReader.createXMLableReader(req.getInputStream()).readXMLObject(new XMLReadable() {
			public void readXML(XMLableReader child) {
				if (child.isChildNode() && "TableData".equals(child.getTagName())) {
					tableData[0] = ReportXMLUtils.readXMLable(child, TableData.class);
				} else if (child.isChildNode() && "Parameters".equals(child.getTagName())) {
					Parameter[] read = Parameter.readParameters(child);
					for (int i = 0; i < read.length; i++) {
						// With two parameters of the same name the later value wins.
						parameters.put(read[i].getName(), read[i].getValue());
					}
				}
			}
		});
		// A body without a TableData child is answered 500 with this message.
		if (tableData[0] == null) {
			throw new Exception("No table data to preview");
		}
		String maxRows = req.getParameter("max_rows");
		// A blank max_rows passes -1. A value that is no integer throws NumberFormatException and
		// is answered 500.
		TableData preview = env.previewTableData(tableData[0], parameters, StringUtils.isBlank(maxRows) ? -1 : Integer.parseInt(maxRows.trim()));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLPrintWriter writer = XMLPrintWriter.create(out);
		ReportXMLUtils.writeXMLable(writer, "TableData", null, preview);
		writer.flush();
		answerXML(resp, out.toByteArray());
	}

	private static void answerParameters(HttpServletResponse resp, Parameter[] parameters) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLPrintWriter writer = XMLPrintWriter.create(out);
		writer.startTAG("Parameters");
		// A null array still gives an empty Parameters element, and null entries are skipped.
		for (int i = 0; parameters != null && i < parameters.length; i++) {
			if (parameters[i] != null) {
				parameters[i].writeXML(writer);
			}
		}
		writer.end();
		writer.flush();
		answerXML(resp, out.toByteArray());
	}

	private static byte[] templateBytes(ReportTemplate template) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TemplateIOUtils.writeTemplate(template, out);
		return out.toByteArray();
	}

	private static void answerXML(HttpServletResponse resp, byte[] bytes) throws IOException {
		answer(resp, HttpServletResponse.SC_OK, "text/xml; charset=UTF-8", bytes);
	}

	private static void answerText(HttpServletResponse resp, int status, String text) throws IOException {
		answer(resp, status, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private static void answer(HttpServletResponse resp, int status, String type, byte[] bytes) throws IOException {
		resp.setStatus(status);
		resp.setContentType(type);
		// Every answer is fully built in memory first, so its length is known before the body is
		// written.
		resp.setContentLength(bytes.length);
		OutputStream out = resp.getOutputStream();
		out.write(bytes);
		out.flush();
	}
}
