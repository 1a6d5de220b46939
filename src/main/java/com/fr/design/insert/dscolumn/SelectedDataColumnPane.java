package com.fr.design.insert.dscolumn;

import com.fr.base.Inter;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.cellElement.core.DSColumn;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The data set name and the column name of a data column cell, each in an editable combo box.
 * No store of data sets exists yet, so each list holds only the name the cell has now; another
 * name is typed in.
 */
public class SelectedDataColumnPane extends JPanel {
	private JComboBox<String> dsNameComboBox;
	private JComboBox<String> columnNameComboBox;

	/**
	 * @param compact true for the short form without labels used in the cell editor bar, false
	 *            for the form with labels used in dialogs
	 */
	public SelectedDataColumnPane(boolean compact) {
		dsNameComboBox = new JComboBox<String>();
		dsNameComboBox.setEditable(true);
		columnNameComboBox = new JComboBox<String>();
		columnNameComboBox.setEditable(true);

		if (compact) {
			this.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
			this.setOpaque(false);
			dsNameComboBox.setPreferredSize(new Dimension(100, dsNameComboBox.getPreferredSize().height));
			columnNameComboBox.setPreferredSize(new Dimension(100, columnNameComboBox.getPreferredSize().height));
			dsNameComboBox.setToolTipText(Inter.getLocText("DS-Data_Set"));
			columnNameComboBox.setToolTipText(Inter.getLocText("DS-Column_Name"));
			this.add(dsNameComboBox);
			this.add(columnNameComboBox);
		} else {
			this.setLayout(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new Insets(2, 2, 2, 2);
			c.anchor = GridBagConstraints.WEST;
			c.gridx = 0;
			c.gridy = 0;
			this.add(new JLabel(Inter.getLocText("DS-Data_Set") + ":"), c);
			c.gridy = 1;
			this.add(new JLabel(Inter.getLocText("DS-Column_Name") + ":"), c);
			c.gridx = 1;
			c.gridy = 0;
			c.weightx = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			this.add(dsNameComboBox, c);
			c.gridy = 1;
			this.add(columnNameComboBox, c);
		}
	}

	/**
	 * Shows the names of the cell's data column; a cell without one shows empty names.
	 */
	public void populate(Report report, CellElement cellElement) {
		DSColumn dsColumn = getDSColumn(cellElement);
		setNames(dsNameComboBox, dsColumn == null ? null : dsColumn.getDSName());
		setNames(columnNameComboBox, dsColumn == null ? null : dsColumn.getColumnName());
	}

	private static void setNames(JComboBox<String> comboBox, String name) {
		DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>();
		if (name != null) {
			model.addElement(name);
		}
		comboBox.setModel(model);
		comboBox.setSelectedItem(name);
	}

	/**
	 * The listener hears a new name chosen or typed (and committed) in either combo box.
	 */
	public void addListener(ItemListener listener) {
		dsNameComboBox.addItemListener(listener);
		columnNameComboBox.addItemListener(listener);
	}

	/**
	 * Puts a new DSColumn with the names shown into the cell, keeping the group type of the
	 * cell's data column (GROUP when it had none).
	 */
	public void update(CellElement cellElement) {
		if (cellElement == null) {
			return;
		}
		DSColumn old = getDSColumn(cellElement);
		DSColumn dsColumn = new DSColumn(getName(dsNameComboBox), getName(columnNameComboBox));
		dsColumn.setGroupType(old == null ? DSColumn.GROUP : old.getGroupType());
		cellElement.setValue(dsColumn);
	}

	/**
	 * The text in the combo box's editor, so that a name typed but not yet committed counts too.
	 */
	private static String getName(JComboBox<String> comboBox) {
		Object item = comboBox.isEditable() ? comboBox.getEditor().getItem() : comboBox.getSelectedItem();
		return item == null ? "" : item.toString().trim();
	}

	static DSColumn getDSColumn(CellElement cellElement) {
		if (cellElement != null && cellElement.getValue() instanceof DSColumn) {
			return (DSColumn) cellElement.getValue();
		}
		return null;
	}
}
