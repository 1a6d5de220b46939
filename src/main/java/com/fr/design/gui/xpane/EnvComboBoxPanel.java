package com.fr.design.gui.xpane;

import com.fr.design.DesignerEnvManager;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * A combo box of the names of the envs defined in the designer's settings (DesignerEnvManager),
 * local folders and report servers alike.
 */
public class EnvComboBoxPanel extends JPanel {
	private final JComboBox envComboBox = new JComboBox();

	public EnvComboBoxPanel() {
		setLayout(new BorderLayout());
		// Filled once here, so envs defined later do not appear until a new panel is made.
		for (Iterator<String> it = DesignerEnvManager.getEnvManager().getEnvNameIterator(); it.hasNext();) {
			envComboBox.addItem(it.next());
		}
		add(envComboBox, BorderLayout.CENTER);
	}

	/**
	 * The listener hears each selection, also of the name already selected.
	 */
	public void addComboBoxActionListener(ActionListener listener) {
		envComboBox.addActionListener(listener);
	}

	/** The name of the selected env, or null. */
	public String getSelectedItem() {
		// The items are all Strings. Null when there are no envs.
		return (String) envComboBox.getSelectedItem();
	}

	public void setSelectedItem(String envName) {
		// A name not in the list leaves the selection as it is.
		envComboBox.setSelectedItem(envName);
	}
}
