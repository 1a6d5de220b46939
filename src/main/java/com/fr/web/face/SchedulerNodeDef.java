package com.fr.web.face;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * A link of the start page to the last result of a scheduled task, with the task's action that
 * made it.
 */
public class SchedulerNodeDef extends NodeDef {
	private String taskName;
	/**
	 * Stored and saved only; the start page link uses the task name alone.
	 */
	private String actionName;

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public void readXML(XMLableReader reader) {
		super.readXML(reader);
		if (reader.isAttr()) {
			taskName = reader.getAttr("taskName");
			actionName = reader.getAttr("actionName");
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		super.writeXML(writer);
		// Written after the name as attributes, and read back in the same attribute pass.
		writer.attr("taskName", taskName).attr("actionName", actionName);
	}
}
