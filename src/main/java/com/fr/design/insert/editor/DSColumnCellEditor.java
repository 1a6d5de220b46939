package com.fr.design.insert.editor;

import com.fr.base.Inter;
import com.fr.base.StringUtils;
import com.fr.cell.Grid;
import com.fr.dialog.BaseDialog;
import com.fr.design.insert.dscolumn.ResultSetGroupPane;
import com.fr.design.insert.dscolumn.SelectedDataColumnPane;
import com.fr.dialog.BasicPane;
import com.fr.report.CellElement;
import com.fr.report.DefaultCellElement;
import com.fr.report.Report;
import com.fr.report.cellElement.core.DSColumn;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;

/**
 * Edits a cell's data column in a modal dialog: the data set and column names, and the group
 * type. The value is a new DSColumn; the cell itself is not touched until the grid takes it.
 */
public class DSColumnCellEditor extends DialogEditor {
	private DSColumnPane dsColumnPane;

	public DSColumnCellEditor() {
	}

	protected BaseDialog createDialog(Grid grid, Object value) {
		// Without a report pane only the server's data sets are listed.
		Report report = grid.getReportPane() == null ? null : grid.getReportPane().getEditingReport();
		dsColumnPane = new DSColumnPane();
		dsColumnPane.populate(report, value);
		return dsColumnPane.showWindow(SwingUtilities.getWindowAncestor(grid));
	}

	public Object getCellEditorValue() throws Exception {
		return dsColumnPane == null ? null : dsColumnPane.update();
	}

	/**
	 * The names and the group type of a data column. The panes work on a cell of their own that
	 * holds a copy of the edited cell's DSColumn.
	 */
	private static class DSColumnPane extends BasicPane {
		private SelectedDataColumnPane dataPane;
		private ResultSetGroupPane groupPane;
		/**
		 * Replaced by populate. Set here so that the panes always work on a cell holding a
		 * DSColumn.
		 */
		private CellElement workingCell = new DefaultCellElement(0, 0, new DSColumn());

		DSColumnPane() {
			this.setLayout(new BorderLayout());
			this.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
			dataPane = new SelectedDataColumnPane(false);
			groupPane = new ResultSetGroupPane(false);
			this.add(dataPane, BorderLayout.NORTH);
			this.add(groupPane, BorderLayout.CENTER);
		}

		public String getDialogTitle() {
			return Inter.getLocText("DataColumn");
		}

		public int getDialogWidth() {
			return 360;
		}

		public int getDialogHeight() {
			return 170;
		}

		void populate(Report report, Object value) {
			// Any value other than a DSColumn starts from an empty DSColumn.
			DSColumn dsColumn = new DSColumn();
			if (value instanceof DSColumn) {
				DSColumn old = (DSColumn) value;
				// A copy, so the panes never change the DSColumn the grid holds.
				dsColumn = new DSColumn(old.getDSName(), old.getColumnName());
				dsColumn.setGroupType(old.getGroupType());
			}
			workingCell = new DefaultCellElement(0, 0, dsColumn);
			dataPane.populate(report, workingCell);
			groupPane.populate(report, workingCell);
		}

		DSColumn update() {
			// Each pane puts a new DSColumn into the cell and carries over what the other set:
			// first the names, then the group type chosen.
			dataPane.update(workingCell);
			groupPane.update(workingCell);
			return (DSColumn) workingCell.getValue();
		}

		/**
		 * Both names are needed.
		 */
		public void checkValid() throws Exception {
			// This writes the panes into the working cell. The names are trimmed there, so a name
			// of spaces only counts as empty.
			DSColumn dsColumn = update();
			if (StringUtils.isBlank(dsColumn.getDSName()) || StringUtils.isBlank(dsColumn.getColumnName())) {
				throw new Exception(Inter.getLocText("DS-Names_Needed"));
			}
		}
	}
}
