package com.fr.base.file;

import com.fr.base.XMLFileManager;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.web.schedule.ScheduleTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The report server's scheduled tasks, in order, kept in schedule.xml in the env's resources as
 * &lt;ScheduleTask&gt; elements of a &lt;ScheduleManager&gt; root.
 */
public class ScheduleManager extends XMLFileManager {
	public static final String FILE_NAME = "schedule.xml";

	private List<ScheduleTask> tasks = new ArrayList<ScheduleTask>();

	public String fileName() {
		return FILE_NAME;
	}

	public int getScheduleTaskCount() {
		return tasks.size();
	}

	public ScheduleTask getScheduleTask(int index) {
		return tasks.get(index);
	}

	/**
	 * The first task of that name, or null when there is none.
	 */
	public ScheduleTask getScheduleTask(String name) {
		for (int i = 0; i < tasks.size(); i++) {
			// A null name matches nothing, not even a task with no name.
			if (name != null && name.equals(tasks.get(i).getName())) {
				return tasks.get(i);
			}
		}
		return null;
	}

	public void clearScheduleTasks() {
		tasks.clear();
	}

	/**
	 * Adds the task at the end; null is ignored.
	 */
	public void addScheduleTask(ScheduleTask task) {
		if (task != null) {
			tasks.add(task);
		}
	}

	public void readXML(XMLableReader reader) {
		if (reader.isChildNode() && ScheduleTask.XML_TAG.equals(reader.getTagName())) {
			ScheduleTask task = new ScheduleTask();
			reader.readXMLObject(task);
			// Read tasks are added after those already held; nothing is cleared first.
			tasks.add(task);
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("ScheduleManager");
		for (int i = 0; i < tasks.size(); i++) {
			tasks.get(i).writeXML(writer);
		}
		writer.end();
	}

	/**
	 * A copy with copies of the tasks.
	 */
	public Object clone() throws CloneNotSupportedException {
		ScheduleManager cloned = (ScheduleManager) super.clone();
		// A new list of cloned tasks, so adding, removing or changing tasks in the copy leaves
		// this manager as it is.
		cloned.tasks = new ArrayList<ScheduleTask>();
		for (int i = 0; i < tasks.size(); i++) {
			cloned.tasks.add((ScheduleTask) tasks.get(i).clone());
		}
		return cloned;
	}
}
