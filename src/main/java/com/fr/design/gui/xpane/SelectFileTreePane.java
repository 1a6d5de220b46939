package com.fr.design.gui.xpane;

import com.fr.design.gui.filetree.JFileTree;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.io.FileFilter;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * An editable path field over a tree of the file system's roots. Selecting a file in the tree
 * writes its path into the field; the field may also be typed into, and getFilePath returns
 * whatever it holds.
 */
public class SelectFileTreePane extends JPanel {
	private JTextField pathTextField;
	private JFileTree fileTree;

	/**
	 * @param filter decides which files the tree lists
	 */
	public SelectFileTreePane(FileFilter filter) {
		this.setLayout(new BorderLayout(0, 4));
		pathTextField = new JTextField();
		this.add(pathTextField, BorderLayout.NORTH);

		fileTree = new JFileTree();
		fileTree.setFileFilter(filter);
		// The roots of this machine, such as "/" or one per drive.
		fileTree.setRootFiles(File.listRoots());
		fileTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				File file = fileTree.getSelectedFile();
				// A cleared selection leaves the field's text as it is.
				if (file != null) {
					pathTextField.setText(file.getPath());
				}
			}
		});
		JScrollPane scrollPane = new JScrollPane(fileTree);
		scrollPane.setPreferredSize(new Dimension(200, 150));
		this.add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Puts the path into the field and selects its file in the tree when the tree lists it.
	 */
	public void setFilePath(String path) {
		if (path != null) {
			// Selecting the file fires the tree listener, which writes its path. The field is then
			// set to the path as given, even when the tree does not list it.
			fileTree.selectFile(new File(path));
		}
		// null leaves the tree as it is and empties the field.
		pathTextField.setText(path);
	}

	public String getFilePath() {
		// The text as typed, which may be empty or name no file.
		return pathTextField.getText();
	}
}
