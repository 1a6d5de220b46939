package com.fr.web.schedule;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.parameter.Parameter;

import java.util.ArrayList;
import java.util.List;

/**
 * The report a scheduled action makes: the template's path in the reportlets folder, the
 * parameters it is run with, the formats it is written in, who it is mailed to and the folder it
 * is saved in. Written as a &lt;ReportletInfo&gt; element.
 */
public class ReportletInfo implements XMLable {
	public static final String XML_TAG = "ReportletInfo";

	private String reportletPath;
	private List<Parameter> parameters = new ArrayList<Parameter>();
	/**
	 * The template format is on by default; the other formats are off.
	 */
	private boolean convertToCpt = true;
	private boolean convertToExcel;
	private boolean convertToPdf;
	private boolean convertToWord;
	private String mailToAdd;
	private String mailCcAddress;
	private String mailBccAddress;
	private String saveAsPath;

	/**
	 * The template's path relative to the reportlets folder.
	 */
	public String getReportletPath() {
		return reportletPath;
	}

	public void setReportletPath(String reportletPath) {
		this.reportletPath = reportletPath;
	}

	public int getParameterCount() {
		return parameters.size();
	}

	public Parameter getParameter(int index) {
		return parameters.get(index);
	}

	public void clearParameters() {
		parameters.clear();
	}

	public void addParameter(Parameter parameter) {
		parameters.add(parameter);
	}

	public boolean isConvertToCpt() {
		return convertToCpt;
	}

	public void setConvertToCpt(boolean convertToCpt) {
		this.convertToCpt = convertToCpt;
	}

	public boolean isConvertToExcel() {
		return convertToExcel;
	}

	public void setConvertToExcel(boolean convertToExcel) {
		this.convertToExcel = convertToExcel;
	}

	public boolean isConvertToPdf() {
		return convertToPdf;
	}

	public void setConvertToPdf(boolean convertToPdf) {
		this.convertToPdf = convertToPdf;
	}

	public boolean isConvertToWord() {
		return convertToWord;
	}

	public void setConvertToWord(boolean convertToWord) {
		this.convertToWord = convertToWord;
	}

	/**
	 * The To addresses of the mail, or null or blank for no mail.
	 */
	public String getMailToAdd() {
		return mailToAdd;
	}

	public void setMailToAdd(String mailToAdd) {
		this.mailToAdd = mailToAdd;
	}

	/**
	 * The Cc addresses of the mail.
	 */
	public String getMailCcAddress() {
		return mailCcAddress;
	}

	public void setMailCcAddress(String mailCcAddress) {
		this.mailCcAddress = mailCcAddress;
	}

	/**
	 * The Bcc addresses of the mail.
	 */
	public String getMailBccAddress() {
		return mailBccAddress;
	}

	public void setMailBccAddress(String mailBccAddress) {
		this.mailBccAddress = mailBccAddress;
	}

	/**
	 * The folder the results are saved in, or null or blank for none.
	 */
	public String getSaveAsPath() {
		return saveAsPath;
	}

	public void setSaveAsPath(String saveAsPath) {
		this.saveAsPath = saveAsPath;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			reportletPath = reader.getAttr("path");
			// Unlike the field's default, a missing cpt attribute reads as false; only "true" in
			// any case turns a format on.
			convertToCpt = Boolean.valueOf(reader.getAttr("cpt")).booleanValue();
			convertToExcel = Boolean.valueOf(reader.getAttr("excel")).booleanValue();
			convertToPdf = Boolean.valueOf(reader.getAttr("pdf")).booleanValue();
			convertToWord = Boolean.valueOf(reader.getAttr("word")).booleanValue();
		} else if ("Parameters".equals(reader.getTagName())) {
			Parameter[] read = Parameter.readParameters(reader);
			// Read parameters are appended to those already held, so reading into a used object
			// adds to its list.
			for (int i = 0; i < read.length; i++) {
				parameters.add(read[i]);
			}
		} else if ("Mail".equals(reader.getTagName())) {
			// A missing attribute leaves that address null.
			mailToAdd = reader.getAttr("to");
			mailCcAddress = reader.getAttr("cc");
			mailBccAddress = reader.getAttr("bcc");
		} else if ("SaveAs".equals(reader.getTagName())) {
			saveAsPath = reader.getAttr("path");
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG(XML_TAG).attr("path", reportletPath).attr("cpt", convertToCpt).attr("excel", convertToExcel)
				.attr("pdf", convertToPdf).attr("word", convertToWord);
		// The Parameters element is always written, even with no parameters.
		Parameter.writeParameters(writer, "Parameters", parameters.toArray(new Parameter[parameters.size()]));
		// Written when any address is set, so Cc or Bcc alone also survives a round trip.
		if (mailToAdd != null || mailCcAddress != null || mailBccAddress != null) {
			writer.startTAG("Mail").attr("to", mailToAdd).attr("cc", mailCcAddress).attr("bcc", mailBccAddress).end();
		}
		// No SaveAs element for null; a blank path is still written.
		if (saveAsPath != null) {
			writer.startTAG("SaveAs").attr("path", saveAsPath).end();
		}
		// Closes the ReportletInfo element opened above, after its children.
		writer.end();
	}

	/**
	 * A copy with its own parameter list, holding copies of the parameters.
	 */
	public Object clone() throws CloneNotSupportedException {
		ReportletInfo cloned = (ReportletInfo) super.clone();
		// A new list, or the copy and the original would add to and clear each other's parameters;
		// null entries stay null.
		cloned.parameters = new ArrayList<Parameter>();
		for (int i = 0; i < parameters.size(); i++) {
			cloned.parameters.add(parameters.get(i) == null ? null : (Parameter) parameters.get(i).clone());
		}
		return cloned;
	}
}
