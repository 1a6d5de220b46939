package com.fr.design.data;

/**
 * The data sets of the current env's server. There is no data-set store yet, so it gives none;
 * the data-sets issue reads them from the env's data source settings.
 */
public class EnvTableDataOP implements TableDataOP {

	public EnvTableDataOP() {
	}

	public String[] getTableDataNames() {
		return new String[0];
	}
}
