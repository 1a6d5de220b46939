package com.fr.report.write;

import com.fr.base.XMLable;

/**
 * Writes what a user filled into a report back where it belongs, such as a database table. A
 * submitter keeps its settings in the template.
 */
public interface Submiter extends XMLable {
}
