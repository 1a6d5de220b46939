/*
 * Serves report requests. init keeps any existing environment or installs a ServerEnv over this
 * context, preloads configuration, logs at every level, registers the servlet in its context and
 * starts scheduling when tasks exist. Each GET or POST goes to ReportDispatcher, through a GZIP
 * wrapper when compression is allowed. A failure is logged and passed to the configured
 * ErrorHandler. destroy stops the scheduler.
 */
package com.fr.web;

import com.fr.base.FRContext;
import com.fr.base.file.ScheduleManager;
import com.fr.web.core.ErrorHandlerHelper;
import com.fr.web.core.ReportDispatcher;
import com.fr.web.core.ServerEnv;
import com.fr.web.core.WebUtils;
import com.fr.web.core.gzip.GZIPResponseWrapper;
import com.fr.web.schedule.core.ScheduleUtils;

import java.io.IOException;
import java.util.logging.Level;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The servlet to generate report.
 */
public class ReportServlet extends HttpServlet {

	private static final long serialVersionUID = 2204797189775876731L;

	/**
	 * Initialize global variables
	 */
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		ServletContext context = getServletContext();
		// An environment that is already set is kept; only a missing one is replaced.
		if (FRContext.getCurrentEnv() == null) {
			FRContext.setCurrentEnv(new ServerEnv(context));
		}
		FRContext.getConfigManager(); // 预先加载配置
		FRContext.getLogger().setLevel(Level.ALL);
		// Registers this servlet in the context under its own class name: getClass is final, so
		// super.getClass() gives this servlet's class, not HttpServlet.
		context.setAttribute(super.getClass().getName(), this);
		ScheduleManager sm = FRContext.getScheduleManager();
		// Scheduling starts only when a manager exists with at least one task; a start failure is
		// logged as a warning and does not abort init.
		if (sm != null && sm.getScheduleTaskCount() > 0) {
			try {
				ScheduleUtils.startSchedule();
			} catch (Exception e) {
				FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
			}
		}
	}

	/**
	 * Process the HTTP Get request
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		GZIPResponseWrapper wrapper = null;
		try {
			String acceptEncoding = request.getHeader("accept-encoding");
			//浏览器类型为0或1时不启用GZIP
			if (FRContext.getConfigManager().isSupportGzip() && !"false".equals(request.getParameter("gzip")) && acceptEncoding != null && acceptEncoding.indexOf("gzip") != -1) {
				int browser = WebUtils.getClientBrowser(request);
				if (browser != WebUtils.BROWSER_IE_6 && browser != WebUtils.BROWSER_IE_6M) {
					wrapper = new GZIPResponseWrapper(response); 
				}
			}
			if (wrapper != null) {
				ReportDispatcher.dealWithRequest(request, wrapper);
			} else {
				ReportDispatcher.dealWithRequest(request, response);
			}
		} catch (Exception e) {
			// The error handler writes to the unwrapped response, not to the GZIP wrapper.
			FRContext.getLogger().log(Level.SEVERE, e.getMessage(), e);		
			ErrorHandler errorHandler = ErrorHandlerHelper.getErrorHandler();
			errorHandler.error(request, response, e);
		} finally {
			// The wrapper is finished after both successful and failed dispatch.
			if (wrapper != null) {
				wrapper.finishResponse();
			}
		}
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// POST is handled exactly like GET.
		this.doGet(request, response);
	}

	/**
	 * Destroy the servlet
	 */
	public void destroy() {
		// the scheduler that init started stops with the servlet
		ScheduleUtils.stopSchedule();
	}
}
