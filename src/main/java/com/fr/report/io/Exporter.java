package com.fr.report.io;

import com.fr.report.ReportTemplate;

import java.io.OutputStream;
import java.util.Map;

/**
 * Writes the computed result of a template in a file format. An exporter writes one file at a
 * time.
 */
public interface Exporter {

	/**
	 * Computes the template with the parameter values (by name; may be null) and writes the result
	 * into the stream, which is left open.
	 */
	public void export(OutputStream out, ReportTemplate template, Map parameters) throws Exception;
}
