/*
 * Keeps the designer's settings in memory and moves them to and from one XML file. getEnvManager
 * builds a single shared instance through loadFrom the first time it is called, and every later
 * call returns that instance. readXML is handed one node at a time and switches on the tag: "Envs"
 * and "RecentFiles" read their children through nested readers, and the other tags fill single
 * fields. writeXML writes the same tags inside a "Designer" element, leaving out optional parts
 * that are null, so reading the output back gives the same values. Callers change settings through
 * the setters and must call saveXMLFile for the changes to reach the file.
 */
package com.fr.design;

import com.fr.base.FRContext;
import com.fr.base.XMLFileManager;
import com.fr.base.dav.Env;
import com.fr.base.dav.LocalEnv;
import com.fr.design.web.dav.RemoteEnv;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;
import com.fr.util.Consts;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * The designer's own settings: its envs (local folders, and report servers with the user and,
 * only when it is to be remembered, the password), the recent files, the window and docking layouts and
 * the display preferences. Kept in designer.xml in the designer's folder (Consts.getEnvHome),
 * read at the first call of getEnvManager and written by saveXMLFile.
 */
public class DesignerEnvManager extends XMLFileManager {
	public static final String FILE_NAME = "designer.xml";
	public static final String DEFAULT_ENV_NAME = "Default";
	private static final int MAX_RECENT_FILES = 10;

	/**
	 * Created on the first getEnvManager call and then shared by every caller.
	 */
	private static DesignerEnvManager envManager;

	private File file;
	/**
	 * A LinkedHashMap keeps the envs in the order they were first put, which is the order writeXML
	 * saves them. Putting an existing name again replaces its env but keeps its place.
	 */
	private Map<String, Env> envs = new LinkedHashMap<String, Env>();
	private String curEnvName;
	private boolean autoSign = false;
	/**
	 * The newest path comes first. addRecentOpenedFilePath caps the list at MAX_RECENT_FILES, but
	 * readXML adds as many paths as the file holds.
	 */
	private List<String> recentOpenedFilePaths = new ArrayList<String>();
	private String saveDialogCurrentDirectory;
	private String confLocation;
	private Rectangle windowBounds;
	private boolean isForm = false;
	/**
	 * The raw bytes of the docking layouts, stored in the file as Base64 text.
	 */
	private byte[] dockingLayout;
	private byte[] formDockingLayout;
	private boolean supportUndo = true;
	private boolean supportDefaultParentCalculate = true;
	private boolean undoCacheable = false;
	private boolean columnHeaderVisible = true;
	private boolean rowHeaderVisible = true;
	private boolean horizontalScrollBarVisible = true;
	private boolean verticalScrollBarVisible = true;
	private boolean supportCellEditorDef = false;
	/**
	 * These defaults remain when the file has no color attribute.
	 */
	private Color gridLineColor = Color.LIGHT_GRAY;
	private Color paginationLineColor = Color.RED;
	private boolean isDragPermited = true;
	private boolean supportStringToFormula = true;
	private boolean defaultStringToFormula = false;

	/**
	 * The settings of the designer's folder; read from designer.xml there on the first call, or
	 * the defaults when there is none.
	 */
	public static DesignerEnvManager getEnvManager() {
		if (envManager == null) {
			// The file is named relative to the designer's folder, so each folder has its own
			// settings.
			envManager = loadFrom(new File(Consts.getEnvHome(), FILE_NAME));
		}
		return envManager;
	}

	/**
	 * The settings kept in that file; the defaults when it does not exist or can not be read.
	 */
	public static DesignerEnvManager loadFrom(File file) {
		DesignerEnvManager manager = new DesignerEnvManager();
		// The file is kept even when it does not exist yet, so a later saveXMLFile creates it
		// there.
		manager.file = file;
		// When the path is missing or is a directory, the manager keeps all the field defaults.
		if (file.isFile()) {
			try {
				manager.readXMLFile(file);
			} catch (Exception e) {
				// A read failure is logged and not thrown, so the caller always gets a manager.
				FRContext.getLogger().log(Level.WARNING, "Can not read " + file + ": " + e.getMessage(), e);
			}
		}
		return manager;
	}

	/**
	 * Writes the settings into their file.
	 */
	public void saveXMLFile() {
		try {
			// Write failures are only logged, so callers such as the designer's start continue
			// even when the settings could not be saved.
			writeXMLFile(file);
		} catch (Exception e) {
			FRContext.getLogger().log(Level.WARNING, "Can not write " + file + ": " + e.getMessage(), e);
		}
	}

	public File getFile() {
		return file;
	}

	public Env getEnv(String name) {
		// A null name gives null without looking it up in the map.
		return name == null ? null : envs.get(name);
	}

	public void putEnv(String name, Env env) {
		envs.put(name, env);
	}

	public Iterator<String> getEnvNameIterator() {
		// The iterator runs over a copy of the names, so putEnv while iterating causes no
		// ConcurrentModificationException and does not change what is iterated.
		return new ArrayList<String>(envs.keySet()).iterator();
	}

	public String getCurEnvName() {
		return curEnvName;
	}

	public void setCurEnvName(String curEnvName) {
		this.curEnvName = curEnvName;
	}

	public boolean isAutoSign() {
		return autoSign;
	}

	public void setAutoSign(boolean autoSign) {
		this.autoSign = autoSign;
	}

	/**
	 * The recently opened or saved files, the newest first.
	 */
	public List<String> getRecentOpenedFilePathList() {
		// This returns a copy, so changes to the returned list do not reach the stored one.
		return new ArrayList<String>(recentOpenedFilePaths);
	}

	/**
	 * Puts the path first in the recent files; it is taken out of its old place, and the list keeps
	 * the ten newest.
	 */
	public void addRecentOpenedFilePath(String path) {
		// Removing the path first avoids a duplicate. With [a, b, c], adding b gives [a, c] and
		// then [b, a, c]. With ten paths, a new one makes eleven, and the loop drops the oldest
		// from the end.
		recentOpenedFilePaths.remove(path);
		recentOpenedFilePaths.add(0, path);
		while (recentOpenedFilePaths.size() > MAX_RECENT_FILES) {
			recentOpenedFilePaths.remove(recentOpenedFilePaths.size() - 1);
		}
	}

	public String getSaveDialogCurrentDirectory() {
		return saveDialogCurrentDirectory;
	}

	public void setSaveDialogCurrentDirectory(String saveDialogCurrentDirectory) {
		this.saveDialogCurrentDirectory = saveDialogCurrentDirectory;
	}

	/**
	 * The file that gives the designer's menus and toolbars, or null for the built-in ones.
	 */
	public String getConfLocation() {
		return confLocation;
	}

	public void setWindowBounds(Rectangle windowBounds) {
		// The rectangle is copied, so later changes to the caller's rectangle do not move the
		// stored bounds.
		this.windowBounds = windowBounds == null ? null : new Rectangle(windowBounds);
	}

	public boolean getIsForm() {
		return isForm;
	}

	public void setIsForm(boolean isForm) {
		this.isForm = isForm;
	}

	public void setDockingLayout(byte[] dockingLayout) {
		// The array is kept by reference, so changes to it by the caller show in what is saved.
		this.dockingLayout = dockingLayout;
	}

	public void setFormDockingLayout(byte[] formDockingLayout) {
		this.formDockingLayout = formDockingLayout;
	}

	public boolean isSupportUndo() {
		return supportUndo;
	}

	public void setSupportUndo(boolean supportUndo) {
		this.supportUndo = supportUndo;
	}

	public boolean isSupportDefaultParentCalculate() {
		return supportDefaultParentCalculate;
	}

	public boolean isUndoCacheable() {
		return undoCacheable;
	}

	public boolean isColumnHeaderVisible() {
		return columnHeaderVisible;
	}

	public void setColumnHeaderVisible(boolean columnHeaderVisible) {
		this.columnHeaderVisible = columnHeaderVisible;
	}

	public boolean isRowHeaderVisible() {
		return rowHeaderVisible;
	}

	public void setRowHeaderVisible(boolean rowHeaderVisible) {
		this.rowHeaderVisible = rowHeaderVisible;
	}

	public boolean isHorizontalScrollBarVisible() {
		return horizontalScrollBarVisible;
	}

	public void setHorizontalScrollBarVisible(boolean horizontalScrollBarVisible) {
		this.horizontalScrollBarVisible = horizontalScrollBarVisible;
	}

	public boolean isVerticalScrollBarVisible() {
		return verticalScrollBarVisible;
	}

	public void setVerticalScrollBarVisible(boolean verticalScrollBarVisible) {
		this.verticalScrollBarVisible = verticalScrollBarVisible;
	}

	public boolean getSupportCellEditorDef() {
		return supportCellEditorDef;
	}

	public Color getGridLineColor() {
		return gridLineColor;
	}

	public void setGridLineColor(Color gridLineColor) {
		this.gridLineColor = gridLineColor;
	}

	public Color getPaginationLineColor() {
		return paginationLineColor;
	}

	public void setPaginationLineColor(Color paginationLineColor) {
		this.paginationLineColor = paginationLineColor;
	}

	public boolean getIsDragPermited() {
		return isDragPermited;
	}

	public void setIsDragPermited(boolean isDragPermited) {
		this.isDragPermited = isDragPermited;
	}

	/** Whether text typed with a leading "=" may become a formula. */
	public boolean isSupportStringToFormula() {
		return supportStringToFormula;
	}

	public void setSupportStringToFormula(boolean supportStringToFormula) {
		this.supportStringToFormula = supportStringToFormula;
	}

	/** Whether that happens without asking. */
	public boolean isDefaultStringToFormula() {
		return defaultStringToFormula;
	}

	public void setDefaultStringToFormula(boolean defaultStringToFormula) {
		this.defaultStringToFormula = defaultStringToFormula;
	}

	public void readXML(XMLableReader reader) {
		// Only child elements carry settings, so nodes at the attribute stage are skipped.
		if (!reader.isChildNode()) {
			return;
		}
		String tag = reader.getTagName();
		// The element text is read once here and used by the DockingLayout, FormDockingLayout,
		// SaveDialogCurrentDirectory and ConfLocation branches.
		String value = reader.getElementValue();
		if ("Envs".equals(tag)) {
			// The map is cleared first, so the file's env list replaces the default envs instead
			// of adding to them.
			envs.clear();
			curEnvName = reader.getAttr("current");
			reader.readXMLObject(new XMLReadable() {
				public void readXML(XMLableReader envReader) {
					// Only LocalEnv and RemoteEnv children become envs, and other child tags are
					// ignored.
					if (envReader.isChildNode() && "LocalEnv".equals(envReader.getTagName())) {
						envs.put(envReader.getAttr("name"), new LocalEnv(envReader.getAttr("path")));
					} else if (envReader.isChildNode() && "RemoteEnv".equals(envReader.getTagName())) {
						RemoteEnv env = new RemoteEnv(envReader.getAttr("url"));
						env.setUser(envReader.getAttr("user"));
						env.setRemePass(booleanAttr(envReader, "remePass", false));
						// The password is read only when remePass is true, so without remePass the
						// env has no saved password.
						if (env.isRemePass()) {
							env.setPassword(envReader.getAttr("password"));
						}
						envs.put(envReader.getAttr("name"), env);
					}
				}
			});
		} else if ("RecentFiles".equals(tag)) {
			// Clearing first makes the list match the file. Children with no text are skipped.
			recentOpenedFilePaths.clear();
			reader.readXMLObject(new XMLReadable() {
				public void readXML(XMLableReader fileReader) {
					if (fileReader.isChildNode() && fileReader.getElementValue() != null) {
						recentOpenedFilePaths.add(fileReader.getElementValue());
					}
				}
			});
		} else if ("WindowBounds".equals(tag)) {
			// A missing or non-numeric attribute makes Integer.parseInt throw
			// NumberFormatException, so all four must be present.
			windowBounds = new Rectangle(Integer.parseInt(reader.getAttr("x")), Integer.parseInt(reader.getAttr("y")),
					Integer.parseInt(reader.getAttr("width")), Integer.parseInt(reader.getAttr("height")));
		} else if ("DockingLayout".equals(tag) && value != null) {
			// trim removes whitespace around the text, such as the indentation of formatted XML.
			// The basic Base64 decoder rejects such whitespace.
			dockingLayout = Base64.getDecoder().decode(value.trim());
		} else if ("FormDockingLayout".equals(tag) && value != null) {
			formDockingLayout = Base64.getDecoder().decode(value.trim());
		} else if ("SaveDialogCurrentDirectory".equals(tag)) {
			saveDialogCurrentDirectory = value;
		} else if ("ConfLocation".equals(tag)) {
			confLocation = value;
		} else if ("Attributes".equals(tag)) {
			// Each flag passes its current value as the default, so an attribute missing from the
			// file leaves that field as it was.
			autoSign = booleanAttr(reader, "autoSign", autoSign);
			isForm = booleanAttr(reader, "isForm", isForm);
			supportUndo = booleanAttr(reader, "supportUndo", supportUndo);
			supportDefaultParentCalculate = booleanAttr(reader, "supportDefaultParentCalculate", supportDefaultParentCalculate);
			undoCacheable = booleanAttr(reader, "undoCacheable", undoCacheable);
			columnHeaderVisible = booleanAttr(reader, "columnHeaderVisible", columnHeaderVisible);
			rowHeaderVisible = booleanAttr(reader, "rowHeaderVisible", rowHeaderVisible);
			horizontalScrollBarVisible = booleanAttr(reader, "horizontalScrollBarVisible", horizontalScrollBarVisible);
			verticalScrollBarVisible = booleanAttr(reader, "verticalScrollBarVisible", verticalScrollBarVisible);
			supportCellEditorDef = booleanAttr(reader, "supportCellEditorDef", supportCellEditorDef);
			isDragPermited = booleanAttr(reader, "isDragPermited", isDragPermited);
			supportStringToFormula = booleanAttr(reader, "supportStringToFormula", supportStringToFormula);
			defaultStringToFormula = booleanAttr(reader, "defaultStringToFormula", defaultStringToFormula);
			if (reader.getAttr("gridLineColor") != null) {
				// The value is the ARGB int that getRGB writes, and true keeps its alpha. Opaque
				// red is written as -65536 (0xFFFF0000) and read back with alpha 255.
				gridLineColor = new Color(Integer.parseInt(reader.getAttr("gridLineColor")), true);
			}
			if (reader.getAttr("paginationLineColor") != null) {
				paginationLineColor = new Color(Integer.parseInt(reader.getAttr("paginationLineColor")), true);
			}
		}
	}

	private static boolean booleanAttr(XMLableReader reader, String name, boolean defaultValue) {
		String value = reader.getAttr(name);
		// Boolean.valueOf is true only for "true" in any case, so any other text gives false,
		// while a missing attribute gives the default.
		return value == null ? defaultValue : Boolean.valueOf(value).booleanValue();
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("Designer");
		writer.startTAG("Envs").attr("current", curEnvName);
		for (Map.Entry<String, Env> entry : envs.entrySet()) {
			// Envs of any type other than LocalEnv or RemoteEnv are not written, so they are gone
			// after the next load.
			if (entry.getValue() instanceof LocalEnv) {
				writer.startTAG("LocalEnv").attr("name", entry.getKey()).attr("path", entry.getValue().getPath()).end();
			} else if (entry.getValue() instanceof RemoteEnv) {
				RemoteEnv env = (RemoteEnv) entry.getValue();
				writer.startTAG("RemoteEnv").attr("name", entry.getKey()).attr("url", env.getPath())
						.attr("user", env.getUser()).attr("remePass", env.isRemePass());
				// The password attribute is written under the same remePass rule that readXML uses
				// to read it.
				if (env.isRemePass()) {
					writer.attr("password", env.getPassword());
				}
				writer.end();
			}
		}
		// This ends the "Envs" element. Every startTAG needs its own end so that the later
		// elements stay siblings inside "Designer".
		writer.end();
		writer.startTAG("RecentFiles");
		for (int i = 0; i < recentOpenedFilePaths.size(); i++) {
			writer.startTAG("File").textNode(recentOpenedFilePaths.get(i)).end();
		}
		writer.end();
		// Optional elements are written only when they are set. When one is absent, readXML leaves
		// that field at its default.
		if (windowBounds != null) {
			writer.startTAG("WindowBounds").attr("x", windowBounds.x).attr("y", windowBounds.y)
					.attr("width", windowBounds.width).attr("height", windowBounds.height).end();
		}
		if (dockingLayout != null) {
			writer.startTAG("DockingLayout").textNode(Base64.getEncoder().encodeToString(dockingLayout)).end();
		}
		if (formDockingLayout != null) {
			writer.startTAG("FormDockingLayout").textNode(Base64.getEncoder().encodeToString(formDockingLayout)).end();
		}
		if (saveDialogCurrentDirectory != null) {
			writer.startTAG("SaveDialogCurrentDirectory").textNode(saveDialogCurrentDirectory).end();
		}
		if (confLocation != null) {
			writer.startTAG("ConfLocation").textNode(confLocation).end();
		}
		// The flags and colors always go into a single "Attributes" element, whose colors are ARGB
		// ints from getRGB.
		writer.startTAG("Attributes").attr("autoSign", autoSign).attr("isForm", isForm)
				.attr("supportUndo", supportUndo).attr("supportDefaultParentCalculate", supportDefaultParentCalculate)
				.attr("undoCacheable", undoCacheable).attr("columnHeaderVisible", columnHeaderVisible)
				.attr("rowHeaderVisible", rowHeaderVisible).attr("horizontalScrollBarVisible", horizontalScrollBarVisible)
				.attr("verticalScrollBarVisible", verticalScrollBarVisible)
				.attr("supportCellEditorDef", supportCellEditorDef).attr("isDragPermited", isDragPermited)
				.attr("supportStringToFormula", supportStringToFormula)
				.attr("defaultStringToFormula", defaultStringToFormula)
				.attr("gridLineColor", gridLineColor.getRGB()).attr("paginationLineColor", paginationLineColor.getRGB())
				.end();
		// This ends the outer "Designer" element.
		writer.end();
	}
}
