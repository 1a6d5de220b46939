package com.fr.report.write;

import com.fr.base.XMLable;

import java.util.Map;

/**
 * Writes what a user filled into a report back where it belongs, such as a database table. A
 * submitter keeps its settings in the template.
 */
public interface Submiter extends XMLable {

	/**
	 * Writes the values filled in, by the name of their cell (such as A2).
	 */
	public void submit(Map<String, Object> values) throws Exception;
}
