package com.fr.base.dav;

import com.fr.base.XMLFileManager;
import com.fr.data.TableData;
import com.fr.report.ReportTemplate;
import com.fr.report.parameter.Parameter;

import java.io.InputStream;
import java.util.Map;

/**
 * Where the reports and the server settings live: a folder laid out like a web app's WEB-INF
 * (reportlets/ holds the templates, resources/ the settings files).
 */
public interface Env {

	/**
	 * The env's folder, or its address for a remote env.
	 */
	public String getPath();

	/**
	 * The settings file of that name from the env's resources, or null when there is none.
	 */
	public InputStream readResource(String name) throws Exception;

	/**
	 * Writes the manager into the settings file of that name in the env's resources.
	 */
	public void writeResource(XMLFileManager manager, String name) throws Exception;

	/**
	 * What the data set gives now with the parameters: a new table of its column names and at most
	 * maxRows rows (none when maxRows is 0, all when it is negative).
	 */
	public TableData previewTableData(TableData tableData, Map parameters, int maxRows) throws Exception;

	/**
	 * Reads the data set's column names again and keeps them for getTableColumnNames.
	 */
	public void setTableColumnNames(TableData tableData) throws Exception;

	/**
	 * The column names of the data set, read the first time they are asked for; none when the
	 * data set can not be read.
	 */
	public String[] getTableColumnNames(TableData tableData);

	/**
	 * The parameters the data set asks for, in the data set's own array, so a parameter put into
	 * the array is kept by the data set.
	 */
	public Parameter[] getTableDataParameters(TableData tableData) throws Exception;

	/**
	 * Reads the template at the path, relative to the env's reportlets folder.
	 *
	 * @throws Exception when the path leads out of the reportlets folder, there is no such file or
	 *             it can not be read
	 */
	public ReportTemplate readTemplate(String path) throws Exception;

	/**
	 * Writes the template into the file at the path, relative to the env's reportlets folder
	 * ("/" between the folders), in place of any file there; missing folders are made.
	 *
	 * @throws Exception when the path leads out of the reportlets folder or the file can not be
	 *             written
	 */
	public void writeTemplate(ReportTemplate template, String path) throws Exception;

	/**
	 * The parameters the template asks for (its own report parameters); none when it has none.
	 */
	public Parameter[] getTemplateParameters(ReportTemplate template) throws Exception;

	/**
	 * The folders and files in the env's folder at the path, relative to the env's folder with "/"
	 * between the names (e.g. "reportlets" or "reportlets/sub"): folders first, each group by
	 * name, each node named by its path in the env; none when there is no such folder.
	 *
	 * @throws Exception when the path leads out of the env's folder or the env can not list it
	 */
	public FileNode[] listFile(String path) throws Exception;
}
