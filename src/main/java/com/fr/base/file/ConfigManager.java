package com.fr.base.file;

import com.fr.base.Style;
import com.fr.base.XMLFileManager;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;
import com.fr.report.parameter.Parameter;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The report server's settings, kept in config.xml in the env's resources: the named cell styles,
 * in the order they were put, the global parameters that every template may use, the class of
 * the Processor that answers the requests the server does not handle itself, and the server's
 * servlet mapping, page charset and gzip setting, and the SMTP server that scheduled results are
 * mailed through.
 */
public class ConfigManager extends XMLFileManager {
	private Map<String, Style> styleMap = new LinkedHashMap<String, Style>();
	private Parameter[] globalParameters = new Parameter[0];
	private String processorClassName;
	private String servletMapping = "ReportServer";
	private String serverCharset = "UTF-8";
	private boolean supportGzip = true;
	private String mailHost;
	private int mailPort = 25;
	private String mailSender;

	public String fileName() {
		return "config.xml";
	}

	/**
	 * Whether the server keeps named styles.
	 */
	public boolean hasStyle() {
		return !styleMap.isEmpty();
	}

	/**
	 * The names of the named styles, in order.
	 */
	public Iterator<String> getStyleNameIterator() {
		return styleMap.keySet().iterator();
	}

	/**
	 * The style of that name, or null when there is none.
	 */
	public Style getStyle(String name) {
		return styleMap.get(name);
	}

	/**
	 * Keeps the style under the name, after the others; a style of that name already kept is
	 * replaced in its place.
	 */
	public void putStyle(String name, Style style) {
		// A null style is kept as Style.getInstance(), so writeXML can write every entry.
		styleMap.put(name, style == null ? Style.getInstance() : style);
	}

	public void clearAllStyle() {
		styleMap.clear();
	}

	/**
	 * The global parameters in order; empty when there are none.
	 */
	public Parameter[] getGlobal_Parameters() {
		return globalParameters;
	}

	public void setGlobal_Parameters(Parameter[] parameters) {
		// Null is stored as an empty array, so a null set here reads back as no parameters.
		this.globalParameters = parameters == null ? new Parameter[0] : parameters;
	}

	/**
	 * The class name of the com.fr.web.Processor that answers an op the server does not handle;
	 * null when there is none.
	 */
	public String getProcessorClassName() {
		return processorClassName;
	}

	public void setProcessorClassName(String processorClassName) {
		this.processorClassName = processorClassName;
	}

	/**
	 * The name the report servlet is mapped to in the web app: "ReportServer" unless set.
	 */
	public String getServletMapping() {
		return servletMapping;
	}

	/**
	 * The charset of the server's pages: "UTF-8" unless set.
	 */
	public String getServerCharset() {
		return serverCharset;
	}

	/**
	 * Whether the server may gzip its answers: true unless set.
	 */
	public boolean isSupportGzip() {
		return supportGzip;
	}

	/**
	 * The host of the SMTP server that scheduled results are mailed through; null when no mail is
	 * sent.
	 */
	public String getMailHost() {
		return mailHost;
	}

	public void setMailHost(String mailHost) {
		this.mailHost = mailHost;
	}

	/**
	 * The port of the SMTP server: 25 unless set.
	 */
	public int getMailPort() {
		return mailPort;
	}

	public void setMailPort(int mailPort) {
		this.mailPort = mailPort;
	}

	/**
	 * The From address of the scheduled mails; null when not set.
	 */
	public String getMailSender() {
		return mailSender;
	}

	public void setMailSender(String mailSender) {
		this.mailSender = mailSender;
	}

	/**
	 * Reads &lt;StyleList&gt;: each &lt;NamedStyle name="..."&gt; holds its &lt;Style&gt;; a
	 * &lt;Style name="..."&gt; right in the list (the older form) is a style of that name too.
	 * &lt;ParameterList&gt; holds the global parameters; &lt;Processor class="..."/&gt; names the
	 * processor; &lt;ServerSettings servletMapping="..." serverCharset="..." supportGzip="..."/&gt;
	 * the server's settings, each absent one left at its default; &lt;Mail host="..." port="..."
	 * sender="..."/&gt; the SMTP server of the scheduled mails.
	 */
	public void readXML(XMLableReader reader) {
		if (reader.isChildNode() && "ParameterList".equals(reader.getTagName())) {
			globalParameters = Parameter.readParameters(reader);
		}
		if (reader.isChildNode() && "ServerSettings".equals(reader.getTagName())) {
			// Each absent attribute keeps the value held now: the default, unless it was set
			// before.
			if (reader.getAttr("servletMapping") != null) {
				servletMapping = reader.getAttr("servletMapping");
			}
			if (reader.getAttr("serverCharset") != null) {
				serverCharset = reader.getAttr("serverCharset");
			}
			if (reader.getAttr("supportGzip") != null) {
				// Any text but "true" (in any case) turns gzip off.
				supportGzip = Boolean.valueOf(reader.getAttr("supportGzip")).booleanValue();
			}
		}
		if (reader.isChildNode() && "Mail".equals(reader.getTagName())) {
			// The host and the sender are taken as they stand, and are null when absent.
			mailHost = reader.getAttr("host");
			mailSender = reader.getAttr("sender");
			// An absent port keeps the port held now.
			if (reader.getAttr("port") != null) {
				try {
					// Spaces around the port are allowed. A port that is not a number falls back
					// to 25, not to the port held before.
					mailPort = Integer.parseInt(reader.getAttr("port").trim());
				} catch (NumberFormatException e) {
					mailPort = 25;
				}
			}
		}
		if (reader.isChildNode() && "Processor".equals(reader.getTagName())) {
			processorClassName = reader.getAttr("class");
		}
		if (reader.isChildNode() && "StyleList".equals(reader.getTagName())) {
			// A StyleList replaces every style read before; it does not add to them.
			styleMap.clear();
			reader.readXMLObject(new XMLReadable() {
				public void readXML(XMLableReader listReader) {
					// Entries with no name are skipped.
					if (!listReader.isChildNode() || listReader.getAttr("name") == null) {
						return;
					}
					final String name = listReader.getAttr("name");
					if ("Style".equals(listReader.getTagName())) {
						putStyle(name, Style.readXML(listReader));
					} else if ("NamedStyle".equals(listReader.getTagName())) {
						// Takes the name's place at once, so the style stays in file order and has
						// a style even when the NamedStyle holds no Style. The Style read next
						// replaces it in place.
						putStyle(name, null);
						listReader.readXMLObject(new XMLReadable() {
							public void readXML(XMLableReader styleReader) {
								if (styleReader.isChildNode() && "Style".equals(styleReader.getTagName())) {
									putStyle(name, Style.readXML(styleReader));
								}
							}
						});
					}
				}
			});
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("Config").startTAG("StyleList");
		for (Map.Entry<String, Style> entry : styleMap.entrySet()) {
			// Styles are always written in the NamedStyle form, even those read from the older
			// bare Style form.
			writer.startTAG("NamedStyle").attr("name", entry.getKey());
			entry.getValue().writeXML(writer);
			writer.end();
		}
		writer.end();
		Parameter.writeParameters(writer, "ParameterList", globalParameters);
		// ServerSettings is always written with all three attributes, so a reread gets the same
		// values.
		writer.startTAG("ServerSettings").attr("servletMapping", servletMapping).attr("serverCharset", serverCharset)
				.attr("supportGzip", supportGzip).end();
		if (processorClassName != null) {
			writer.startTAG("Processor").attr("class", processorClassName).end();
		}
		// Mail is written when either the host or the sender is set, and the port goes with them.
		if (mailHost != null || mailSender != null) {
			writer.startTAG("Mail").attr("host", mailHost).attr("port", mailPort).attr("sender", mailSender).end();
		}
		writer.end();
	}
}
