package com.fr.web.core;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.web.ErrorHandler;

import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Gives the error handler of the report server.
 */
public class ErrorHandlerHelper {
	private static final ErrorHandler DEFAULT_HANDLER = new DefaultErrorHandler();

	private ErrorHandlerHelper() {
	}

	/**
	 * The error handler; never null.
	 */
	public static ErrorHandler getErrorHandler() {
		return DEFAULT_HANDLER;
	}

	/**
	 * Answers an HTML page with the message of the error and of each of its causes: status 404
	 * when a file was not found, 500 otherwise. Whatever the response held and was not sent yet is
	 * dropped first.
	 */
	private static class DefaultErrorHandler implements ErrorHandler {

		public void error(HttpServletRequest request, HttpServletResponse response, Throwable error) {
			int status = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
			StringBuffer message = new StringBuffer();
			// Follows the cause chain, stopping at a cause that is its own cause. Any
			// FileNotFoundException anywhere in the chain makes the status 404.
			for (Throwable t = error; t != null; t = t.getCause() == t ? null : t.getCause()) {
				if (t instanceof FileNotFoundException) {
					status = HttpServletResponse.SC_NOT_FOUND;
				}
				// A cause without a message is shown by its class name.
				String text = t.getMessage() == null ? t.getClass().getName() : t.getMessage();
				// A text already contained in the message, even as part of a longer text, is not
				// added again; a wrapping exception's message often repeats its cause's.
				if (message.indexOf(text) == -1) {
					message.append(message.length() == 0 ? "" : "\n").append(text);
				}
			}
			write(response, status, message.toString());
		}

		public void error(HttpServletRequest request, HttpServletResponse response, String error) {
			write(response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, error);
		}

		private void write(HttpServletResponse response, int status, String message) {
			try {
				// Once the response is committed, neither the status nor the headers can change,
				// so the page is only appended to what was already sent.
				if (!response.isCommitted()) {
					response.reset();
					response.setStatus(status);
				}
				String title = XMLPrintWriter.escape(Inter.getLocText("Error"), false);
				// The message is escaped before its line breaks become <br>, so that only those
				// tags reach the page as markup.
				String text = XMLPrintWriter.escape(message == null ? "" : message, false).replace("\n", "<br>\n");
				PrintWriter writer = WebUtils.createPrintWriter(response);
				writer.println("<!DOCTYPE html>");
				writer.println("<html><head><title>" + title + "</title></head>");
				writer.println("<body><h2>" + title + "</h2>");
				writer.println("<p>" + text + "</p>");
				writer.println("</body></html>");
				writer.flush();
				writer.close();
			} catch (Exception e) {
				FRContext.getLogger().log(Level.WARNING, "Can not answer the error page: " + e.getMessage(), e);
			}
		}
	}
}
