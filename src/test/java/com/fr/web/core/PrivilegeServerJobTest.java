/*
 * Runs the report servlet in an embedded Jetty server over a temporary env with privileges
 * enabled, and checks login, per-reportlet access and the configured login page. Setup writes
 * three one-cell templates and registers the manager with the embedded and database providers from
 * PrivilegeRulesTest. It grants clerk /sales.cpt and installs a process-wide cookie manager, so
 * the session cookie set by a login goes out with every later request. get keeps the last
 * connection in a field, so tests read its status and headers after the call.
 */
package com.fr.web.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fr.base.FRContext;
import com.fr.privilege.PrivilegeRulesTest;
import com.fr.privilege.allocation.FileFrag;
import com.fr.privilege.manager.PrivilegeManager;
import com.fr.privilege.providers.ldap.LDAPAuthenticationProvider;
import com.fr.privilege.ui.DefaultLoginoutUI;
import com.fr.privilege.user.services.LDAPUserService;
import com.fr.report.DefaultCellElement;
import com.fr.report.WorkSheet;
import com.fr.report.io.TemplateIOUtils;
import com.fr.test.TemporaryEnv;
import com.fr.web.ReportServlet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;

/**
 * The report servlet with privileges enabled, asked as a browser (keeping its cookies) asks it.
 */
public class PrivilegeServerJobTest {
	@Rule
	public TemporaryEnv env = new TemporaryEnv();

	private Server server;
	private String servletURL;
	private HttpURLConnection connection;
	/**
	 * The same object is handed to FRContext; tests change its login UI and providers while the
	 * server runs, and later requests are expected to see the change.
	 */
	private PrivilegeManager manager = new PrivilegeManager();

	@Before
	public void startServer() throws Exception {
		// FileOutputStream does not create parent folders, so reportlets must exist before the
		// templates are written.
		new File(FRContext.getCurrentEnv().getPath(), "reportlets").mkdirs();
		for (String name : new String[] {"sales.cpt", "orders.cpt", "login.cpt"}) {
			WorkSheet sheet = new WorkSheet();
			sheet.addCellElement(new DefaultCellElement(0, 0, "Cell of " + name));
			OutputStream out = new FileOutputStream(new File(FRContext.getCurrentEnv().getPath(), "reportlets/" + name));
			TemplateIOUtils.writeTemplate(sheet, out);
			out.close();
		}
		manager.setEnable(true);
		manager.addAuthenticationProvider(PrivilegeRulesTest.embedded());
		// System.nanoTime makes the name differ on every setup.
		manager.addAuthenticationProvider(PrivilegeRulesTest.dao("server" + System.nanoTime()));
		PrivilegeRulesTest.grant(manager, "clerk", new FileFrag[] {new FileFrag("/sales.cpt", false)}, null);
		FRContext.setPrivilegeManager(manager);
		// With no cookie handler HttpURLConnection keeps no cookies, and each request would arrive
		// not logged in. stopServer clears it so it does not outlive the test.
		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));

		// Port 0 lets the system pick a free port, read back from the connector to build the URL.
		server = new Server(0);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setContextPath("/WebReport");
		context.addServlet(ReportServlet.class, "/ReportServer");
		server.setHandler(context);
		server.start();
		servletURL = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/WebReport/ReportServer?";
	}

	@After
	public void stopServer() throws Exception {
		CookieHandler.setDefault(null);
		server.stop();
	}

	private String get(String query, boolean follow) throws Exception {
		connection = (HttpURLConnection) new URL(servletURL + query).openConnection();
		connection.setInstanceFollowRedirects(follow);
		// getInputStream throws for status 400 and above, so error bodies come from the error
		// stream. That stream can be null when there is no body, giving "".
		InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
		return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void anEmbeddedUserLogsInAndSeesOnlyTheGrantedReportlets() throws Exception {
		// Not logged in yet, the answer is a page carrying the requested reportlet in a hidden
		// field rather than the report.
		assertTrue(get("reportlet=sales.cpt", true).contains("<input type=\"hidden\" name=\"reportlet\" value=\"sales.cpt\">"));
		assertFalse(get("op=auth_login&fr_username=ann&fr_password=bad", true).contains("true"));
		assertTrue(get("op=auth_login&fr_username=ann&fr_password=pw&reportlet=sales.cpt", true).contains("Cell of sales.cpt"));
		get("reportlet=orders.cpt", true);
		// orders.cpt was never granted, so the logged-in user is refused with 403.
		assertEquals(403, connection.getResponseCode());
		get("op=auth_logout", true);

		// With this login UI a refused request is answered with the login.cpt template itself.
		manager.setLoginoutUI(new DefaultLoginoutUI(1, "login.cpt"));
		assertTrue(get("reportlet=orders.cpt", true).contains("Cell of login.cpt"));
		manager.setLoginoutUI(new DefaultLoginoutUI(2, "http://sso.example.com/login"));
		get("reportlet=orders.cpt", false);
		// Redirects are not followed here, so the 302 and its Location header are seen instead of
		// the target.
		assertEquals(302, connection.getResponseCode());
		assertEquals("http://sso.example.com/login", connection.getHeaderField("Location"));
	}

	@Test
	public void databaseAndLdapUsersLogIn() throws Exception {
		// A successful login answers exactly true, unlike the refused one in the first test.
		assertEquals("true", get("op=auth_login&fr_username=bob&fr_password=b1", true));
		assertTrue(get("reportlet=sales.cpt", true).contains("Cell of sales.cpt"));

		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		config.addAdditionalBindCredentials("cn=admin", "adminpw");
		InMemoryDirectoryServer directory = new InMemoryDirectoryServer(config);
		directory.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
		directory.add("dn: uid=lee,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: lee", "cn: Lee", "sn: Lee", "userPassword: secret");
		// lee belongs to two groups, one through member and one through uniqueMember, which is why
		// two authorities and two role names are expected below.
		directory.add("dn: cn=clerk,dc=example,dc=com", "objectClass: groupOfNames", "cn: clerk", "member: uid=lee,dc=example,dc=com");
		directory.add("dn: cn=boss,dc=example,dc=com", "objectClass: groupOfUniqueNames", "cn: boss", "uniqueMember: uid=lee,dc=example,dc=com");
		directory.startListening();
		try {
			LDAPAuthenticationProvider ldap = new LDAPAuthenticationProvider();
			LDAPUserService service = ldap.getUserService();
			service.setUrl("ldap://localhost:" + directory.getListenPort());
			service.setSearchBase("dc=example,dc=com");
			service.setSystemUsername("cn=admin");
			service.setSystemPassword("adminpw");
			manager.addAuthenticationProvider(ldap);
			assertEquals("true", get("op=auth_login&fr_username=lee&fr_password=secret", true));
			assertTrue(get("reportlet=sales.cpt", true).contains("Cell of sales.cpt"));
			assertEquals(2, service.listAuthoritiesDirectly().length);
			assertEquals(2, manager.authenticate("lee", "secret").getRoleNameCount());
		} finally {
			// In finally, so the directory server stops even when an assertion fails.
			directory.shutDown(true);
		}
	}
}
