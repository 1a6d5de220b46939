package com.fr.web;

import com.fr.report.ReportTemplate;

/**
 * Makes the template that the report server shows for a reportlet path. A class named as the
 * reportlet of a request must extend this and have a public constructor without arguments.
 */
public abstract class Reportlet {

	/**
	 * The template for the request, whose parameters the reportlet may read.
	 */
	public abstract ReportTemplate createReport(ReportletRequest reportletRequest) throws Exception;
}
