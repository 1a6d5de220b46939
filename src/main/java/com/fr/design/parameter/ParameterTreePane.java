package com.fr.design.parameter;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The parameter view of the designer: the ParameterTree of the template being edited, in a
 * scroll pane.
 */
public class ParameterTreePane extends JPanel {
	/**
	 * One tree for the pane's whole life; refreshParameter reloads it in place.
	 */
	private ParameterTree parameterTree = new ParameterTree();

	public ParameterTreePane() {
		setLayout(new BorderLayout());
		add(new JScrollPane(parameterTree), BorderLayout.CENTER);
	}

	/**
	 * Reads the parameters of the template being edited, and those of the env, again.
	 */
	public void refreshParameter() {
		parameterTree.refreshParameter();
	}
}
