package com.fr.privilege.allocation;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;

import java.util.ArrayList;
import java.util.List;

/**
 * What one role is granted: database connections and server data sets by name, template files
 * and folders to view, to fill in (form) and to design, and the ids of the server menus it may
 * use.
 */
public class Allocation implements XMLable {
	private List<String> connections = new ArrayList<String>();
	private List<String> serverDSs = new ArrayList<String>();
	private List<FileFrag> views = new ArrayList<FileFrag>();
	private List<FileFrag> forms = new ArrayList<FileFrag>();
	private List<FileFrag> designs = new ArrayList<FileFrag>();
	private List<Integer> serverMenus = new ArrayList<Integer>();

	public Allocation() {
	}

	public int getConnectionCount() {
		return connections.size();
	}

	/** The name of the i-th connection granted. */
	public String getConnection(int i) {
		return connections.get(i);
	}

	public int getServerDSCount() {
		return serverDSs.size();
	}

	/** The name of the i-th server data set granted. */
	public String getServerDS(int i) {
		return serverDSs.get(i);
	}

	public int getViewCount() {
		return views.size();
	}

	/** The i-th file or folder granted for viewing. */
	public FileFrag getView(int i) {
		return views.get(i);
	}

	/**
	 * Grants the files and folders for viewing; those already granted are kept once.
	 */
	public void addView(FileFrag[] frags) {
		add(views, frags);
	}

	public void removeView(FileFrag[] frags) {
		remove(views, frags);
	}

	public int getFormCount() {
		return forms.size();
	}

	/** The i-th file or folder granted for filling in. */
	public FileFrag getForm(int i) {
		return forms.get(i);
	}

	/**
	 * Grants the files and folders for filling in; those already granted are kept once.
	 */
	public void addForm(FileFrag[] frags) {
		add(forms, frags);
	}

	public void removeForm(FileFrag[] frags) {
		remove(forms, frags);
	}

	public int getDesignCount() {
		return designs.size();
	}

	/** The i-th file or folder granted for design. */
	public FileFrag getDesign(int i) {
		return designs.get(i);
	}

	/**
	 * Grants the files and folders for design; those already granted are kept once.
	 */
	public void addDesign(FileFrag[] frags) {
		add(designs, frags);
	}

	public void removeDesign(FileFrag[] frags) {
		remove(designs, frags);
	}

	private static void add(List<FileFrag> list, FileFrag[] frags) {
		// A null array adds nothing.
		for (int i = 0; frags != null && i < frags.length; i++) {
			// Null entries are skipped; equality is FileFrag.equals, path and folder flag, so one
			// path granted as a file and as a folder is kept twice.
			if (frags[i] != null && !list.contains(frags[i])) {
				list.add(frags[i]);
			}
		}
	}

	private static void remove(List<FileFrag> list, FileFrag[] frags) {
		for (int i = 0; frags != null && i < frags.length; i++) {
			// Entries not granted are ignored; a null array removes nothing.
			list.remove(frags[i]);
		}
	}

	public int getServerMenuCount() {
		return serverMenus.size();
	}

	/** The id of the i-th server menu granted. */
	public int getServerMenu(int i) {
		return serverMenus.get(i).intValue();
	}

	public void readXML(XMLableReader reader) {
		// The attribute pass starts a read, so clearing here makes reading replace what the
		// allocation held instead of adding to it.
		if (reader.isAttr()) {
			connections.clear();
			serverDSs.clear();
			views.clear();
			forms.clear();
			designs.clear();
			serverMenus.clear();
			return;
		}
		String tag = reader.getTagName();
		// Connection and ServerDS elements without a name grant nothing.
		if ("Connection".equals(tag) && reader.getAttr("name") != null) {
			connections.add(reader.getAttr("name"));
		} else if ("ServerDS".equals(tag) && reader.getAttr("name") != null) {
			serverDSs.add(reader.getAttr("name"));
		} else if ("ServerMenu".equals(tag) && reader.getAttr("id") != null) {
			try {
				// Spaces around the id are allowed, e.g. " 12 " reads as 12.
				serverMenus.add(Integer.valueOf(reader.getAttr("id").trim()));
			} catch (NumberFormatException e) {
				// a menu id that is not a number grants nothing
			}
		} else if ("View".equals(tag)) {
			readFrags(reader, views);
		} else if ("Form".equals(tag)) {
			readFrags(reader, forms);
		} else if ("Design".equals(tag)) {
			readFrags(reader, designs);
		}
	}

	private static void readFrags(XMLableReader reader, final List<FileFrag> list) {
		reader.readXMLObject(new XMLReadable() {
			public void readXML(XMLableReader fragReader) {
				// Only FileFrag children are read; unlike addView and the others, reading keeps
				// duplicates.
				if (fragReader.isChildNode() && "FileFrag".equals(fragReader.getTagName())) {
					FileFrag frag = new FileFrag();
					fragReader.readXMLObject(frag);
					list.add(frag);
				}
			}
		});
	}

	/**
	 * Writes an &lt;Allocation&gt; element: Connection, ServerDS and ServerMenu elements, then the
	 * files inside &lt;View&gt;, &lt;Form&gt; and &lt;Design&gt; elements.
	 */
	public void writeXML(XMLPrintWriter writer) {
		// readXML goes by tag name, so reading does not depend on this order.
		writer.startTAG("Allocation");
		for (int i = 0; i < connections.size(); i++) {
			writer.startTAG("Connection").attr("name", connections.get(i)).end();
		}
		for (int i = 0; i < serverDSs.size(); i++) {
			writer.startTAG("ServerDS").attr("name", serverDSs.get(i)).end();
		}
		for (int i = 0; i < serverMenus.size(); i++) {
			writer.startTAG("ServerMenu").attr("id", serverMenus.get(i).intValue()).end();
		}
		writeFrags(writer, "View", views);
		writeFrags(writer, "Form", forms);
		writeFrags(writer, "Design", designs);
		writer.end();
	}

	private static void writeFrags(XMLPrintWriter writer, String tag, List<FileFrag> list) {
		// An empty list writes no element; reading then leaves that list empty, since the
		// attribute pass cleared it.
		if (!list.isEmpty()) {
			writer.startTAG(tag);
			for (int i = 0; i < list.size(); i++) {
				list.get(i).writeXML(writer);
			}
			writer.end();
		}
	}

	/**
	 * A copy with lists of its own; the file fragments are shared, since they are not changed.
	 */
	public Object clone() throws CloneNotSupportedException {
		Allocation cloned = (Allocation) super.clone();
		// Each list is copied, so adding to or removing from the copy leaves this allocation
		// unchanged.
		cloned.connections = new ArrayList<String>(connections);
		cloned.serverDSs = new ArrayList<String>(serverDSs);
		cloned.views = new ArrayList<FileFrag>(views);
		cloned.forms = new ArrayList<FileFrag>(forms);
		cloned.designs = new ArrayList<FileFrag>(designs);
		cloned.serverMenus = new ArrayList<Integer>(serverMenus);
		return cloned;
	}
}
