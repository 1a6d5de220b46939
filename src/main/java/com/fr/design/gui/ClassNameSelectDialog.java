package com.fr.design.gui;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.cell.GUIUtils;
import com.fr.design.gui.core.DesignUtils;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Chooses a class among those of the current env's classes/ folder (the web app's
 * WEB-INF/classes), listed by their full names; inner classes are left out.
 */
public class ClassNameSelectDialog extends BaseDialog {
	private JList classList;
	private String classPath;

	public ClassNameSelectDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel contentPane = (JPanel) getContentPane();
		contentPane.add(new JLabel(Inter.getLocText("DS-Class_Name") + ":"), BorderLayout.NORTH);
		List<String> names = new ArrayList<String>();
		// With no current env or no path, the list stays empty.
		if (FRContext.getCurrentEnv() != null && FRContext.getCurrentEnv().getPath() != null) {
			List<String> files = DesignUtils.listFilePaths(new File(FRContext.getCurrentEnv().getPath(), "classes"), ".", ".class");
			for (int i = 0; i < files.size(); i++) {
				String file = files.get(i);
				// A '$' in the name marks a nested class's file, and such files are left out.
				if (file.endsWith(".class") && file.indexOf('$') < 0) {
					// The suffix is cut, so "a.b.Foo.class" lists as "a.b.Foo".
					names.add(file.substring(0, file.length() - ".class".length()));
				}
			}
		}
		Collections.sort(names);
		classList = new JList(names.toArray());
		classList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		contentPane.add(new JScrollPane(classList), BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		setModal(true);
		setSize(400, 420);
		setTitle(Inter.getLocText("Select"));
		GUIUtils.centerWindow(this);
	}

	/**
	 * Selects the class of that name when it is listed; getClassPath gives it back until another
	 * is chosen.
	 */
	public void setClassPath(String classPath) {
		this.classPath = classPath;
		// A name that is not listed selects nothing, and the stored name still serves
		// getClassPath.
		classList.setSelectedValue(classPath, true);
	}

	/**
	 * The chosen class's full name, or the one set when none is chosen.
	 */
	public String getClassPath() {
		Object selected = classList.getSelectedValue();
		// A chosen item takes precedence over the name that was set.
		return selected == null ? classPath : (String) selected;
	}
}
