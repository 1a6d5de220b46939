package com.fr.base.file;

import com.fr.base.XMLFileManager;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * The report server's scheduled tasks, kept in schedule.xml in the env's resources. There is no
 * task model yet (it comes with the schedule work): for now the manager only counts the
 * &lt;ScheduleTask&gt; elements the file holds, so the server knows whether tasks exist, and
 * reads nothing else of them.
 */
public class ScheduleManager extends XMLFileManager {
	public static final String FILE_NAME = "schedule.xml";

	private int taskCount;

	public String fileName() {
		return FILE_NAME;
	}

	/**
	 * The number of &lt;ScheduleTask&gt; elements read from the file.
	 */
	public int getScheduleTaskCount() {
		return taskCount;
	}

	public void readXML(XMLableReader reader) {
		if (reader.isChildNode() && "ScheduleTask".equals(reader.getTagName())) {
			taskCount++;
		}
	}

	/**
	 * Writes the root element only: the tasks are not kept until they have a model, so writing
	 * this manager over a schedule.xml that holds tasks would drop them.
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("ScheduleManager").end();
	}
}
