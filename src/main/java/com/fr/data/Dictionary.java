package com.fr.data;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.data.condition.Condition;

/**
 * Where the pairs of an actual value and its shown value come from. A condition, when set, keeps
 * only the rows it accepts. Each kind writes its own attributes and children inside the
 * &lt;Dictionary class="..."&gt; element, after those of this class.
 */
public abstract class Dictionary implements XMLable {
	public static final String XML_TAG = "Dictionary";

	private Condition condition;

	public Condition getCondition() {
		return condition;
	}

	public void setCondition(Condition condition) {
		this.condition = condition;
	}

	public void readXML(XMLableReader reader) {
		// Only a Condition child is read here; any other element is left to the kind.
		if (reader.isChildNode() && Condition.XML_TAG.equals(reader.getTagName())) {
			condition = new Condition();
			reader.readXMLObject(condition);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		// The condition is written first, since each kind writes its own children after it.
		if (condition != null) {
			condition.writeXML(writer);
		}
	}

	public Object clone() throws CloneNotSupportedException {
		Dictionary cloned = (Dictionary) super.clone();
		// The condition is cloned, so a filter edited on the copy leaves this one alone.
		if (condition != null) {
			cloned.condition = (Condition) condition.clone();
		}
		return cloned;
	}
}
