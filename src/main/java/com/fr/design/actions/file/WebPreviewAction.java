package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;
import com.fr.design.gui.core.DesignUtils;
import com.fr.design.gui.xpane.FileFILE;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.JReportInternalFrame;
import com.fr.web.ReportServlet;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;
import java.net.URLEncoder;
import java.util.logging.Level;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * The web preview buttons of a report frame's toolbar: mode PREVIEW shows (again) the template in
 * the web browser through the report server, mode STOP stops that server.
 */
public class WebPreviewAction extends ReportAction {
	/**
	 * Only STOP is tested anywhere, so any mode other than STOP acts as PREVIEW.
	 */
	public static final int PREVIEW = 0;
	public static final int STOP = 2;

	/** The port of the designer's report server. */
	public static final int PORT = 8075;
	// the report server that the first preview started in the designer's process, until stopped
	private static Server server;

	private int mode;

	public WebPreviewAction(int mode) {
		this.mode = mode;
		if (mode == STOP) {
			setName(Inter.getLocText("M_File-Stop_Web_Preview"));
			setMnemonic('T');
			setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/stop.png"));
		} else {
			setName(Inter.getLocText("M_File-Web_Preview"));
			setMnemonic('W');
			setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/webPreview.png"));
		}
	}

	/**
	 * PREVIEW saves the selected template when it is new or changed, starts the report server on
	 * the current env when it does not run and opens the template's address in the web browser
	 * (logged where the machine has none); STOP stops the server.
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			if (mode == STOP) {
				stopServer();
				return;
			}
			JReportInternalFrame frame = DesignUtils.getEditingReportFrame();
			// && binds tighter than ||: a missing frame returns, and otherwise a file that is not
			// a FileFILE or has changes must be saved first. A false from saveReport ends the
			// preview.
			if (frame == null || (!(frame.getEditingFILE() instanceof FileFILE) || frame.isDataChanged())
					&& !DesignerContext.getDesignerFrame().saveReport()) {
				return;
			}
			// Example: a reportlet path "demo/a b.cpt" is sent as reportlet=demo%2Fa+b.cpt.
			String path = DesignUtils.getReportletPath(((FileFILE) frame.getEditingFILE()).getFile());
			// A null path means the file lies outside the reportlets folder, which the server
			// cannot address; this is only logged, and no server starts.
			if (path == null) {
				FRContext.getLogger().warning(Inter.getLocText("Web_Preview-Outside_Reportlets") + ": " + frame.getEditingFILE());
				return;
			}
			// The server starts only after every check passes, so a rejected template never starts
			// it.
			startServer();
			String url = "http://localhost:" + PORT + "/WebReport/ReportServer?reportlet=" + URLEncoder.encode(path, "UTF-8");
			FRContext.getLogger().info(url);
			// Where browsing is not supported, the address logged just above is the only output.
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(url));
			}
		} catch (Exception ex) {
			// Failures here, including a server that cannot start, are only logged and never shown
			// in a dialog.
			FRContext.getLogger().log(Level.WARNING, ex.getMessage(), ex);
		}
	}

	/** Starts the report server at /WebReport/ReportServer on the current env, when it does not run. */
	public static synchronized void startServer() throws Exception {
		// Synchronized and static, so two previews can't both start a server on PORT.
		if (server != null) {
			return;
		}
		Server started = new Server(PORT);
		ServletContextHandler context = new ServletContextHandler();
		context.setContextPath("/WebReport");
		context.addServlet(ReportServlet.class, "/ReportServer");
		started.setHandler(context);
		started.start();
		// The server is kept only after start succeeds, so a failed start leaves it null and the
		// next preview tries again.
		server = started;
	}

	/** Stops the designer's report server, when it runs. */
	public static synchronized void stopServer() throws Exception {
		if (server != null) {
			server.stop();
			// It is cleared only after stop returns, so a stop that throws leaves it set; once
			// cleared, the next preview starts a new server.
			server = null;
		}
	}
}
