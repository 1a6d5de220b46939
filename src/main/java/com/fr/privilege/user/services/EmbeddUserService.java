/*
 * Exposes the roles of an EmbeddedUserManager as Authority objects and persists that manager
 * inside an EmbeddUserService XML element. The manager reference is never null: it starts as a new
 * manager, the setter swaps null for a new one, and readXML replaces it with a freshly read one.
 */
package com.fr.privilege.user.services;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.privilege.authority.Authority;
import com.fr.privilege.user.embed.EmbeddedUserManager;

/**
 * The users of the embedded provider: those of its EmbeddedUserManager.
 */
public class EmbeddUserService implements XMLable {
	private EmbeddedUserManager embeddedUserManager = new EmbeddedUserManager();

	public EmbeddUserService() {
	}

	/**
	 * The embedded roles, in order.
	 */
	public Authority[] listAuthoritiesDirectly() throws Exception {
		// One Authority per role, named after the role, in the manager's index order; a manager
		// with no roles gives an empty array.
		Authority[] result = new Authority[embeddedUserManager.getRoleCount()];
		for (int i = 0; i < result.length; i++) {
			result[i] = new Authority(embeddedUserManager.getRole(i).getName());
		}
		return result;
	}

	/** Never null. */
	public EmbeddedUserManager getEmbeddedUserManager() {
		return embeddedUserManager;
	}

	public void setEmbeddedUserManager(EmbeddedUserManager embeddedUserManager) {
		this.embeddedUserManager = embeddedUserManager == null ? new EmbeddedUserManager() : embeddedUserManager;
	}

	public void readXML(XMLableReader reader) {
		// Only a child element named EmbeddedUserManager is read; other tags are ignored. A fresh
		// manager is filled so that roles held before the read do not mix in.
		if (reader.isChildNode() && "EmbeddedUserManager".equals(reader.getTagName())) {
			embeddedUserManager = new EmbeddedUserManager();
			reader.readXMLObject(embeddedUserManager);
		}
	}

	/**
	 * Writes an &lt;EmbeddUserService&gt; element holding the EmbeddedUserManager.
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("EmbeddUserService");
		embeddedUserManager.writeXML(writer);
		writer.end();
	}

	public Object clone() throws CloneNotSupportedException {
		EmbeddUserService cloned = (EmbeddUserService) super.clone();
		// The manager is cloned too, so role edits on the copy do not reach the original.
		cloned.embeddedUserManager = (EmbeddedUserManager) embeddedUserManager.clone();
		return cloned;
	}
}
