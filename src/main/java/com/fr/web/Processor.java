package com.fr.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Its main function is to receive browser(Client) messages and process these messages.It will accord these messages to call functions of different modules.
 * 
 * When Web Client gives a HttpRequest or Form Submit, Processor receives the HttpRequest.
 * Remember to continue the chain of processor in the function <code>dealWithOperation</code>.
 */
public interface Processor {
	
	/**
	 * Dealing with the HTTP request.
	 * 
	 * @param request 
	 * 		The request from browser.
	 * @param response 
	 * 		The response of HTTP, write the message you want to return to.
	 */
	public void dealWithOperation(HttpServletRequest request, HttpServletResponse response);
	
}
