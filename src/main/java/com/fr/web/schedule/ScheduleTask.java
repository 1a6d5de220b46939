package com.fr.web.schedule;

import com.fr.base.Nameable;
import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.io.xml.ReportXMLUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A named task of the report server's schedule: when it runs (one Frequency, every day at
 * midnight at first) and the actions it runs then, in order. Written as a
 * &lt;ScheduleTask name="..."&gt; element.
 */
public class ScheduleTask implements Nameable, XMLable {
	public static final String XML_TAG = "ScheduleTask";

	private String name;
	/**
	 * Starts as a FrequencyDay and setFrequency swaps null for a new one, so frequency is never
	 * null; writeXML and clone use it without a check.
	 */
	private Frequency frequency = new FrequencyDay();
	private List<ScheduleAction> actions = new ArrayList<ScheduleAction>();

	public ScheduleTask() {
	}

	public ScheduleTask(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * When the task runs; a new FrequencyDay unless one was set.
	 */
	public Frequency getFrequency() {
		return frequency;
	}

	/**
	 * Null is taken as a new FrequencyDay.
	 */
	public void setFrequency(Frequency frequency) {
		this.frequency = frequency == null ? new FrequencyDay() : frequency;
	}

	public int getScheduleActionCount() {
		return actions.size();
	}

	public ScheduleAction getScheduleAction(int index) {
		return actions.get(index);
	}

	public void clearScheduleActions() {
		actions.clear();
	}

	public void addScheduleAction(ScheduleAction action) {
		actions.add(action);
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			name = reader.getAttr("name");
		} else if ("Frequency".equals(reader.getTagName())) {
			// A Frequency element that reads as null leaves the task with a new FrequencyDay,
			// through setFrequency.
			setFrequency(ReportXMLUtils.readXMLable(reader, Frequency.class));
		} else if ("ScheduleAction".equals(reader.getTagName())) {
			ScheduleAction action = ReportXMLUtils.readXMLable(reader, ScheduleAction.class);
			// An action element that cannot be read is dropped rather than kept as null.
			if (action != null) {
				actions.add(action);
			}
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG(XML_TAG).attr("name", name);
		ReportXMLUtils.writeXMLable(writer, "Frequency", null, frequency);
		for (int i = 0; i < actions.size(); i++) {
			ScheduleAction action = actions.get(i);
			// A null action added through addScheduleAction is written without a name.
			ReportXMLUtils.writeXMLable(writer, "ScheduleAction", action == null ? null : action.getName(), action);
		}
		writer.end();
	}

	/**
	 * A copy with its own frequency and copies of its actions.
	 */
	public Object clone() throws CloneNotSupportedException {
		ScheduleTask cloned = (ScheduleTask) super.clone();
		cloned.frequency = (Frequency) frequency.clone();
		// A new list, so adding or clearing actions on the copy leaves this task's list as it is.
		cloned.actions = new ArrayList<ScheduleAction>();
		for (int i = 0; i < actions.size(); i++) {
			cloned.actions.add(actions.get(i) == null ? null : (ScheduleAction) actions.get(i).clone());
		}
		return cloned;
	}

	public String toString() {
		return name;
	}
}
