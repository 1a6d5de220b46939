/*
 * Drives the designer's RemoteEnv against the report servlet in an embedded Jetty server and
 * checks the results in the server-side env directly. Setup writes sales.cpt and secret/plan.cpt
 * and registers a manager with the embedded provider and a design grant for clerk on /sales.cpt.
 * It also builds a RemoteEnv whose signInAgain counts its calls and signs in only when
 * reSignInSucceeds is set. Server and client share one process, so serverTemplate reads straight
 * from FRContext's env to see what RemoteEnv really wrote. setEnable is called only in the second
 * test, and the first sees both entries.
 */
package com.fr.web.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.dav.FileNode;
import com.fr.base.file.DatasourceManager;
import com.fr.data.TableData;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabaseConnection;
import com.fr.design.web.dav.RemoteEnv;
import com.fr.privilege.PrivilegeRulesTest;
import com.fr.privilege.allocation.Allocation;
import com.fr.privilege.allocation.FileFrag;
import com.fr.privilege.authority.Authority;
import com.fr.privilege.authority.AuthorityAllocation;
import com.fr.privilege.manager.PrivilegeManager;
import com.fr.report.DefaultCellElement;
import com.fr.report.ReportTemplate;
import com.fr.report.WorkSheet;
import com.fr.test.TemporaryEnv;
import com.fr.web.ReportServlet;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/**
 * The designer's RemoteEnv working on the report servlet's env in Jetty.
 */
public class RemoteDesignJobTest {
	@Rule
	public TemporaryEnv env = new TemporaryEnv();

	private Server server;
	private PrivilegeManager manager = new PrivilegeManager();
	/**
	 * How often RemoteEnv asked to sign in again; tests compare it with the number of refused or
	 * retried calls.
	 */
	private int reSignIns;
	/**
	 * When false, signInAgain refuses and the call that triggered it fails. When true, it signs in
	 * before reporting success, so a retry finds a live session.
	 */
	private boolean reSignInSucceeds;
	private RemoteEnv remote;

	@Before
	public void startServer() throws Exception {
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new DefaultCellElement(0, 0, "Sales"));
		// Paths are relative to reportlets, as listFile later shows reportlets/sales.cpt.
		FRContext.getCurrentEnv().writeTemplate(sheet, "sales.cpt");
		FRContext.getCurrentEnv().writeTemplate(sheet, "secret/plan.cpt");
		manager.addAuthenticationProvider(PrivilegeRulesTest.embedded());
		AuthorityAllocation grant = new AuthorityAllocation();
		grant.setAuthority(new Authority("clerk"));
		grant.setAllocation(new Allocation());
		// A design grant, which limits what RemoteEnv may list, read and write once the manager is
		// enabled.
		grant.getAllocation().addDesign(new FileFrag[] {new FileFrag("/sales.cpt", false)});
		manager.addAuthorityAllocation(grant);
		FRContext.setPrivilegeManager(manager);

		server = new Server(0);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setContextPath("/WebReport");
		context.addServlet(ReportServlet.class, "/ReportServer");
		server.setHandler(context);
		server.start();
		remote = new RemoteEnv("http://localhost:" + connector().getLocalPort() + "/WebReport/ReportServer") {
			protected boolean signInAgain() throws Exception {
				reSignIns++;
				if (reSignInSucceeds) {
					signIn();
				}
				return reSignInSucceeds;
			}
		};
	}

	private ServerConnector connector() {
		return (ServerConnector) server.getConnectors()[0];
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	/**
	 * fail throws an AssertionError, which is not an Exception, so it escapes the catch and fails
	 * the test. A thrown Exception passes only if its message starts with the given text.
	 */
	private static void assertRefused(String message, Callable<?> call) {
		try {
			call.call();
			fail("not refused: " + message);
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith(message));
		}
	}

	private ReportTemplate serverTemplate(String path) throws Exception {
		return FRContext.getCurrentEnv().readTemplate(path);
	}

	@Test
	public void aSignedInDesignerWorksOnTheServersReportletsAndSettings() throws Exception {
		remote.setUser("ann");
		remote.setPassword("bad");
		assertRefused(Inter.getLocText("Privilege-Login_Refused"), () -> {
			remote.signIn();
			return null;
		});
		// A blank user name is refused even with the right password.
		remote.setUser(" ");
		remote.setPassword("pw");
		assertRefused(Inter.getLocText("Privilege-Login_Refused"), () -> {
			remote.signIn();
			return null;
		});
		remote.setUser("ann");
		remote.signIn();

		// The folder secret is listed before the file sales.cpt.
		FileNode[] files = remote.listFile("reportlets");
		assertEquals(2, files.length);
		assertEquals("reportlets/secret", files[0].getEnvPath());
		assertTrue(files[0].isDirectory());
		assertEquals("reportlets/sales.cpt", files[1].getEnvPath());
		WorkSheet sales = (WorkSheet) remote.readTemplate("sales.cpt");
		assertEquals("Sales", sales.getCellElement(0, 0).getValue());
		sales.addCellElement(new DefaultCellElement(1, 0, "changed"));
		remote.writeTemplate(sales, "sales.cpt");
		assertEquals("changed", ((WorkSheet) serverTemplate("sales.cpt")).getCellElement(1, 0).getValue());
		// The folder made does not exist yet, so the write is expected to create it.
		remote.writeTemplate(sales, "made/new.cpt");
		assertEquals("changed", ((WorkSheet) serverTemplate("made/new.cpt")).getCellElement(1, 0).getValue());
		// Paths that climb out with .. are refused for templates and resources alike.
		assertRefused(Inter.getLocText("Env-Remote_Invalid_Name"), () -> remote.readTemplate("../resources/privilege.xml"));
		assertRefused(Inter.getLocText("Env-Remote_Invalid_Name"), () -> remote.readResource("../reportlets/sales.cpt"));

		// a data set read on the server, with its parameter
		String db = "remote" + System.nanoTime();
		// Called with the same name the JDBC URL below uses, so the users table the query reads is
		// in that H2 database. DB_CLOSE_DELAY=-1 keeps an in-memory H2 database alive after its
		// last connection closes.
		PrivilegeRulesTest.dao(db);
		DBTableData users = new DBTableData(new JDBCDatabaseConnection("org.h2.Driver", "jdbc:h2:mem:" + db + ";DB_CLOSE_DELAY=-1", "sa", ""),
				"select name from users where locked = ${locked} order by name");
		// locked is bound to 0 through the ${locked} placeholder, and two rows are expected, dan
		// second in name order.
		TableData preview = remote.previewTableData(users, Collections.singletonMap("locked", 0), -1);
		assertEquals(2, preview.getRowCount());
		assertEquals("dan", preview.getValueAt(1, 0));
		// H2 reports unquoted identifiers in upper case, hence NAME.
		assertEquals("NAME", remote.getTableColumnNames(users)[0]);
		// Identity, not equality: the result must be the very array the local table data gives.
		assertTrue(remote.getTableDataParameters(users) == users.getParameters());

		DatasourceManager datasource = new DatasourceManager();
		datasource.putTableData("users", users);
		remote.writeResource(datasource, "datasource.xml");
		// Writing datasource.xml through RemoteEnv is expected to update the server's datasource
		// manager at once.
		assertTrue(FRContext.getDatasourceManager().getTableData("users") instanceof DBTableData);
		DatasourceManager read = new DatasourceManager();
		read.readXMLFile(remote.readResource("datasource.xml"));
		assertTrue(read.getTableData("users") instanceof DBTableData);
		assertNull(remote.readResource("none.xml"));

		// signed out, every command is answered 401 and re-sign-in is asked for
		remote.signOut();
		// Nine calls, one per command. reSignInSucceeds is false, so each asks once to sign in
		// again, fails, and reSignIns ends at 9.
		Callable<?>[] calls = {() -> remote.listFile("reportlets"), () -> remote.readTemplate("sales.cpt"), () -> {
			remote.writeTemplate(sales, "sales.cpt");
			return null;
		}, () -> remote.readResource("datasource.xml"), () -> {
			remote.writeResource(datasource, "datasource.xml");
			return null;
		}, () -> remote.previewTableData(users, null, 1), () -> {
			remote.setTableColumnNames(users);
			return null;
		}, () -> remote.getTableDataParameters(users), () -> remote.getTemplateParameters(sales)};
		for (int i = 0; i < calls.length; i++) {
			assertRefused(Inter.getLocText("Env-Remote_Not_Signed_In"), calls[i]);
		}
		assertEquals(calls.length, reSignIns);
	}

	@Test
	public void aCallAfterAServerRestartSignsInAgainAndPrivilegesLimitTemplatesToDesignGrants() throws Exception {
		remote.setUser("ann");
		remote.setPassword("pw");
		remote.signIn();
		int port = connector().getLocalPort();
		server.stop();
		// Restarting on the same port keeps the RemoteEnv URL valid. The restart is expected to
		// drop the session, so the next call brings one re-sign-in, which now succeeds.
		connector().setPort(port);
		server.start();
		reSignInSucceeds = true;
		assertEquals(2, remote.listFile("reportlets").length);
		assertEquals(1, reSignIns);

		manager.setEnable(true);
		FileNode[] files = remote.listFile("reportlets");
		assertEquals(1, files.length);
		assertEquals("reportlets/sales.cpt", files[0].getEnvPath());
		// With the manager enabled and only /sales.cpt granted, the secret folder is hidden and
		// listing it gives nothing.
		assertEquals(0, remote.listFile("reportlets/secret").length);
		String noAuthority = Inter.getLocText("Privilege-No_Authority");
		assertRefused(noAuthority, () -> remote.readTemplate("secret/plan.cpt"));
		WorkSheet sales = (WorkSheet) remote.readTemplate("sales.cpt");
		assertRefused(noAuthority, () -> {
			remote.writeTemplate(sales, "secret/plan.cpt");
			return null;
		});
		assertRefused(noAuthority, () -> {
			remote.writeTemplate(sales, "other.cpt");
			return null;
		});
		// The refused write of a new file must leave nothing on the server.
		assertTrue(!new File(FRContext.getCurrentEnv().getPath(), "reportlets/other.cpt").exists());

		// a folder grant covers what is under it
		manager.getAuthorityAllocation("clerk").getAllocation().addDesign(new FileFrag[] {new FileFrag("/secret", true)});
		// The folder grant added on the live manager takes effect without signing in again, since
		// reSignIns stays 1.
		assertEquals(2, remote.listFile("reportlets").length);
		assertEquals("reportlets/secret/plan.cpt", remote.listFile("reportlets/secret")[0].getEnvPath());
		sales.addCellElement(new DefaultCellElement(1, 0, "granted"));
		remote.writeTemplate(sales, "secret/plan.cpt");
		assertEquals("granted", ((WorkSheet) serverTemplate("secret/plan.cpt")).getCellElement(1, 0).getValue());
		assertEquals(1, reSignIns);
	}
}
