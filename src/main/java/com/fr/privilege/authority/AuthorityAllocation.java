/*
 * Pairs a role with its grants and carries both through XML and cloning. readXML resets both to
 * null on the attribute call. It then builds an Authority from an Authority child and an
 * Allocation from an Allocation child, and ignores any other tag. writeXML writes only the parts
 * that are set, so a part that is null is left out and reads back as null.
 */
package com.fr.privilege.authority;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.privilege.allocation.Allocation;

/**
 * A role together with what it is granted.
 */
public class AuthorityAllocation implements XMLable {
	private Authority authority;
	private Allocation allocation;

	public AuthorityAllocation() {
	}

	public Authority getAuthority() {
		return authority;
	}

	public void setAuthority(Authority authority) {
		this.authority = authority;
	}

	public Allocation getAllocation() {
		return allocation;
	}

	public void setAllocation(Allocation allocation) {
		this.allocation = allocation;
	}

	public void readXML(XMLableReader reader) {
		// Resetting here means nothing from an earlier read survives when the object is read
		// again.
		if (reader.isAttr()) {
			authority = null;
			allocation = null;
		} else if ("Authority".equals(reader.getTagName())) {
			authority = new Authority();
			reader.readXMLObject(authority);
		} else if ("Allocation".equals(reader.getTagName())) {
			allocation = new Allocation();
			reader.readXMLObject(allocation);
		}
	}

	/**
	 * Writes an &lt;AuthorityAllocation&gt; element holding the role and its grants.
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("AuthorityAllocation");
		if (authority != null) {
			authority.writeXML(writer);
		}
		if (allocation != null) {
			allocation.writeXML(writer);
		}
		writer.end();
	}

	/**
	 * A copy whose role and grants are copies too.
	 */
	public Object clone() throws CloneNotSupportedException {
		// super.clone shares the role and grants, so each is replaced by its own clone when
		// present.
		AuthorityAllocation cloned = (AuthorityAllocation) super.clone();
		if (authority != null) {
			cloned.authority = (Authority) authority.clone();
		}
		if (allocation != null) {
			cloned.allocation = (Allocation) allocation.clone();
		}
		return cloned;
	}
}
