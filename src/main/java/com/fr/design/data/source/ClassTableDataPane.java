package com.fr.design.data.source;

import com.fr.base.Inter;
import com.fr.data.impl.ClassTableData;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits a class data set: the name of a class that implements com.fr.data.TableData with a
 * public no-argument constructor, with a button that previews the rows it gives.
 */
public class ClassTableDataPane extends JPanel {
	private JTextField classNameTextField;

	public ClassTableDataPane() {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		classNameTextField = new JTextField();
		JButton previewButton = new JButton(Inter.getLocText("Preview"));
		previewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				preview();
			}
		});
		JPanel classPane = new JPanel(new BorderLayout(4, 0));
		classPane.add(new JLabel(Inter.getLocText("DS-Class_Name") + ":"), BorderLayout.WEST);
		classPane.add(classNameTextField, BorderLayout.CENTER);
		classPane.add(previewButton, BorderLayout.EAST);
		add(classPane, BorderLayout.NORTH);
	}

	/**
	 * Shows the data set's class name; null shows none.
	 */
	public void populate(ClassTableData tableData) {
		// A data set without a class name shows an empty field.
		String name = tableData == null ? null : tableData.getClassName();
		classNameTextField.setText(name == null ? "" : name);
	}

	/**
	 * A new data set of the class name typed, trimmed.
	 */
	public ClassTableData update() {
		// Only trimmed here; whether the class exists is not checked.
		return new ClassTableData(classNameTextField.getText().trim());
	}

	private void preview() {
		// A blank name counts as empty: a message shows instead of a preview.
		if (classNameTextField.getText().trim().length() == 0) {
			JOptionPane.showMessageDialog(this, Inter.getLocText("DS-Class_Name_Empty"));
			return;
		}
		TableDataUtils.showPreview(update(), this);
	}
}
