/*
 * Edits the user-defined functions of a FunctionManager through a JControlPane, whose list holds
 * FunctionDef entries and whose editor is the nested FunctionDefPane. populate hands the control
 * pane clones, update clears the manager and refills it from the control pane, and checkValid
 * checks the names and then tries to load each function's class. The nested pane reads and writes
 * the class name and description of the FunctionDef it was last given, with a button that opens a
 * class chooser.
 */
package com.fr.design.web;

import com.fr.base.FRContext;
import com.fr.base.FunctionDef;
import com.fr.base.Inter;
import com.fr.base.Nameable;
import com.fr.base.core.FRCoreContext;
import com.fr.base.file.FunctionManager;
import com.fr.cell.core.layout.TableLayouts;
import com.fr.design.data.source.UpdatePane;
import com.fr.design.gui.ClassNameSelectDialog;
import com.fr.design.gui.controlpane.AbstractNameableCreator;
import com.fr.design.gui.controlpane.JControlPane;
import com.fr.design.gui.controlpane.NameableCreator;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.BasicPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The env's functions of the user's own: their names in a list, the selected one's implementing
 * class and description edited on the right. OK needs names given once each and classes that load.
 */
public class FunctionManagerPane extends BasicPane {
	private JControlPane controlPane;

	public FunctionManagerPane() {
		setLayout(new BorderLayout());
		// The one creator makes an empty FunctionDef for each new entry the user adds.
		controlPane = new JControlPane(new NameableCreator[] {new AbstractNameableCreator() {
			public Nameable createNameable() {
				return new FunctionDef();
			}

			public String menuName() {
				return Inter.getLocText("FunctionM-Function");
			}
		}}, new FunctionDefPane(), null);
		add(controlPane, BorderLayout.CENTER);
	}

	public String getDialogTitle() {
		return Inter.getLocText("FunctionM-Function_Manager");
	}

	public int getDialogWidth() {
		return 640;
	}

	public int getDialogHeight() {
		return 420;
	}

	/**
	 * Lists copies of the manager's functions, so the manager is left as it is until update.
	 */
	public void populate(FunctionManager manager) {
		FunctionDef[] functionDefs = new FunctionDef[manager.getFunctionDefCount()];
		for (int i = 0; i < functionDefs.length; i++) {
			try {
				// Clones keep the list's edits off the manager's own defs, so the manager is
				// untouched until update.
				functionDefs[i] = (FunctionDef) manager.getFunctionDef(i).clone();
			} catch (CloneNotSupportedException e) {
				FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
			}
		}
		controlPane.populate(functionDefs);
	}

	/**
	 * Replaces the manager's functions by the ones listed, in list order.
	 */
	public void update(FunctionManager manager) {
		Nameable[] nameables = controlPane.update();
		// The manager is emptied first so removed or renamed entries do not linger; names are not
		// checked here.
		manager.clearFunctionDefs();
		for (int i = 0; i < nameables.length; i++) {
			manager.addFunctionDef((FunctionDef) nameables[i]);
		}
	}

	/**
	 * Refuses a missing or repeated name and the first function whose class can not be loaded.
	 */
	public void checkValid() throws Exception {
		// Names are checked before any class is loaded, so a name error is reported ahead of a
		// class error.
		controlPane.checkNames();
		Nameable[] nameables = controlPane.update();
		for (int i = 0; i < nameables.length; i++) {
			String className = ((FunctionDef) nameables[i]).getClassName();
			// A null class name becomes an empty string, so the message below never quotes null.
			className = className == null ? "" : className.trim();
			Class functionClass;
			try {
				functionClass = FRCoreContext.classForName(className);
			} catch (Exception e) {
				functionClass = null;
			} catch (LinkageError e) {
				functionClass = null;
			}
			if (functionClass == null) {
				// For a function named sum with class a.B the message is sum, a colon, the
				// localized not-found text and "a.B" in quotes.
				throw new Exception(nameables[i].getName() + ": " + Inter.getLocText("RWA-Class_Not_Found") + " \"" + className + "\"");
			}
		}
	}

	/**
	 * Edits the class name and the description of the FunctionDef shown.
	 */
	private static class FunctionDefPane extends UpdatePane {
		private JTextField classNameField = new JTextField();
		private JTextArea descriptionArea = new JTextArea();
		private FunctionDef functionDef;

		FunctionDefPane() {
			setLayout(new BorderLayout(0, 4));
			setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
			JButton selectButton = new JButton(Inter.getLocText("Select"));
			// The button takes the text field's height so the two line up in the row.
			selectButton.setPreferredSize(new Dimension(selectButton.getPreferredSize().width, classNameField.getPreferredSize().height));
			selectButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// the pane is shown in its dialog, the chooser's owner
					ClassNameSelectDialog dialog = new ClassNameSelectDialog((Dialog) SwingUtilities.getWindowAncestor(FunctionDefPane.this));
					// The chooser opens at the class typed so far and writes its choice back only
					// on OK.
					dialog.setClassPath(classNameField.getText());
					dialog.setVisible(true);
					if (dialog.getReturnValue() == BaseDialog.OK_OPTION) {
						classNameField.setText(dialog.getClassPath());
					}
				}
			});
			double p = -2.0;
			double f = -1.0;
			// Two rows of three columns: label, field and button, then the description label
			// alone; the text area fills the rest below.
			add(TableLayouts.createTableLayoutPane(new Component[][] {
					{new JLabel(Inter.getLocText("DS-Class_Name") + ":"), classNameField, selectButton},
					{new JLabel(Inter.getLocText("Description") + ":"), null, null}},
					new double[] {p, p}, new double[] {p, f, p}), BorderLayout.NORTH);
			descriptionArea.setLineWrap(true);
			add(new JScrollPane(descriptionArea), BorderLayout.CENTER);
		}

		public void populate(Object object) {
			functionDef = (FunctionDef) object;
			classNameField.setText(functionDef.getClassName());
			descriptionArea.setText(functionDef.getDescription());
		}

		public void update() {
			// The class name is stored trimmed, the description as typed.
			functionDef.setClassName(classNameField.getText().trim());
			functionDef.setDescription(descriptionArea.getText());
		}
	}
}
