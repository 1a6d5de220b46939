package com.fr.design.data;

/**
 * Where a data-set tree gets its data sets from: the server's (EnvTableDataOP) or those of the
 * template being edited (ReportPaneTableDataOP).
 */
public interface TableDataOP {

	/**
	 * The names of the data sets, in their order.
	 */
	public String[] getTableDataNames();
}
