/*
 * Covers remote envs in the designer: how DesignerEnvManager saves and loads them, and signing in
 * to a running report server to open and save a template there. The server runs through this
 * class's main in a separate JVM started with the test class path. It prints its port on the first
 * line of output, which the test reads to build the env URL. Sign-in is tried with refused
 * credentials first and then with accepted ones. After that, the template tree, open and save all
 * go through the remote env, and the saved file is polled on disk. The finally block switches back
 * to the local env, restores the env name and stops the server process.
 */
package com.fr.design.web.dav;

import static com.fr.test.SwingTestUtils.find;
import static com.fr.test.SwingTestUtils.findAll;
import static com.fr.test.SwingTestUtils.findButton;
import static com.fr.test.SwingTestUtils.onEdt;
import static com.fr.test.SwingTestUtils.press;
import static com.fr.test.SwingTestUtils.startAndWaitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.dav.Env;
import com.fr.base.dav.LocalEnv;
import com.fr.design.DesignerEnvManager;
import com.fr.design.gui.core.DesignUtils;
import com.fr.design.mainframe.JReportInternalFrame;
import com.fr.design.mainframe.TemplateReportTreePane;
import com.fr.privilege.PrivilegeRulesTest;
import com.fr.privilege.manager.PrivilegeManager;
import com.fr.report.CellElement;
import com.fr.report.DefaultCellElement;
import com.fr.report.WorkSheet;
import com.fr.report.io.TemplateIOUtils;
import com.fr.test.DesignerFixture;
import com.fr.web.ReportServlet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Signing the designer in to a report server (the servlet in Jetty, in a JVM of its own, since
 * the server works on FRContext's env as the designer does) and working on its templates.
 */
public class SignInJobTest extends DesignerFixture {
	/**
	 * A fresh folder for each test, holding the designer file or the server's env folder.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void remoteEnvsAreKeptWithThePasswordOnlyWhenRemembered() throws Exception {
		File file = folder.newFile("designer.xml");
		DesignerEnvManager manager = DesignerEnvManager.loadFrom(file);
		manager.putEnv("local", new LocalEnv("/tmp/env"));
		manager.putEnv("kept", remote("http://a/ReportServer", "ann", "pw", true));
		manager.putEnv("forgot", remote("http://b/ReportServer", "bob", "b1", false));
		// Saves to the file the manager was loaded from, which is loaded again below.
		manager.saveXMLFile();

		manager = DesignerEnvManager.loadFrom(file);
		assertEquals("/tmp/env", manager.getEnv("local").getPath());
		RemoteEnv kept = (RemoteEnv) manager.getEnv("kept");
		assertEquals("http://a/ReportServer", kept.getPath());
		assertEquals("ann", kept.getUser());
		// The password is kept because remembering was set to true for this env.
		assertEquals("pw", kept.getPassword());
		assertTrue(kept.isRemePass());
		RemoteEnv forgot = (RemoteEnv) manager.getEnv("forgot");
		assertEquals("bob", forgot.getUser());
		// With remembering off, the user is kept but the password comes back null.
		assertNull(forgot.getPassword());
		assertFalse(forgot.isRemePass());
	}

	@Test
	public void signingInToTheServerDesignsItsTemplates() throws Exception {
		// The server's env folder; its reportlets subfolder holds the template the designer opens.
		File serverEnv = folder.newFolder("WEB-INF");
		File sales = new File(serverEnv, "reportlets/sales.cpt");
		sales.getParentFile().mkdirs();
		WorkSheet sheet = new WorkSheet();
		sheet.addCellElement(new DefaultCellElement(0, 0, "on the server"));
		OutputStream out = new FileOutputStream(sales);
		TemplateIOUtils.writeTemplate(sheet, out);
		out.close();
		// The surefire property gives the test class path under Maven, and java.class.path is used
		// otherwise. Error output is discarded so it never needs reading.
		Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
				SignInJobTest.class.getName(), serverEnv.getPath()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
		final Env local = FRContext.getCurrentEnv();
		String localName = envManager.getCurEnvName();
		// Blocks until the child prints its port, which it does only after Jetty has started.
		String port = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		// The path matches main's context path /WebReport and its servlet mapping /ReportServer.
		RemoteEnv env = new RemoteEnv("http://localhost:" + port + "/WebReport/ReportServer");
		try {
			envManager.putEnv("Server", env);
			final JDialog dialog = startAndWaitForDialog(new Runnable() {
				public void run() {
					SignInDialog signIn = SignInDialog.showWindow(frame);
					signIn.populate("Server", 2);
					signIn.setVisible(true);
				}
			});
			// Empty credentials and a wrong password get the same refusal message, and the dialog
			// stays open after each.
			for (String[] refused : new String[][] {{"", ""}, {"ann", "wrong"}}) {
				JDialog message = signIn(dialog, refused[0], refused[1]);
				assertEquals(Inter.getLocText("Privilege-Login_Refused"), find(message, JOptionPane.class).getMessage());
				press(message, "OK");
				assertTrue("the dialog stays", dialog.isShowing());
			}
			signIn(dialog, "ann", "pw");
			assertFalse(dialog.isShowing());
			// Accepted credentials close the dialog and make this very env the current one, under
			// its name.
			assertSame(env, FRContext.getCurrentEnv());
			assertEquals("Server", envManager.getCurEnvName());
			assertTrue(frame.getTitle().contains(env.getPath()));

			final JTree tree = find(frame.getContentPane(), TemplateReportTreePane.class).getTree();
			// Row 0 of the template tree shows the server's only template, listed through the
			// remote env.
			assertEquals("sales.cpt", tree.getPathForRow(0).getLastPathComponent().toString());
			final String[] read = new String[1];
			// later, not waited for: a failure would show a message
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// Opens the template, adds a cell at B1 and saves, all in one event, so the
					// save goes back to the server's file.
					find(frame.getContentPane(), TemplateReportTreePane.class).openTemplate(tree.getPathForRow(0));
					JReportInternalFrame report = (JReportInternalFrame) frame.getDesktopPane().getSelectedFrame();
					read[0] = String.valueOf(report.getEditingReport().getCellElement(0, 0).getValue());
					report.getEditingReport().addCellElement(new DefaultCellElement(1, 0, "designed"));
					frame.saveReport();
				}
			});
			Object saved = null;
			// Polls the server's file for up to about ten seconds until B1 reads designed. A read
			// that fails while the file is being written is retried.
			for (int i = 0; i < 100 && !"designed".equals(saved); i++) {
				Thread.sleep(100);
				try (FileInputStream in = new FileInputStream(sales)) {
					CellElement cell = TemplateIOUtils.readTemplate(in).getReport(0).getCellElement(1, 0);
					saved = cell == null ? null : cell.getValue();
				} catch (Exception e) {
					// still being written
				}
			}
			assertEquals("on the server", read[0]);
			assertEquals("designed", saved);
		} finally {
			// back on the local env before the session ends, so nothing asks the server again
			onEdt(new Runnable() {
				public void run() {
					DesignUtils.switchToEnv(local);
				}
			});
			// Then the fixture resets the frame, the env name returns to the local one, the remote
			// session signs out and the child JVM is killed.
			reset(frame);
			envManager.setCurEnvName(localName);
			env.signOut();
			server.destroy();
		}
	}

	/**
	 * Types the user and the password into the sign-in dialog and presses Sign In; gives the
	 * message that shows up then, or null when the dialog closed.
	 */
	private static JDialog signIn(final JDialog dialog, final String user, final String password) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				find(dialog, JPasswordField.class).setText(password);
				// JPasswordField extends JTextField, so the user field is the one text field that
				// is not a password field.
				for (JTextField field : findAll(dialog, JTextField.class)) {
					if (!(field instanceof JPasswordField)) {
						field.setText(user);
					}
				}
			}
		});
		// Only the pair the server accepts closes the dialog, so it alone is pressed without
		// waiting for a message. Any other pair returns the message dialog that opens.
		if (user.equals("ann") && password.equals("pw")) {
			press(dialog, Inter.getLocText("Sign_In"));
			return null;
		}
		return startAndWaitForDialog(new Runnable() {
			public void run() {
				findButton(dialog, Inter.getLocText("Sign_In")).doClick();
			}
		}, dialog);
	}

	/**
	 * Builds a remote env with its user, password and the flag for remembering the password.
	 */
	private static RemoteEnv remote(String url, String user, String password, boolean remePass) {
		RemoteEnv env = new RemoteEnv(url);
		env.setUser(user);
		env.setPassword(password);
		env.setRemePass(remePass);
		return env;
	}

	/**
	 * The report server on the env folder args[0] with the user ann (password pw), at a free port
	 * that it prints first.
	 */
	public static void main(String[] args) throws Exception {
		// The server works on FRContext's env, so this JVM sets its own from args[0].
		FRContext.setCurrentEnv(new LocalEnv(args[0]));
		PrivilegeManager manager = new PrivilegeManager();
		// Sign-in is checked against the embedded provider from the privilege rules test.
		manager.addAuthenticationProvider(PrivilegeRulesTest.embedded());
		FRContext.setPrivilegeManager(manager);
		Server server = new Server(0);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.setContextPath("/WebReport");
		context.addServlet(ReportServlet.class, "/ReportServer");
		server.setHandler(context);
		server.start();
		// The port goes first to standard output for the parent's readLine. join then keeps the
		// JVM serving until the parent destroys it.
		System.out.println(((ServerConnector) server.getConnectors()[0]).getLocalPort());
		server.join();
	}
}
