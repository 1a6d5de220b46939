package com.fr.web;

/**
 * Gets the request information of report.
 */
public interface ReportletRequest {

	/**
	 * Returns the parameter of a reportlet parameters's name.
	 * @param attributeName The key of the attribute
	 * @return The parameter of a reportlet parameters's name.
	 */
	public Object getParameter(String attributeName);
}
