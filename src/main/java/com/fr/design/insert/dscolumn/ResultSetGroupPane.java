package com.fr.design.insert.dscolumn;

import com.fr.base.Inter;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.cellElement.core.DSColumn;

import java.awt.FlowLayout;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * How a data column cell shows its column's values: group (equal neighbours once), list (each
 * value) or summary.
 */
public class ResultSetGroupPane extends JPanel {
	/** The group types in the order of the combo box's items. */
	private static final int[] GROUP_TYPES = new int[]{DSColumn.GROUP, DSColumn.LIST, DSColumn.SUMMARY};

	private JComboBox<String> groupTypeComboBox;

	/**
	 * @param compact true for the short form without a label used in the cell editor bar, false
	 *            for the form with a label used in dialogs
	 */
	public ResultSetGroupPane(boolean compact) {
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		groupTypeComboBox = new JComboBox<String>(new String[]{Inter.getLocText("DS-Group"),
				Inter.getLocText("DS-List"), Inter.getLocText("DS-Summary")});
		if (compact) {
			this.setOpaque(false);
		} else {
			this.add(new JLabel(Inter.getLocText("Data_Setting") + ":"));
		}
		this.add(groupTypeComboBox);
	}

	/**
	 * Shows the group type of the cell's data column; GROUP for a cell without one.
	 */
	public void populate(Report report, CellElement cellElement) {
		DSColumn dsColumn = SelectedDataColumnPane.getDSColumn(cellElement);
		setGroupType(dsColumn == null ? DSColumn.GROUP : dsColumn.getGroupType());
	}

	public void addListener(ItemListener listener) {
		groupTypeComboBox.addItemListener(listener);
	}

	/**
	 * The DSColumn.GROUP, LIST or SUMMARY chosen.
	 */
	public int getGroupType() {
		int index = groupTypeComboBox.getSelectedIndex();
		// No selection (index -1) reads as GROUP, the same as a cell without a data column.
		return index < 0 ? DSColumn.GROUP : GROUP_TYPES[index];
	}

	public void setGroupType(int groupType) {
		for (int i = 0; i < GROUP_TYPES.length; i++) {
			if (GROUP_TYPES[i] == groupType) {
				groupTypeComboBox.setSelectedIndex(i);
				return;
			}
		}
		// A group type not in GROUP_TYPES shows as GROUP, the first item, so getGroupType then
		// differs from the cell's value.
		groupTypeComboBox.setSelectedIndex(0);
	}

	/**
	 * Puts into the cell a copy of its data column with the group type chosen; a cell without a
	 * data column is left as it is.
	 */
	public void update(CellElement cellElement) {
		DSColumn old = SelectedDataColumnPane.getDSColumn(cellElement);
		if (old == null) {
			return;
		}
		// The copy holds only the two names and the group type chosen here; nothing else of the
		// old DSColumn is carried over.
		DSColumn dsColumn = new DSColumn(old.getDSName(), old.getColumnName());
		dsColumn.setGroupType(getGroupType());
		cellElement.setValue(dsColumn);
	}
}
