/*
 * Describes one cluster node, with its ip, port, service name, web app name and whether it is this
 * server, and reads and writes it as XML. The reader calls readXML once per event: attribute
 * events supply isSelf, and child-node events supply the text fields, which are trimmed. writeXML
 * emits a ClusterService element whose child tags match the names readXML recognises.
 */
package com.fr.web.cluster;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

public class ClusterService implements XMLable {

	private String ip = null;
	private String port = null;
	private String serviceName = null;
	private String webAppName = null;
	private boolean isSelf = false;

	public boolean isSelf() {
		return isSelf;
	}
	
	public void setSelf(boolean isSelf) {
		this.isSelf = isSelf;
	}
	
	public String getIp() {
		return ip;
	}
	
	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}
	
	public void setPort(String port) {
		this.port = port;
	}
	
	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}


	/**
	 * 解析该服务
	 */
	public void readXML(XMLableReader reader) {
		if(reader.isAttr()){
			String isself = null;
			// Boolean.valueOf yields true only for "true" in any case, and any other text sets
			// false; an absent attribute keeps the current value.
			if ((isself = reader.getAttr("isSelf" )) != null) {
				setSelf(Boolean.valueOf(isself));
			}
		}
		else if (reader.isChildNode()) {
			String tagName = reader.getTagName();
			// Tag names match case-sensitively, unknown tags are ignored, and a null element value
			// leaves the field unchanged.
			if ("ip".equals(tagName)) {
				String ip = null;
				if ((ip = reader.getElementValue()) != null) {
					setIp(ip.trim());
				}
			} 
			
			if ("port".equals(tagName)) {
				String port = null;
				if ((port = reader.getElementValue()) != null) {
					setPort(port.trim());
				}
			} 
			
			if ("ServiceName".equals(tagName)) {
				String serviceName = null;
				if ((serviceName = reader.getElementValue()) != null) {
					setServiceName(serviceName.trim());
				}
			} 
			
			if ("WebAppName".equals(tagName)) {
				String webAppName = null;
				if ((webAppName = reader.getElementValue()) != null) {
					setWebAppName(webAppName.trim());
				}
			} 
		}
	}

	/**
	 * 输出自己的标签
	 */
	public void writeXML(XMLPrintWriter writer) {
		// isSelf is written as an attribute and the four strings as child elements, in the order
		// service name, ip, port, web app name.
		writer.startTAG("ClusterService")
				.attr("isSelf", this.isSelf)
				.startTAG("ServiceName").textNode(this.serviceName).end()
				.startTAG("ip").textNode(this.ip).end()
				.startTAG("port").textNode(this.port).end()
				.startTAG("WebAppName").textNode(this.webAppName).end()
				.end();
	}

	/**
	 * Delegates to Object.clone, which copies fields one by one; the fields are Strings and a
	 * boolean.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String getWebAppName() {
		return webAppName;
	}

	public void setWebAppName(String webAppName) {
		this.webAppName = webAppName;
	}

}
