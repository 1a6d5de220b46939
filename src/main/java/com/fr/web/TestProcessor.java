package com.fr.web;

import com.fr.web.core.WebUtils;

import java.io.PrintWriter;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * testing the chain is enable
 *
 */
public class TestProcessor implements Processor
{
	/**
	 * Receive browser(Client) messages and process these messages.
	 * 
	 * @param request
	 *            The request from browser.
	 * @param response
	 *            The response of HTTP, write the message you want to return to.
	 */
	public void dealWithOperation(HttpServletRequest request, HttpServletResponse response) {
		// Test processor: logs every parameter to standard output, then replies with the text
		// "OK".
		try {
			Enumeration paramNames = request.getParameterNames();
			while (paramNames.hasMoreElements()) {
				Object paramName = paramNames.nextElement();
				System.out.print("ParaName: " + paramName);
				// Only the first value of a repeated parameter is printed.
				System.out.println("ParaValue: " + request.getParameter(paramName.toString()));
			}
			PrintWriter pw = WebUtils.createPrintWriter(response);
			pw.println("OK");
			pw.flush();
			// Closing the writer ends the response, so nothing else can be written after this
			// processor.
			pw.close();
			System.out.println("TestProcessor is executed.");
		} catch (Exception e) {
			// Errors are only printed, never sent to the client.
			e.printStackTrace();
		}

		

	}
	

}
