/*
 * Holds an ordered list of menu and toolbar entries, read from and written to the conf file as a
 * ToolBar element, and rebuilds a Swing toolbar from them. The XML reader calls readXML per node,
 * adding one entry per child node through ShortCuts.readXML; writeXML writes each entry back
 * through ShortCuts.writeXML.
 */
package com.fr.design.config;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JToolBar;

/**
 * The entries of one toolbar.
 */
public class ToolBarDef implements XMLReadable {
	private List<ShortCut> shortCutList = new ArrayList<ShortCut>();

	public ToolBarDef() {
	}

	/**
	 * An empty toolbar whose buttons show their borders.
	 */
	public static JToolBar createJToolBar() {
		JToolBar toolBar = new JToolBar();
		toolBar.setRollover(false);
		return toolBar;
	}

	/**
	 * Puts this toolbar's entries into the toolbar, in place of what it held.
	 */
	public void updateToolBar(JToolBar toolBar) {
		// Clearing first makes a second call replace the buttons rather than append to them. The
		// validate and repaint after the change lay out and show the new buttons.
		toolBar.removeAll();
		for (int i = 0; i < shortCutList.size(); i++) {
			shortCutList.get(i).intoJToolBar(toolBar);
		}
		toolBar.validate();
		toolBar.repaint();
	}

	public void addShortCut(ShortCut shortCut) {
		shortCutList.add(shortCut);
	}

	public int getShortCutCount() {
		return shortCutList.size();
	}

	public ShortCut getShortCut(int index) {
		return shortCutList.get(index);
	}

	public void readXML(XMLableReader reader) {
		if (reader.isChildNode()) {
			ShortCut shortCut = ShortCuts.readXML(reader);
			// An entry whose class cannot be made comes back null and is dropped, so it is also
			// absent from the next write.
			if (shortCut != null) {
				shortCutList.add(shortCut);
			}
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("ToolBar");
		for (int i = 0; i < shortCutList.size(); i++) {
			ShortCuts.writeXML(writer, shortCutList.get(i));
		}
		writer.end();
	}
}
