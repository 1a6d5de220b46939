package com.fr.design.web.dav;

import com.fr.base.Inter;
import com.fr.base.XMLFileManager;
import com.fr.base.dav.Env;
import com.fr.base.dav.FileNode;
import com.fr.base.dav.LocalEnv;
import com.fr.data.TableData;
import com.fr.data.core.DataUtils;
import com.fr.report.ReportTemplate;
import com.fr.report.parameter.Parameter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An env on a report server reached over HTTP: the designer signs in with a user and a password
 * and then reads the server's settings files through it.
 * <p>
 * What it asks of the server at its address (the report servlet's URL), all by HTTP GET with the
 * parameters in the query string, URL-encoded as UTF-8:
 * <ul>
 * <li>{@code op=auth_login&fr_username=USER&fr_password=PASSWORD}: checks the user; answers 200
 * with the body "true" and a session cookie (Set-Cookie) when the user may sign in, otherwise a
 * body with the reason (or an error status).</li>
 * <li>{@code op=auth_logout}, with the session cookie: ends the session; answers 200.</li>
 * <li>{@code op=remote_design&cmd=read_resource&name=NAME}, with the session cookie: answers 200
 * with the bytes of the settings file NAME of the server's resources folder, or 404 when there is
 * no such file.</li>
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
		cookies.clear();
		signedIn = false;
		Response response = get("op=auth_login&fr_username=" + encode(user) + "&fr_password=" + encode(password));
		if (response.code != HttpURLConnection.HTTP_OK) {
			throw new Exception(response.describe());
		}
		String body = response.text().trim();
		if (!"true".equals(body)) {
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
			response = get("op=auth_logout");
		} finally {
			signedIn = false;
		}
		cookies.clear();
		if (response.code != HttpURLConnection.HTTP_OK) {
			throw new Exception(response.describe());
		}
	}

	/**
	 * The settings file of that name from the server's resources, or null when the server has none.
	 */
	public InputStream readResource(String name) throws Exception {
		Response response = get("op=remote_design&cmd=read_resource&name=" + encode(name));
		if (response.code == HttpURLConnection.HTTP_NOT_FOUND) {
			return null;
		}
		if (response.code != HttpURLConnection.HTTP_OK) {
			throw new Exception(response.describe());
		}
		return new ByteArrayInputStream(response.body);
	}

	/**
	 * Not done yet: the remote design issue brings writing a settings file to the server.
	 */
	public void writeResource(XMLFileManager manager, String name) throws Exception {
		throw new Exception(Inter.getLocText("Env-Remote_Write_Not_Supported"));
	}

	/**
	 * Reads the data set here, its connections resolved through the server's settings.
	 */
	public TableData previewTableData(TableData tableData, Map parameters, int maxRows) throws Exception {
		return DataUtils.previewTableData(tableData, parameters, maxRows);
	}

	public void setTableColumnNames(TableData tableData) throws Exception {
		DataUtils.keepColumnNames(tableData);
	}

	public String[] getTableColumnNames(TableData tableData) {
		return DataUtils.getColumnNames(tableData);
	}

	/**
	 * Asks the data set here, as previewTableData reads it here.
	 */
	public Parameter[] getTableDataParameters(TableData tableData) throws Exception {
		return tableData.getParameters();
	}

	/**
	 * Not done yet: the remote design issue brings reading a template from the server.
	 */
	public ReportTemplate readTemplate(String path) throws Exception {
		throw new Exception(Inter.getLocText("Env-Remote_Template_Not_Available"));
	}

	/**
	 * Not done yet: the remote design issue brings listing the server's files.
	 */
	public FileNode[] listFile(String path) throws Exception {
		throw new Exception(Inter.getLocText("Env-Remote_Files_Not_Available"));
	}

	/**
	 * The template's own report parameters, read here as for a local env.
	 */
	public Parameter[] getTemplateParameters(ReportTemplate template) throws Exception {
		return LocalEnv.templateParameters(template);
	}

	public String toString() {
		return path;
	}

	private static String encode(String s) throws UnsupportedEncodingException {
		return URLEncoder.encode(s == null ? "" : s, ENCODING);
	}

	/**
	 * Sends a GET with the query to the server, with the cookies, and keeps the cookies it sets.
	 */
	private Response get(String query) throws IOException {
		String url = path + (path.indexOf('?') < 0 ? "?" : "&") + query;
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("GET");
			connection.setInstanceFollowRedirects(false);
			if (!cookies.isEmpty()) {
				StringBuffer sb = new StringBuffer();
				for (Map.Entry<String, String> entry : cookies.entrySet()) {
					if (sb.length() > 0) {
						sb.append("; ");
					}
					sb.append(entry.getKey()).append('=').append(entry.getValue());
				}
				connection.setRequestProperty("Cookie", sb.toString());
			}
			Response response = new Response();
			response.code = connection.getResponseCode();
			response.message = connection.getResponseMessage();
			keepCookies(connection);
			InputStream in = response.code >= 400 ? connection.getErrorStream() : connection.getInputStream();
			response.body = in == null ? new byte[0] : readAll(in);
			return response;
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Keeps the name and value of each Set-Cookie header; the cookie's attributes are not used.
	 */
	private void keepCookies(HttpURLConnection connection) {
		for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
			if (header.getKey() == null || !"Set-Cookie".equalsIgnoreCase(header.getKey())) {
				continue;
			}
			for (int i = 0; i < header.getValue().size(); i++) {
				String cookie = header.getValue().get(i);
				int end = cookie.indexOf(';');
				String pair = end < 0 ? cookie : cookie.substring(0, end);
				int eq = pair.indexOf('=');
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
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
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
			return new String(body, StandardCharsets.UTF_8);
		}

		/**
		 * The body when it says something, else the status line.
		 */
		String describe() {
			String text = text().trim();
			return text.length() > 0 ? text : "HTTP " + code + (message == null ? "" : " " + message);
		}
	}
}
