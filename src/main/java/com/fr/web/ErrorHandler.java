package com.fr.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The base class of error handler for reportlet. Handles the error came from
 * reportlet. If you want to custom the error information, implement this class.
 */
public interface ErrorHandler {

    /**
     * Handle the error.
     * 
     * @param request
     *            the request.
     * @param response
     *            the response.
     * @param error
     *            the error information.
     */
    public void error(HttpServletRequest request, HttpServletResponse response, Throwable error);
    
    /**
     * Handle the error.
     * @param request
     * @param response
     * @param error
     */
    public void error(HttpServletRequest request, HttpServletResponse response, String error);

}
