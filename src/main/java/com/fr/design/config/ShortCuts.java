package com.fr.design.config;

import com.fr.base.FRContext;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;

import java.util.logging.Level;

/**
 * Reads and writes menu and toolbar entries in the conf file:
 * {@code <Separator/>}, {@code <Action class="..."/>} and
 * {@code <Menu class="..." name="..." mnemonic="..." iconPath="...">entries</Menu>}.
 * An action or a menu is made again from its class.
 */
public class ShortCuts {

	private ShortCuts() {
	}

	/**
	 * The entry the reader stands on, or null when its class can not be made.
	 */
	public static ShortCut readXML(XMLableReader reader) {
		String tag = reader.getTagName();
		if ("Separator".equals(tag)) {
			// A separator has no class, so it is returned before the class attribute is read.
			return SeparatorDef.DEFAULT;
		}
		try {
			// A missing or unknown class throws; the error is logged and the entry is dropped.
			Class type = Class.forName(reader.getAttr("class"));
			if ("Action".equals(tag)) {
				// The class needs a public no-argument constructor.
				return (ShortCut) type.getConstructor().newInstance();
			}
			if ("Menu".equals(tag)) {
				// A class that is not a MenuDef fails this cast and is logged in the same way.
				final MenuDef menuDef = (MenuDef) type.getConstructor().newInstance();
				menuDef.setName(reader.getAttr("name"));
				String mnemonic = reader.getAttr("mnemonic");
				// Only the first character is used; a missing or empty mnemonic means none.
				menuDef.setMnemonic(mnemonic == null || mnemonic.length() == 0 ? 0 : mnemonic.charAt(0));
				menuDef.setIconPath(reader.getAttr("iconPath"));
				// Drops any entries the constructor added, so the file's list replaces them.
				menuDef.clearShortCuts();
				reader.readXMLObject(new XMLReadable() {
					public void readXML(XMLableReader child) {
						if (child.isChildNode()) {
							ShortCut shortCut = ShortCuts.readXML(child);
							// An entry that can not be made is skipped; the rest of the menu is
							// kept.
							if (shortCut != null) {
								menuDef.addShortCut(shortCut);
							}
						}
					}
				});
				return menuDef;
			}
		} catch (Exception e) {
			FRContext.getLogger().log(Level.WARNING, "Can not make the menu entry " + reader.getAttr("class") + ": " + e, e);
		}
		// An unknown tag also gives null.
		return null;
	}

	public static void writeXML(XMLPrintWriter writer, ShortCut shortCut) {
		if (shortCut instanceof SeparatorDef) {
			writer.startTAG("Separator").end();
		} else if (shortCut instanceof MenuDef) {
			MenuDef menuDef = (MenuDef) shortCut;
			writer.startTAG("Menu").attr("class", menuDef.getClass().getName()).attr("name", menuDef.getName())
					.attr("mnemonic", menuDef.getMnemonic() == 0 ? null : String.valueOf(menuDef.getMnemonic()))
					.attr("iconPath", menuDef.getIconPath());
			// Nested entries are written inside the Menu tag, before end closes it.
			for (int i = 0; i < menuDef.getShortCutCount(); i++) {
				writeXML(writer, menuDef.getShortCut(i));
			}
			writer.end();
		} else if (shortCut != null) {
			writer.startTAG("Action").attr("class", shortCut.getClass().getName()).end();
		}
	}
}
