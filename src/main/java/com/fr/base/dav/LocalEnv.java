/*
 * Gives the Env calls on a folder of this machine, known only by the path given at construction.
 * Settings files are read from and written into resources/ under that folder. Templates go through
 * reportletFile, which resolves a relative path against reportlets/ and gives null for one that
 * leads out of it. Data set calls are handed to DataUtils. listFile makes the same kind of check
 * against the whole env folder, then lists folders before files.
 */
package com.fr.base.dav;

import com.fr.base.XMLFileManager;
import com.fr.data.TableData;
import com.fr.data.core.DataUtils;
import com.fr.report.ReportTemplate;
import com.fr.report.io.TemplateIOUtils;
import com.fr.report.parameter.Parameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * An env on a folder of this machine.
 */
public class LocalEnv implements Env {
	public static final String REPORTLETS = "reportlets";
	public static final String RESOURCES = "resources";

	private String path;

	public LocalEnv(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public InputStream readResource(String name) throws Exception {
		File file = new File(new File(path, RESOURCES), name);
		// A missing file, or a folder of that name, gives null rather than an exception; the
		// caller must close the stream it gets.
		return file.isFile() ? new FileInputStream(file) : null;
	}

	public void writeResource(XMLFileManager manager, String name) throws Exception {
		// The file is placed the same way as in readResource, so a manager written under a name is
		// read back under that name.
		manager.writeXMLFile(new File(new File(path, RESOURCES), name));
	}

	public TableData previewTableData(TableData tableData, Map parameters, int maxRows) throws Exception {
		return DataUtils.previewTableData(tableData, parameters, maxRows);
	}

	public void setTableColumnNames(TableData tableData) throws Exception {
		DataUtils.keepColumnNames(tableData);
	}

	public String[] getTableColumnNames(TableData tableData) {
		return DataUtils.getColumnNames(tableData);
	}

	public Parameter[] getTableDataParameters(TableData tableData) throws Exception {
		return tableData.getParameters();
	}

	public ReportTemplate readTemplate(String path) throws Exception {
		// A path leading out of reportlets/ (null here) is reported like a missing file;
		// getCanonicalFile in reportletFile may also throw IOException.
		File file = reportletFile(this.path, path);
		if (file == null || !file.isFile()) {
			throw new IOException("No template in the reportlets folder at " + path);
		}
		InputStream in = new FileInputStream(file);
		try {
			return TemplateIOUtils.readTemplate(in);
		} finally {
			// Closed in finally, so a template that fails to parse does not leave the file open.
			in.close();
		}
	}

	/**
	 * Writes the whole template first, so that a template that can not be written leaves the file
	 * as it was.
	 */
	public void writeTemplate(ReportTemplate template, String path) throws Exception {
		File file = reportletFile(this.path, path);
		if (file == null) {
			throw new IOException("The path leads out of the reportlets folder: " + path);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		TemplateIOUtils.writeTemplate(template, bytes);
		// A path such as "sub/a.cpt" needs reportlets/sub to exist first; when the folders can not
		// be made, the FileOutputStream below throws instead.
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			bytes.writeTo(out);
		} finally {
			out.close();
		}
	}

	/**
	 * The file at the path ("/" or "\\" between the folders) in the reportlets folder of the env
	 * at envPath; null when the path leads out of that folder.
	 */
	public static File reportletFile(String envPath, String path) throws IOException {
		// Canonical forms resolve "..", so the check at the end looks at the real place: envPath
		// "/env" with "a/../../resources/config.xml" becomes /env/resources/config.xml, not under
		// /env/reportlets, so null. Path.startsWith compares whole names, so /env/reportletsX does
		// not count as inside /env/reportlets.
		File folder = new File(envPath, REPORTLETS).getCanonicalFile();
		File file = new File(folder, path.replace('\\', '/')).getCanonicalFile();
		// a path such as "../resources/config.xml" must not read the env's other files
		return file.toPath().startsWith(folder.toPath()) ? file : null;
	}

	public Parameter[] getTemplateParameters(ReportTemplate template) throws Exception {
		return templateParameters(template);
	}

	/**
	 * The template's own report parameters, none when it has no parameter settings.
	 */
	public static Parameter[] templateParameters(ReportTemplate template) {
		// A null template, or one without parameter settings, gives an empty array instead of
		// null.
		if (template == null || template.getReportParameterAttr() == null || template.getReportParameterAttr().getParameters() == null) {
			return new Parameter[0];
		}
		return template.getReportParameterAttr().getParameters();
	}

	public FileNode[] listFile(String path) throws Exception {
		// Same containment check as reportletFile, but against the env folder itself; "" lists the
		// env folder.
		File root = new File(this.path).getCanonicalFile();
		File folder = new File(root, path.replace('\\', '/')).getCanonicalFile();
		if (!folder.toPath().startsWith(root.toPath())) {
			throw new IOException("The path leads out of the env's folder: " + path);
		}
		// listFiles gives null when the path is no folder or can not be read, which becomes an
		// empty result.
		File[] files = folder.listFiles();
		if (files == null) {
			return new FileNode[0];
		}
		Arrays.sort(files);
		List<FileNode> nodes = new ArrayList<FileNode>();
		// After the sort, the pass with dirs 1 takes the folders and the pass with 0 the files,
		// each in sorted order: b.cpt, a/, c/ give a, c, b.cpt.
		for (int dirs = 1; dirs >= 0; dirs--) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory() == (dirs == 1)) {
					// The node is named from the path as given, not the canonical one:
					// "reportlets" and x.cpt give "reportlets/x.cpt", and any backslashes in path
					// stay in the name.
					nodes.add(new FileNode(path + "/" + files[i].getName(), files[i].isDirectory()));
				}
			}
		}
		return nodes.toArray(new FileNode[nodes.size()]);
	}
}
