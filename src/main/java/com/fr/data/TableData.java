package com.fr.data;

import com.fr.base.XMLable;
import com.fr.report.parameter.Parameter;

/**
 * A data set: named columns and rows of values. A data set reads its rows when it is first asked
 * for them and keeps them until release.
 */
public interface TableData extends XMLable {

	/**
	 * Columns and rows are indexed from 0; each getter may read the rows first, hence the
	 * exception.
	 */
	public int getColumnCount() throws TableDataException;

	public String getColumnName(int column) throws TableDataException;

	public int getRowCount() throws TableDataException;

	public Object getValueAt(int row, int column) throws TableDataException;

	/**
	 * The parameters the data set asks for, in order; empty when it asks for none, never null.
	 */
	public Parameter[] getParameters();

	/**
	 * Lets go of the rows read, and of what was opened to read them.
	 */
	public void release() throws Exception;
}
