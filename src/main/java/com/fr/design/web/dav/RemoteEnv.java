package com.fr.design.web.dav;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.XMLFileManager;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.dav.Env;
import com.fr.base.dav.FileNode;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;
import com.fr.data.TableData;
import com.fr.report.ReportTemplate;
import com.fr.report.io.TemplateIOUtils;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.parameter.Parameter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.logging.Level;

/**
 * An env on a report server reached over HTTP: the designer signs in with a user and a password
 * and then works on the server's env through it.
 * <p>
 * What it asks of the server at its address (the report servlet's URL), with the parameters in
 * the query string, URL-encoded as UTF-8:
 * <ul>
 * <li>{@code op=auth_login&fr_username=USER&fr_password=PASSWORD}: checks the user; answers 200
 * with the body "true" and a session cookie (Set-Cookie) when the user may sign in, otherwise a
 * body with the reason (or an error status).</li>
 * <li>{@code op=auth_logout}, with the session cookie: ends the session; answers 200.</li>
 * <li>{@code op=remote_design&cmd=COMMAND...}, with the session cookie, for every Env member: a
 * GET, or a POST of XML (text/xml) for what is sent (templates, managers' files, data sets), as
 * the server's RemoteDesignDispatcher describes. An answer other than 200 is thrown with its
 * message; 401 (no session, or it has ended) first signs in again through ReSignInDialog and
 * sends the request once more.</li>
 * </ul>
 * The cookies that the server sets are sent back with every later request until signOut.
 */
public class RemoteEnv implements Env {
	private static final String ENCODING = "UTF-8";

	private String path;
	private String user;
	private String password;
	private boolean remePass = false;
	private boolean signedIn = false;
	// the cookies the server set, by name
	private Map<String, String> cookies = new LinkedHashMap<String, String>();
	// the column names read on the server of each data set
	private Map<TableData, String[]> columnNames = Collections.synchronizedMap(new WeakHashMap<TableData, String[]>());

	/**
	 * @param url the address of the report server, such as http://localhost:8080/WebReport/ReportServer
	 */
	public RemoteEnv(String url) {
		this.path = url;
	}

	/**
	 * The address of the report server.
	 */
	public String getPath() {
		return path;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/** Whether the password is kept for the next sign-in. */
	public boolean isRemePass() {
		return remePass;
	}

	public void setRemePass(boolean remePass) {
		this.remePass = remePass;
	}

	/**
	 * Signs in with the user and the password and keeps the session cookie.
	 *
	 * @throws Exception with the server's message when the server refuses or can not be reached
	 */
	public void signIn() throws Exception {
		// Old cookies are dropped so no earlier session is sent with the sign-in, and signedIn
		// stays false unless it succeeds.
		cookies.clear();
		signedIn = false;
		// A null user or password is sent as an empty one.
		Response response = get("op=auth_login&fr_username=" + encode(user) + "&fr_password=" + encode(password));
		if (response.code != HttpURLConnection.HTTP_OK) {
			throw new Exception(response.describe());
		}
		String body = response.text().trim();
		if (!"true".equals(body)) {
			// A refused sign-in keeps no session cookie.
			cookies.clear();
			throw new Exception(body.length() > 0 ? body : Inter.getLocText("Env-Remote_Sign_In_Failed"));
		}
		signedIn = true;
	}

	/**
	 * Ends the session on the server; does nothing when not signed in. The session is forgotten
	 * here even when the server's answer is an error.
	 */
	public void signOut() throws Exception {
		if (!signedIn) {
			return;
		}
		Response response;
		try {
			// signedIn is reset even when the request itself fails.
			response = get("op=auth_logout");
		} finally {
			signedIn = false;
		}
		// Forgotten before the status is checked, so an error answer still ends the session here.
		cookies.clear();
		if (response.code != HttpURLConnection.HTTP_OK) {
			throw new Exception(response.describe());
		}
	}

	/**
	 * The settings file of that name from the server's resources, or null when the server has none.
	 */
	public InputStream readResource(String name) throws Exception {
		Response response = call("read_resource&name=" + encode(name), null);
		// 404 means the server has no such file; any other answer but 200 is thrown.
		if (response.code == HttpURLConnection.HTTP_NOT_FOUND) {
			return null;
		}
		return new ByteArrayInputStream(ok(response));
	}

	public void writeResource(XMLFileManager manager, String name) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The whole file is built in memory and posted as the body.
		manager.writeXMLFile(out);
		ok(call("write_resource&name=" + encode(name), out.toByteArray()));
	}

	/**
	 * Reads the data set on the server, its connections resolved through the server's settings.
	 */
	public TableData previewTableData(TableData tableData, Map parameters, int maxRows) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLPrintWriter writer = XMLPrintWriter.create(out);
		// The body is Preview, holding TableData and then, when there are parameters, a Parameters
		// element.
		writer.startTAG("Preview");
		ReportXMLUtils.writeXMLable(writer, "TableData", null, tableData);
		if (parameters != null) {
			writer.startTAG("Parameters");
			for (Iterator it = parameters.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				// Keys are written as their String.valueOf; values are written as they are.
				new Parameter(String.valueOf(entry.getKey()), entry.getValue()).writeXML(writer);
			}
			writer.end();
		}
		writer.end();
		// Flushed before the bytes are taken, so everything written is in them.
		writer.flush();
		byte[] answer = ok(call("preview_table_data&max_rows=" + maxRows, out.toByteArray()));
		TableData preview = ReportXMLUtils.readXMLable(XMLableReader.createXMLableReader(new ByteArrayInputStream(answer)), TableData.class);
		if (preview == null) {
			throw new Exception("The server's preview can not be read");
		}
		return preview;
	}

	/**
	 * Reads the data set's column names on the server and keeps them here.
	 */
	public void setTableColumnNames(TableData tableData) throws Exception {
		// With no parameters and max_rows=0; only the answer's column names are used.
		TableData read = previewTableData(tableData, null, 0);
		String[] names = new String[read.getColumnCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = read.getColumnName(i);
		}
		// Weak keys, so an entry goes once the data set is otherwise unreachable. The map is
		// synchronized for use from more than one thread.
		columnNames.put(tableData, names);
	}

	public String[] getTableColumnNames(TableData tableData) {
		if (!columnNames.containsKey(tableData)) {
			try {
				setTableColumnNames(tableData);
			} catch (Exception e) {
				FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
				// A failure stores an empty array, so the server is not asked again for that data
				// set.
				columnNames.put(tableData, new String[0]);
			}
		}
		return columnNames.get(tableData);
	}

	/**
	 * The parameters the server finds the data set asks for: the data set's own array when it
	 * names the same parameters, else the server's.
	 */
	public Parameter[] getTableDataParameters(TableData tableData) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLPrintWriter writer = XMLPrintWriter.create(out);
		ReportXMLUtils.writeXMLable(writer, "TableData", null, tableData);
		writer.flush();
		Parameter[] remote = readParameters(ok(call("table_data_parameters", out.toByteArray())));
		Parameter[] own = tableData.getParameters();
		// Names compared position by position: own [a, b] against the server's [a, b] returns own
		// with its values; [b, a] returns the server's.
		boolean same = own != null && own.length == remote.length;
		for (int i = 0; same && i < own.length; i++) {
			same = own[i] != null && ComparatorUtils.equals(own[i].getName(), remote[i].getName());
		}
		return same ? own : remote;
	}

	/**
	 * Reads the template at the path of the server's reportlets.
	 */
	public ReportTemplate readTemplate(String path) throws Exception {
		return TemplateIOUtils.readTemplate(new ByteArrayInputStream(ok(call("read_template&path=" + encode(path), null))));
	}

	/**
	 * Writes the template at the path of the server's reportlets.
	 */
	public void writeTemplate(ReportTemplate template, String path) throws Exception {
		ok(call("write_template&path=" + encode(path), templateBytes(template)));
	}

	/**
	 * The folders and files at the path of the server's env (the server lists only its
	 * reportlets, and with privileges only what the user may design).
	 */
	public FileNode[] listFile(String path) throws Exception {
		final List<FileNode> nodes = new ArrayList<FileNode>();
		byte[] answer = ok(call("list_file&path=" + encode(path), null));
		XMLableReader.createXMLableReader(new ByteArrayInputStream(answer)).readXMLObject(new XMLReadable() {
			public void readXML(XMLableReader child) {
				// Only FileNode children are read. dir counts as true only for "true" in any case;
				// missing, it is false.
				if (child.isChildNode() && "FileNode".equals(child.getTagName())) {
					nodes.add(new FileNode(child.getAttr("path"), Boolean.valueOf(child.getAttr("dir")).booleanValue()));
				}
			}
		});
		return nodes.toArray(new FileNode[nodes.size()]);
	}

	/**
	 * The template's own report parameters, as the server reads them.
	 */
	public Parameter[] getTemplateParameters(ReportTemplate template) throws Exception {
		return readParameters(ok(call("template_parameters", templateBytes(template))));
	}

	/**
	 * Signs in again after the server answered that the session has ended: asks the user with
	 * ReSignInDialog; true when signed in.
	 */
	protected boolean signInAgain() throws Exception {
		return ReSignInDialog.signInAgain(this);
	}

	public String toString() {
		return path;
	}

	private static String encode(String s) throws UnsupportedEncodingException {
		return URLEncoder.encode(s == null ? "" : s, ENCODING);
	}

	private static byte[] templateBytes(ReportTemplate template) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TemplateIOUtils.writeTemplate(template, out);
		return out.toByteArray();
	}

	private static Parameter[] readParameters(byte[] xml) throws Exception {
		return Parameter.readParameters(XMLableReader.createXMLableReader(new ByteArrayInputStream(xml)));
	}

	/**
	 * Sends the remote design command (with its parameters) and the body (a GET without one);
	 * when the server answers 401 (no session), signs in again and sends it once more.
	 *
	 * @throws Exception with the server's message when signing in again is given up
	 */
	private Response call(String command, byte[] body) throws Exception {
		// The command carries its own parameters: "read_template&path=x" becomes
		// "op=remote_design&cmd=read_template&path=x".
		String query = "op=remote_design&cmd=" + command;
		Response response = request(query, body);
		// Retried once only; a second 401 is returned as it is, for ok to throw.
		if (response.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
			// When signing in again is given up, the first answer's message is thrown.
			if (!signInAgain()) {
				throw new Exception(response.describe());
			}
			response = request(query, body);
		}
		return response;
	}

	/**
	 * The body of a 200 answer.
	 *
	 * @throws Exception with the server's message for any other answer
	 */
	private static byte[] ok(Response response) throws Exception {
		if (response.code != HttpURLConnection.HTTP_OK) {
			throw new Exception(response.describe());
		}
		return response.body;
	}

	private Response get(String query) throws IOException {
		return request(query, null);
	}

	/**
	 * Sends the query to the server, a GET or with a body a POST of XML, with the cookies, and
	 * keeps the cookies it sets.
	 */
	private Response request(String query, byte[] body) throws IOException {
		// The query is joined with "&" when the address already has one:
		// "...ReportServer?a=1&op=...".
		String url = path + (path.indexOf('?') < 0 ? "?" : "&") + query;
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod(body == null ? "GET" : "POST");
			// A redirect, to a sign-in page for one, comes back as an answer other than 200
			// instead of being followed.
			connection.setInstanceFollowRedirects(false);
			if (!cookies.isEmpty()) {
				// Cookies are joined as "a=1; b=2".
				StringBuffer sb = new StringBuffer();
				for (Map.Entry<String, String> entry : cookies.entrySet()) {
					if (sb.length() > 0) {
						sb.append("; ");
					}
					sb.append(entry.getKey()).append('=').append(entry.getValue());
				}
				connection.setRequestProperty("Cookie", sb.toString());
			}
			if (body != null) {
				// not a form, so that the server leaves the body to the command; not streamed, since
				// a streamed request's 401 answer comes without its body
				connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
				// The body is written in full before the status is asked for.
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			Response response = new Response();
			response.code = connection.getResponseCode();
			response.message = connection.getResponseMessage();
			// Cookies are kept from every answer, errors included.
			keepCookies(connection);
			// The error stream for 400 and above; when there is none, the body is empty.
			InputStream in = response.code >= 400 ? connection.getErrorStream() : connection.getInputStream();
			response.body = in == null ? new byte[0] : readAll(in);
			return response;
		} finally {
			// Disconnected whatever happens, after the body has been read.
			connection.disconnect();
		}
	}

	/**
	 * Keeps the name and value of each Set-Cookie header; the cookie's attributes are not used.
	 */
	private void keepCookies(HttpURLConnection connection) {
		for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
			// The null key is the status line.
			if (header.getKey() == null || !"Set-Cookie".equalsIgnoreCase(header.getKey())) {
				continue;
			}
			for (int i = 0; i < header.getValue().size(); i++) {
				String cookie = header.getValue().get(i);
				// Everything after the first ';' is dropped: "sid=abc; Path=/" keeps sid = abc.
				int end = cookie.indexOf(';');
				String pair = end < 0 ? cookie : cookie.substring(0, end);
				int eq = pair.indexOf('=');
				// A pair with no name is skipped. A later cookie of the same name replaces the
				// earlier one, and the value may be empty.
				if (eq > 0) {
					cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
				}
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at the end; the buffer is never empty, so 0 does not occur.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			// Closed even when reading fails.
			in.close();
		}
	}

	/**
	 * The status and the body of an answer.
	 */
	private static class Response {
		int code;
		String message;
		byte[] body;

		String text() {
			// Always decoded as UTF-8, whatever charset the answer names.
			return new String(body, StandardCharsets.UTF_8);
		}

		/**
		 * The body when it says something, else the status line.
		 */
		String describe() {
			String text = text().trim();
			// An empty body gives the status line, e.g. "HTTP 500 Internal Server Error".
			return text.length() > 0 ? text : "HTTP " + code + (message == null ? "" : " " + message);
		}
	}
}
