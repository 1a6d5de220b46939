package com.fr.design.insert.dscolumn;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.data.TableData;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.cellElement.core.DSColumn;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The data set name and the column name of a data column cell. The data set combo box lists the
 * report's data sets, then the server's, by name; the column combo box lists the column names of
 * the data set chosen, and is editable, so that a column may also be typed (a name, or "#" and its
 * number). A name the cell has that is not in a list is shown all the same.
 */
public class SelectedDataColumnPane extends JPanel {
	private JComboBox<String> dsNameComboBox;
	private JComboBox<String> columnNameComboBox;
	// the report whose data sets are listed; null for none
	private Report report;

	/**
	 * @param compact true for the short form without labels used in the cell editor bar, false
	 *            for the form with labels used in dialogs
	 */
	public SelectedDataColumnPane(boolean compact) {
		dsNameComboBox = new JComboBox<String>();
		dsNameComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// A new data set relists its columns. The column name shown is kept when the
					// new data set has it; otherwise the first column is chosen. Only SELECTED
					// events count, so the deselection of the old data set does not relist.
					showColumnNames(getName(columnNameComboBox), true);
				}
			}
		});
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
	 * Lists the data sets of the report (of its workbook when it is in one) and of the server, and
	 * the columns of the data set of the cell's data column, and shows the names of that data
	 * column; a cell without one shows empty names.
	 */
	public void populate(Report report, CellElement cellElement) {
		this.report = report;
		DSColumn dsColumn = getDSColumn(cellElement);
		String dsName = dsColumn == null ? null : dsColumn.getDSName();
		List<String> names = getNames(report == null ? null : report.getWorkBook() != null
				? report.getWorkBook().getTableDataNameIterator() : report.getTableDataNameIterator());
		List<String> serverNames = getNames(FRContext.getDatasourceManager().getTableDataNameIterator());
		// A server data set with the name of a report one is dropped, so the report's hides it.
		// For example, report [b, a] and server [c, b] give [a, b, c]: each part is sorted on its
		// own, report names first.
		serverNames.removeAll(names);
		names.addAll(serverNames);
		// A name the cell refers to stays listed even when no data set has it, so populating and
		// then updating keeps it.
		if (dsName != null && !names.contains(dsName)) {
			names.add(dsName);
		}
		DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>(names.toArray(new String[names.size()]));
		// selected before the model is given, so that no item event is fired for it
		model.setSelectedItem(dsName);
		dsNameComboBox.setModel(model);
		// Without orFirst the cell's own column name is shown, even when the data set lacks it.
		showColumnNames(dsColumn == null ? null : dsColumn.getColumnName(), false);
	}

	private static List<String> getNames(Iterator<String> it) {
		List<String> names = new ArrayList<String>();
		while (it != null && it.hasNext()) {
			names.add(it.next());
		}
		Collections.sort(names);
		return names;
	}

	/**
	 * Lists the column names of the data set chosen, and selects the column name given; with
	 * orFirst, the first column name instead when the one given is not listed.
	 */
	private void showColumnNames(String columnName, boolean orFirst) {
		Object dsName = dsNameComboBox.getSelectedItem();
		TableData tableData = null;
		// The report's data set wins; the server's is looked up only when the report has none of
		// that name.
		if (dsName != null && report != null) {
			tableData = report.getWorkBook() != null ? report.getWorkBook().getTableData(dsName.toString())
					: report.getTableData(dsName.toString());
		}
		if (dsName != null && tableData == null) {
			tableData = FRContext.getDatasourceManager().getTableData(dsName.toString());
		}
		// With no data set or no environment, no columns are listed and the box shows only what is
		// typed.
		String[] columnNames = tableData == null || FRContext.getCurrentEnv() == null ? new String[0]
				: FRContext.getCurrentEnv().getTableColumnNames(tableData);
		DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>(columnNames);
		// A DefaultComboBoxModel built from a non-empty array selects its first item. Clearing
		// that keeps a null column name from showing as the first column.
		model.setSelectedItem(null);
		columnNameComboBox.setModel(model);
		// orFirst is true only when the data set was changed, so populate never swaps the cell's
		// column for another.
		if (orFirst && columnNames.length > 0 && !Arrays.asList(columnNames).contains(columnName)) {
			columnName = columnNames[0];
		}
		// selected after the model is given, so that the listeners hear of it
		columnNameComboBox.setSelectedItem(columnName);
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
		// A null cell is left alone; a cell with any other value gets a new DSColumn.
		if (cellElement == null) {
			return;
		}
		DSColumn old = getDSColumn(cellElement);
		// Names are never null here: an empty box gives "".
		DSColumn dsColumn = new DSColumn(getName(dsNameComboBox), getName(columnNameComboBox));
		dsColumn.setGroupType(old == null ? DSColumn.GROUP : old.getGroupType());
		cellElement.setValue(dsColumn);
	}

	/**
	 * The text in the combo box's editor, so that a name typed but not yet committed counts too.
	 */
	private static String getName(JComboBox<String> comboBox) {
		// The column box is editable, so its editor text is read; the data set box is not, so its
		// selection is read.
		Object item = comboBox.isEditable() ? comboBox.getEditor().getItem() : comboBox.getSelectedItem();
		return item == null ? "" : item.toString().trim();
	}

	static DSColumn getDSColumn(CellElement cellElement) {
		// Any other value, or null, gives null.
		if (cellElement != null && cellElement.getValue() instanceof DSColumn) {
			return (DSColumn) cellElement.getValue();
		}
		return null;
	}
}
