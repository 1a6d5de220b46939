/*
 * Keeps submitters paired with their names and a separate list of value verifiers, and moves them
 * to and from Submiter and ValueVerifier child elements. readXML is called once for the attribute
 * pass, which it skips, and then once for each child element. writeXML emits all the submitters
 * first and then the verifiers, each in list order. clone gives new lists, so adding to or
 * clearing the copy leaves the original's lists as they are.
 */
package com.fr.report;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.write.Submiter;
import com.fr.report.write.ValueVerifier;

import java.util.ArrayList;
import java.util.List;

/**
 * How a report that users fill in is written back: its named submitters, in order, and the
 * verifiers the values must pass first.
 */
public class ReportWriteAttr implements XMLable {
	public static final String XML_TAG = "ReportWriteAttr";

	/**
	 * Parallel to submiters: addSubmiter and clearSubmiters change both lists together, so index i
	 * of each belongs to the same submitter. A name may be null.
	 */
	private List<String> submiterNames = new ArrayList<String>();
	private List<Submiter> submiters = new ArrayList<Submiter>();
	private List<ValueVerifier> valueVerifiers = new ArrayList<ValueVerifier>();

	public int getSubmiterCount() {
		return submiters.size();
	}

	public Submiter getSubmiter(int index) {
		return submiters.get(index);
	}

	/** The name of the submitter at that index. */
	public String getSubmiterName(int index) {
		return submiterNames.get(index);
	}

	public void addSubmiter(String name, Submiter submiter) {
		submiterNames.add(name);
		submiters.add(submiter);
	}

	public void clearSubmiters() {
		submiterNames.clear();
		submiters.clear();
	}

	public int getValueVerifierCount() {
		return valueVerifiers.size();
	}

	public ValueVerifier getValueVerifier(int index) {
		return valueVerifiers.get(index);
	}

	public void addValueVerifier(ValueVerifier verifier) {
		valueVerifiers.add(verifier);
	}

	public void clearValueVerifiers() {
		valueVerifiers.clear();
	}

	public void readXML(XMLableReader reader) {
		if (reader.isAttr()) {
			return;
		}
		if ("Submiter".equals(reader.getTagName())) {
			// When readXMLable gives null, nothing is added to either list, so the two lists keep
			// the same length.
			Submiter submiter = ReportXMLUtils.readXMLable(reader, Submiter.class);
			if (submiter != null) {
				addSubmiter(reader.getAttr("name"), submiter);
			}
		} else if ("ValueVerifier".equals(reader.getTagName())) {
			// Attributes missing from the element come through as null and are passed on as they
			// are.
			addValueVerifier(new ValueVerifier(reader.getAttr("formula"), reader.getAttr("message")));
		}
	}

	/**
	 * Writes each submitter as a &lt;Submiter name="..." class="..."&gt; element and each
	 * verifier as a &lt;ValueVerifier formula="..." message="..."/&gt;.
	 */
	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG(XML_TAG);
		for (int i = 0; i < submiters.size(); i++) {
			ReportXMLUtils.writeXMLable(writer, "Submiter", submiterNames.get(i), submiters.get(i));
		}
		for (int i = 0; i < valueVerifiers.size(); i++) {
			ValueVerifier verifier = valueVerifiers.get(i);
			// The formula is always written, as its content. The message is written only when it
			// is set, so a missing message reads back as null.
			writer.startTAG("ValueVerifier").attr("formula", verifier.getFormula().getContent());
			if (verifier.getMessage() != null) {
				writer.attr("message", verifier.getMessage());
			}
			writer.end();
		}
		writer.end();
	}

	public Object clone() throws CloneNotSupportedException {
		ReportWriteAttr cloned = (ReportWriteAttr) super.clone();
		cloned.submiterNames = new ArrayList<String>(submiterNames);
		cloned.submiters = new ArrayList<Submiter>();
		for (int i = 0; i < submiters.size(); i++) {
			// Each submitter is cloned one by one. The names are strings, and the new verifier
			// list holds the same ValueVerifier objects as the original.
			cloned.submiters.add((Submiter) submiters.get(i).clone());
		}
		cloned.valueVerifiers = new ArrayList<ValueVerifier>(valueVerifiers);
		return cloned;
	}
}
