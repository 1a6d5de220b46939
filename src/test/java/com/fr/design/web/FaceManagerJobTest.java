/*
 * Covers the web start page tree, in which a FaceManager holds FaceNodes that each carry a NodeDef
 * such as a folder, a URL or a reportlet. The first test loads a built tree into the Server > Web
 * Faces dialog and edits it through the tool bar. It then checks the env's saved copy and the
 * start page that the report servlet serves in Jetty. The second writes every kind of node to XML,
 * checks that reading it back gives identical XML, and checks the links FaceHTML makes. The third
 * checks that moving between URL nodes in the pane does not carry one node's URL over to the next.
 */
package com.fr.design.web;

import static com.fr.test.SwingTestUtils.*;
import static org.junit.Assert.*;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.dav.LocalEnv;
import com.fr.base.file.FaceManager;
import com.fr.design.actions.server.FaceManagerAction;
import com.fr.design.gui.ReportletParameterViewPane;
import com.fr.report.parameter.Parameter;
import com.fr.test.DesignerFixture;
import com.fr.web.ReportServlet;
import com.fr.web.face.*;
import com.fr.web.schedule.ReportletInfo;

import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.After;
import org.junit.Test;

/**
 * Server > Web Faces: the start page tree edited in the dialog is kept in the env's face.xml in
 * its order, and the report server shows it as its start page.
 */
public class FaceManagerJobTest extends DesignerFixture {

	@After
	public void removeTheTree() throws Exception {
		// Deletes the saved face file from the env's resources folder, then sets the env again so
		// later tests start without it.
		new File(new File(FRContext.getCurrentEnv().getPath(), LocalEnv.RESOURCES), FaceManager.FILE_NAME).delete();
		FRContext.setCurrentEnv(FRContext.getCurrentEnv());
	}

	@Test
	public void theEditedTreeIsKeptInOrderAndIsTheStartPage() throws Exception {
		FolderDef sales = def(new FolderDef(), "Sales");
		// A shown folder is rendered as an open details element on the start page.
		sales.setShow(true);
		ViewReportletDef view = def(new ViewReportletDef(), "Views");
		view.addReportletInfo(info("sales.cpt", "region", "North"));
		FaceManager built = new FaceManager();
		// The root node has no def; its one child is the Sales folder holding the Views node.
		built.setRootFaceNode(node(null, node(sales, node(view))));

		JDialog dialog = startAndWaitForDialog(() -> new FaceManagerAction().actionPerformed(null));
		FaceTreeDefPane pane = find(dialog, FaceTreeDefPane.class);
		JTree tree = find(pane, JTree.class);
		// The tool bar buttons share a parent with the tree's scroll pane, which is found by
		// climbing up from the tree.
		Container tools = SwingUtilities.getAncestorOfClass(JScrollPane.class, tree).getParent();
		onEdt(() -> {
			pane.populate(built);
			// Row 0 is the root, so row 1 selects the Sales folder and Add puts the new node
			// inside it.
			tree.setSelectionRow(1);
		});
		// a URL node added to the folder: it comes after the view node
		JDialog add = startAndWaitForDialog(() -> button(tools, "Add").doClick(), dialog);
		onEdt(() -> {
			find(add, JTextField.class).setText("Web");
			findButton(add, "URL").doClick();
		});
		press(add, Inter.getLocText("OK"));
		onEdt(() -> {
			// With rows root, Sales, Views, Web, row 3 selects the new URL node and brings up its
			// pane.
			tree.setSelectionRow(3);
			FaceTreeDefPane.WebURLPane url = find(pane, FaceTreeDefPane.WebURLPane.class);
			find(url, JTextField.class).setText("http://example.com/home");
			// The parameter value holds a space, which the served link encodes as a plus sign.
			find(url, ReportletParameterViewPane.class).getParameterList().add(new Parameter("q", "a b"));
			// Moving up puts Web before Views, which the child order checks below rely on.
			button(tools, "Utils-Move_Up").doClick();
		});
		JDialog rename = startAndWaitForDialog(() -> button(tools, "Rename").doClick(), dialog);
		onEdt(() -> find(rename, JTextField.class).setText("Portal"));
		press(rename, Inter.getLocText("OK"));
		press(dialog, Inter.getLocText("OK"));

		// Sets the env again so the face manager checked below comes from the env after the dialog
		// saved it.
		FRContext.setCurrentEnv(FRContext.getCurrentEnv());
		FaceNode folder = FRContext.getFaceManager().getRootFaceNode().getChild(0);
		assertEquals("Sales", folder.getNodeDef().getName());
		WebURLDef web = (WebURLDef) folder.getChild(0).getNodeDef();
		assertEquals("Portal", web.getName());
		assertEquals("a b", web.getParameters()[0].getValue());
		assertEquals("Views", folder.getChild(1).getNodeDef().getName());

		// Port 0 lets Jetty take a free port, read back from its connector below.
		Server server = new Server(0);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.addServlet(ReportServlet.class, "/");
		server.setHandler(context);
		server.start();
		try {
			URL start = new URL("http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort());
			String page = new String(start.openStream().readAllBytes(), "UTF-8");
			assertTrue(page, page.contains("<details open><summary>Sales</summary>"));
			// Worked: the URL node's parameter q with value "a b" is appended as a query, and the
			// space becomes +.
			assertTrue(page, page.contains("<a href=\"http://example.com/home?q=a+b\">Portal</a>"));
			// Reportlet links are relative to the server, with & escaped as &amp; inside the
			// attribute.
			assertTrue(page, page.contains("<a href=\"?reportlet=sales.cpt&amp;region=North\">sales.cpt</a>"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void eachKindOfNodeIsReadBackAndLinked() throws Exception {
		WriteReportletDef write = def(new WriteReportletDef(), "W");
		write.setReportletInfo(info("in.cpt", "id", "7"));
		SchedulerNodeDef task = def(new SchedulerNodeDef(), "S");
		task.setTaskName("daily");
		task.setActionName("mail");
		WebURLDef url = def(new WebURLDef(), "U");
		url.setURL("http://x/?a=1");
		url.setParameters(new Parameter[] {new Parameter("b", "<&>")});
		ViewReportletDef view = def(new ViewReportletDef(), "V");
		view.addReportletInfo(info("a.cpt", "p", "1"));
		view.addReportletInfo(info("b.cpt", "p", "2"));
		FaceManager manager = new FaceManager();
		// A folder F holds the write and scheduler nodes, and the URL and view nodes sit beside it
		// at the top level.
		manager.setRootFaceNode(node(null, node(def(new FolderDef(), "F"), node(write), node(task)), node(url), node(view)));
		String xml = xml(manager);
		FaceManager read = new FaceManager();
		read.readXMLFile(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		// The round trip must give exactly the same XML, so every field of every node kind must be
		// both written and read.
		assertEquals(xml, xml(read));
		// Confirms that the scheduler's action name and the view node's second reportlet reach the
		// XML.
		assertTrue(xml, xml.contains("\"mail\"") && xml.contains("b.cpt"));

		String html = FaceHTML.toHTML(read.getRootFaceNode());
		// F was never set to show, so its details element has no open attribute.
		assertTrue(html, html.contains("<details><summary>F</summary>"));
		assertTrue(html, html.contains("<a href=\"?op=write&amp;reportlet=in.cpt&amp;id=7\">W</a>"));
		assertTrue(html, html.contains("<a href=\"?reportlet=schedule&amp;taskname=daily\">S</a>"));
		// Worked: the existing query a=1 gets &b= appended. The value <&> is percent-encoded to
		// %3C%26%3E, and the joining & is escaped for HTML.
		assertTrue(html, html.contains("<a href=\"http://x/?a=1&amp;b=%3C%26%3E\">U</a>"));
	}

	@Test
	public void aURLNodeWithoutURLDoesNotTakeTheURLShownBefore() throws Exception {
		WebURLDef home = def(new WebURLDef(), "Home");
		home.setURL("http://example.com/home");
		WebURLDef blank = def(new WebURLDef(), "Blank");
		FaceManager built = new FaceManager();
		built.setRootFaceNode(node(null, node(home), node(blank)));
		onEdt(() -> {
			FaceTreeDefPane pane = new FaceTreeDefPane();
			pane.populate(built);
			// Selecting Home, then Blank, leaves the pane showing Blank after Home's URL was
			// displayed. update then writes the shown values back.
			find(pane, JTree.class).setSelectionRow(1);
			find(pane, JTree.class).setSelectionRow(2);
			pane.update(built);
		});
		assertEquals("http://example.com/home", home.getURL());
		// Blank never had a URL set and must end up with an empty string, not Home's URL.
		assertEquals("", blank.getURL());
	}

	/**
	 * Sets the name and returns the same def with its own type, so it can be configured further.
	 */
	private static <T extends NodeDef> T def(T def, String name) {
		def.setName(name);
		return def;
	}

	private static ReportletInfo info(String path, String name, String value) {
		ReportletInfo info = new ReportletInfo();
		info.setReportletPath(path);
		info.addParameter(new Parameter(name, value));
		return info;
	}

	/**
	 * Children are added in argument order, which the tree keeps.
	 */
	private static FaceNode node(NodeDef def, FaceNode... children) {
		FaceNode node = new FaceNode();
		node.setNodeDef(def);
		for (FaceNode child : children) {
			node.addChild(child);
		}
		return node;
	}

	private static String xml(FaceManager manager) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		manager.writeXMLFile(out);
		// Decoded as UTF-8 so the string can be compared and fed back as UTF-8 bytes.
		return out.toString("UTF-8");
	}

	/** The button of the tree's tool bar with that tip. */
	private static AbstractButton button(Container tools, String key) {
		// Tool bar buttons are matched by tooltip; null is returned when none has that tip.
		for (AbstractButton button : findAll(tools, AbstractButton.class)) {
			if (Inter.getLocText(key).equals(button.getToolTipText())) {
				return button;
			}
		}
		return null;
	}
}
