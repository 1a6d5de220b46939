/*
 * Renders a FaceNode tree as HTML by mutual recursion. appendChildren wraps each child in a list
 * item, and appendNode picks the markup by the definition's type, calling back into appendChildren
 * for folders. Link targets are built from URL-encoded pieces made by query and encode, and
 * appendLink escapes them as text. All methods are static and write into the one StringBuffer
 * passed down, so no state outlives a call.
 */
package com.fr.web.face;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.report.parameter.Parameter;
import com.fr.web.ScheduleReportlet;
import com.fr.web.schedule.ReportletInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The report server's start page as HTML: the face tree as nested lists, a folder as its name
 * over its children (open when its show flag is set), the other nodes as links. The links to
 * reportlets are relative to the servlet (they start with "?").
 */
public class FaceHTML {

	private FaceHTML() {
	}

	/**
	 * The root's children as a &lt;ul&gt; list.
	 */
	public static String toHTML(FaceNode root) {
		StringBuffer html = new StringBuffer();
		// Starting at the children means the root's own definition, usually null, is never
		// rendered.
		appendChildren(html, root);
		return html.toString();
	}

	private static void appendChildren(StringBuffer html, FaceNode node) {
		html.append("<ul>\n");
		for (int i = 0; i < node.getChildCount(); i++) {
			html.append("<li>");
			appendNode(html, node.getChild(i));
			html.append("</li>\n");
		}
		html.append("</ul>\n");
	}

	private static void appendNode(StringBuffer html, FaceNode node) {
		NodeDef def = node.getNodeDef();
		// A missing definition or name renders as empty text instead of failing.
		String name = def == null || def.getName() == null ? "" : def.getName();
		if (def instanceof FolderDef) {
			// The show flag becomes the open attribute, so the browser folds the folder without
			// script.
			html.append(((FolderDef) def).isShow() ? "<details open>" : "<details>").append("<summary>")
					.append(XMLPrintWriter.escape(name, false)).append("</summary>\n");
			appendChildren(html, node);
			html.append("</details>");
			return;
		}
		if (def instanceof WebURLDef) {
			String url = ((WebURLDef) def).getURL() == null ? "" : ((WebURLDef) def).getURL();
			String query = query(((WebURLDef) def).getParameters());
			// query always starts with '&', which substring(1) drops, and the separator depends on
			// whether the address already has a query. Example: "a.jsp" with y=2 gives
			// "a.jsp?y=2", and "a.jsp?x=1" gives "a.jsp?x=1&y=2".
			appendLink(html, query.length() == 0 ? url : url + (url.indexOf('?') < 0 ? "?" : "&") + query.substring(1), name);
		} else if (def instanceof ViewReportletDef) {
			ViewReportletDef view = (ViewReportletDef) def;
			html.append(XMLPrintWriter.escape(name, false)).append("<ul>\n");
			for (int i = 0; i < view.getReportletInfoCount(); i++) {
				ReportletInfo info = view.getReportletInfo(i);
				html.append("<li>");
				// The reportlet's parameters follow its encoded path directly, since query(info)
				// begins with '&'. Example: path "a/b.cpt" with n=1 gives
				// "?reportlet=a%2Fb.cpt&n=1".
				appendLink(html, "?reportlet=" + encode(info.getReportletPath()) + query(info), info.getReportletPath());
				html.append("</li>\n");
			}
			html.append("</ul>");
		} else if (def instanceof WriteReportletDef && ((WriteReportletDef) def).getReportletInfo() != null) {
			ReportletInfo info = ((WriteReportletDef) def).getReportletInfo();
			appendLink(html, "?op=write&reportlet=" + encode(info.getReportletPath()) + query(info), name);
		} else if (def instanceof SchedulerNodeDef) {
			appendLink(html, "?reportlet=schedule&" + ScheduleReportlet.TASK_NAME + "="
					+ encode(((SchedulerNodeDef) def).getTaskName()), name);
		} else {
			html.append(XMLPrintWriter.escape(name, false));
		}
	}

	private static void appendLink(StringBuffer html, String href, String text) {
		// The href is escaped only after its query is fully assembled, so the separators pass
		// through the escape as well.
		html.append("<a href=\"").append(XMLPrintWriter.escape(href, true)).append("\">")
				.append(XMLPrintWriter.escape(text == null ? "" : text, false)).append("</a>");
	}

	private static String query(ReportletInfo info) {
		// Copies the info's list into an array so that both sources share one query builder.
		Parameter[] parameters = new Parameter[info.getParameterCount()];
		for (int i = 0; i < parameters.length; i++) {
			parameters[i] = info.getParameter(i);
		}
		return query(parameters);
	}

	/**
	 * "&amp;name=value" for each parameter (none for null), URL-encoded.
	 */
	private static String query(Parameter[] parameters) {
		StringBuffer query = new StringBuffer();
		for (int i = 0; parameters != null && i < parameters.length; i++) {
			// Null entries and nameless parameters are skipped. A null value still writes "name=".
			if (parameters[i] != null && parameters[i].getName() != null) {
				query.append('&').append(encode(parameters[i].getName())).append('=')
						.append(encode(parameters[i].getValue() == null ? null : parameters[i].getValue().toString()));
			}
		}
		return query.toString();
	}

	private static String encode(String text) {
		try {
			// Null becomes "", so a missing value never fails. URLEncoder turns a space into '+'.
			return text == null ? "" : URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always there
			throw new IllegalStateException(e);
		}
	}
}
