package com.fr.web.core;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.StringUtils;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.privilege.constants.PrivilegeConstants;
import com.fr.privilege.user.embed.Person;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The logins of the report server: op=auth_login checks fr_username and fr_password against the
 * privilege settings' providers and keeps the user in the session (the attributes fr_username and
 * fr_authority, the role names joined by ","), op=auth_logout ends the session, and the default
 * login form.
 */
public class LoginDispatcher {

	private LoginDispatcher() {
	}

	/**
	 * op=auth_login: on success, a redirect to the reportlet the login form carried, or else 200
	 * text/plain "true"; on refusal 200 text/plain with the reason. The session gets a new ID on
	 * success.
	 */
	public static void dealWithLogin(HttpServletRequest req, HttpServletResponse resp) throws Exception {
		String username = req.getParameter(PrivilegeConstants.FR_USERNAME);
		String password = req.getParameter(PrivilegeConstants.FR_PASSWORD);
		// A blank user name never reaches the privilege manager. The name is trimmed and a missing
		// password is passed as "".
		Person person = StringUtils.isBlank(username) ? null
				: FRContext.getPrivilegeManager().authenticate(username.trim(), password == null ? "" : password);
		// A refused login still answers 200; the client reads the text rather than the status.
		if (person == null) {
			answerText(resp, Inter.getLocText("Privilege-Login_Refused"));
			return;
		}
		// changeSessionId needs an existing session, so one is created first.
		HttpSession session = req.getSession(true);
		// The session ID that carries the logged-in user is never one that was handed out before
		// the login.
		req.changeSessionId();
		StringBuffer roles = new StringBuffer();
		// Role names are joined by ","; a role name containing a comma would come back split in
		// two from getSessionRoles.
		for (int i = 0; i < person.getRoleNameCount(); i++) {
			roles.append(i == 0 ? "" : ",").append(person.getRoleName(i));
		}
		// The name stored is the one the privilege manager returned, not the text that was typed.
		session.setAttribute(PrivilegeConstants.FR_USERNAME, person.getName());
		session.setAttribute(PrivilegeConstants.FR_AUTHORITY, roles.toString());
		String reportlet = req.getParameter("reportlet");
		if (StringUtils.isBlank(reportlet)) {
			answerText(resp, "true");
		} else {
			// The reportlet is URL-encoded, so its "&" or "=" cannot add further parameters to the
			// redirect.
			resp.sendRedirect(req.getRequestURI() + "?reportlet=" + URLEncoder.encode(reportlet, "UTF-8"));
		}
	}

	/**
	 * op=auth_logout: ends the session; answers 200 text/plain "true".
	 */
	public static void dealWithLogout(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		// getSession(false) does not create a session just to end it; logging out without a
		// session still answers "true".
		HttpSession session = req.getSession(false);
		if (session != null) {
			session.invalidate();
		}
		answerText(resp, "true");
	}

	/**
	 * The user name of the session's login, or null.
	 */
	public static String getSessionUser(HttpServletRequest req) {
		// Does not create a session for a request that has none.
		HttpSession session = req.getSession(false);
		Object user = session == null ? null : session.getAttribute(PrivilegeConstants.FR_USERNAME);
		return user == null ? null : user.toString();
	}

	/**
	 * The role names of the session's login (its fr_authority split at ","); none without one.
	 */
	public static String[] getSessionRoles(HttpServletRequest req) {
		HttpSession session = req.getSession(false);
		Object roles = session == null ? null : session.getAttribute(PrivilegeConstants.FR_AUTHORITY);
		// An empty fr_authority gives one empty role name, not none.
		return roles == null ? new String[0] : roles.toString().split(",");
	}

	/**
	 * The default login form: user name and password posted to op=auth_login with the reportlet
	 * the user asked for, so that a right login leads to it.
	 */
	public static void answerLoginForm(HttpServletRequest req, HttpServletResponse resp, String reportlet)
			throws IOException {
		String title = XMLPrintWriter.escape(Inter.getLocText("Sign_In"), false);
		StringBuffer html = new StringBuffer("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>")
				.append(title).append("</title></head>\n<body>\n<h2>").append(title).append("</h2>\n")
				.append("<form method=\"post\" action=\"").append(XMLPrintWriter.escape(req.getRequestURI(), true)).append("\">\n")
				.append("<input type=\"hidden\" name=\"op\" value=\"auth_login\">\n");
		if (!StringUtils.isBlank(reportlet)) {
			html.append("<input type=\"hidden\" name=\"reportlet\" value=\"").append(XMLPrintWriter.escape(reportlet, true)).append("\">\n");
		}
		html.append("<p>").append(XMLPrintWriter.escape(Inter.getLocText("Username"), false))
				.append(": <input type=\"text\" name=\"").append(PrivilegeConstants.FR_USERNAME).append("\"></p>\n")
				.append("<p>").append(XMLPrintWriter.escape(Inter.getLocText("Password"), false))
				.append(": <input type=\"password\" name=\"").append(PrivilegeConstants.FR_PASSWORD).append("\"></p>\n")
				.append("<p><input type=\"submit\" value=\"").append(title).append("\"></p>\n</form>\n</body></html>\n");
		resp.setContentType("text/html; charset=UTF-8");
		// The form states UTF-8 in both its content type and its meta tag, and the writer uses
		// UTF-8 to match.
		PrintWriter writer = WebUtils.createPrintWriter(resp, "UTF-8");
		writer.print(html);
		writer.flush();
		writer.close();
	}

	private static void answerText(HttpServletResponse resp, String text) throws IOException {
		resp.setContentType("text/plain; charset=UTF-8");
		PrintWriter writer = WebUtils.createPrintWriter(resp, "UTF-8");
		writer.print(text);
		writer.flush();
		writer.close();
	}
}
