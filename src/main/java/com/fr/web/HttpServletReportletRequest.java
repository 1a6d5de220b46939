/*
 * Adapts a servlet request to the ReportletRequest interface and reads reportlet parameters from
 * it through WebUtils.
 */
package com.fr.web;

import com.fr.web.core.WebUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * A wrapper of the HttpServletRequest.
 */
public class HttpServletReportletRequest implements ReportletRequest {

    private HttpServletRequest req;

    public HttpServletReportletRequest(HttpServletRequest req) {
        this.req = req;
    }

    public HttpServletRequest getHttpServletRequest() {
        return req;
    }

    /**
     * Returns the parameter of a reportlet parameters's name.
     */
    public Object getParameter(String attributeName) {
        // A null wrapped request or a null name yields null without calling WebUtils.
        if (req == null || attributeName == null) {
            return null;
        }
        return WebUtils.getHTTPRequestParameter(req, attributeName);
    }

}
