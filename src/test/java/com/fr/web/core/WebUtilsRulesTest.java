/*
 * Tests WebUtils: where request parameters are looked up, how the browser is told from the
 * user-agent, the CJK text encoding, and how a reportlet path becomes a template or a class. The
 * servlet request and session are dynamic proxies built by stand. Each answers from a map and
 * returns null for any call it does not know, so a test controls exactly which source holds each
 * value. The template test writes a real .cpt under the current env's folder and reads it back
 * through TemplateReportlet.
 */
package com.fr.web.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fr.base.CodeUtils;
import com.fr.base.FRContext;
import com.fr.report.DefaultCellElement;
import com.fr.report.ReportTemplate;
import com.fr.report.WorkSheet;
import com.fr.report.io.TemplateIOUtils;
import com.fr.test.TemporaryEnv;
import com.fr.web.Reportlet;
import com.fr.web.ReportletException;
import com.fr.web.ReportletRequest;
import com.fr.web.TemplateReportlet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Rule;
import org.junit.Test;

public class WebUtilsRulesTest {
	@Rule
	public TemporaryEnv env = new TemporaryEnv();

	// a reportlet named by its class
	public static class Hello extends Reportlet {
		public ReportTemplate createReport(ReportletRequest request) {
			WorkSheet sheet = new WorkSheet();
			sheet.addCellElement(new DefaultCellElement(0, 0, "hello"));
			return sheet;
		}
	}

	// answers "method:firstArgument" from the map
	private static <T> T stand(Class<T> type, Map<String, Object> answers) {
		// The key is the method name, plus a colon and the first argument when there are
		// arguments, so getSession() is keyed "getSession" and getAttribute("a") is keyed
		// "getAttribute:a". Any call without a key returns null, and arguments after the first are
		// ignored.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type},
				(proxy, method, args) -> answers.get(method.getName() + (args == null ? "" : ":" + args[0]))));
	}

	private static HttpServletRequest request(String agent) {
		Map<String, Object> request = new HashMap<>();
		// The names are spread so each lookup shows which source won: a is in the parameters,
		// attributes and session, b is in the attributes and session, and c is only in the
		// session.
		request.put("getSession",
				stand(HttpSession.class, Map.of("getAttribute:a", "s", "getAttribute:b", "s", "getAttribute:c", "s")));
		request.put("getParameter:a", "p");
		request.put("getAttribute:a", "r");
		request.put("getAttribute:b", "r");
		// The request knows only the encoded name and value, so the lookup of "地区" below is
		// expected to try the encoded name and decode what it finds.
		request.put("getParameter:" + CodeUtils.cjkEncode("地区"), CodeUtils.cjkEncode("上海"));
		request.put("getHeader:user-agent", agent);
		return stand(HttpServletRequest.class, request);
	}

	@Test
	public void parametersAreLookedUpInTheRequestThenItsAttributesThenTheSession() {
		HttpServletRequest req = request(null);
		// a is found as a parameter even though attributes and the session also hold it, so
		// parameters come first.
		assertEquals("p", WebUtils.getHTTPRequestParameter(req, "a"));
		assertEquals("r", WebUtils.getHTTPRequestParameter(req, "b"));
		assertEquals("s", WebUtils.getHTTPRequestParameter(req, "c"));
		assertNull(WebUtils.getHTTPRequestParameter(req, "d"));
		assertEquals("an encoded name and value", "上海", WebUtils.getHTTPRequestParameter(req, "地区"));
	}

	@Test
	public void browsersAreToldByTheUserAgent() {
		assertEquals(WebUtils.BROWSER_FIREFOX, WebUtils.getClientBrowser(request("Mozilla/5.0 Firefox/128.0")));
		// A Chrome agent that also names Safari is expected to count as Safari.
		assertEquals(WebUtils.BROWSER_SAFARI, WebUtils.getClientBrowser(request("Chrome/126.0 Safari/537.36")));
		assertEquals(WebUtils.BROWSER_IE_6, WebUtils.getClientBrowser(request("Mozilla/4.0 (compatible; MSIE 6.0)")));
		// Only MSIE 6.0 gives BROWSER_IE_6; a later MSIE and a missing header both fall to
		// BROWSER_IE_6M.
		assertEquals(WebUtils.BROWSER_IE_6M, WebUtils.getClientBrowser(request("(compatible; MSIE 8.0)")));
		assertEquals(WebUtils.BROWSER_IE_6M, WebUtils.getClientBrowser(request(null)));
	}

	@Test
	public void cjkTextRoundTrips() {
		String encoded = CodeUtils.cjkEncode("报表 [1]");
		// Literal brackets are escaped too, as [5b] and [5d], so they can't be read as encoded
		// codes; the space and the digit pass unchanged.
		assertEquals("[62a5][8868] [5b]1[5d]", encoded);
		assertEquals("报表 [1]", CodeUtils.cjkDecode(encoded));
		try {
			// Brackets holding something other than one hex code must raise
			// IllegalArgumentException; reaching the empty catch is the pass.
			CodeUtils.cjkDecode("[1,2]");
			fail("not an encoded text");
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void reportletPathsAreTemplatesOrClassNames() throws Exception {
		assertTrue(WebUtils.initReportletFromPath("a.cpt") instanceof TemplateReportlet);
		// A backslash path with no extension is still expected to be a template.
		assertTrue(WebUtils.initReportletFromPath("demo\\b") instanceof TemplateReportlet);
		// A class name gives an instance of that reportlet, run here with a null request, which
		// Hello ignores.
		assertEquals("hello", WebUtils.reportlet2ReportTemplate(Hello.class.getName(), null).getReport(0)
				.getCellElement(0, 0).getValue());
		refusal("no.such.Reportlet");
		// A class that doesn't exist and a class that isn't a Reportlet must both fail with a
		// ReportletException naming the path.
		refusal("java.lang.String");
	}

	@Test
	public void templateReportletReadsTheEnvsReportlets() throws Exception {
		File file = new File(FRContext.getCurrentEnv().getPath(), "reportlets/demo/a.cpt");
		file.getParentFile().mkdirs();
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new DefaultCellElement(0, 0, "saved"));
		try (OutputStream out = new FileOutputStream(file)) {
			TemplateIOUtils.writeTemplate(sheet, out);
		}
		// The leading slash is accepted: "/demo/a.cpt" finds the file saved as
		// reportlets/demo/a.cpt.
		assertEquals("saved", new TemplateReportlet("/demo/a.cpt").createReport(null).getReport(0)
				.getCellElement(0, 0).getValue());
		// A missing template still gives a ReportletException, and its cause's message must name
		// the path as well.
		assertTrue(refusal("demo/none.cpt").getCause().getMessage().contains("demo/none.cpt"));
		// A path that climbs out of reportlets with .. must be refused.
		refusal("../resources/a.cpt");
	}

	// the ReportletException, naming the path, that the path gives
	private static ReportletException refusal(String path) throws Exception {
		// Any exception other than ReportletException propagates and fails the test; no exception
		// at all reaches the AssertionError below.
		try {
			WebUtils.reportlet2ReportTemplate(path, null);
		} catch (ReportletException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(path));
			return e;
		}
		throw new AssertionError("no ReportletException for " + path);
	}
}
