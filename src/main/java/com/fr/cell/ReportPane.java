package com.fr.cell;

import com.fr.base.FRContext;
import com.fr.base.Style;
import com.fr.cell.event.GridSelectionChangeEvent;
import com.fr.cell.event.GridSelectionChangeListener;
import com.fr.cell.event.ReportDataChangeEvent;
import com.fr.cell.event.ReportDataChangeListener;
import com.fr.report.CellElement;
import com.fr.report.DefaultCellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.ReportTemplate;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.event.EventListenerList;

/**
 * Edits a template: the grid of its editing report with the row and column headers and the
 * scroll bars, the selection, the undo history, the clipboard and the format brush. It tells its
 * listeners, with itself as the source, when the report's data or the selection changes.
 */
public abstract class ReportPane extends JPanel {
	/**
	 * At most this many undo states are kept; the oldest goes first.
	 */
	private static final int UNDO_LIMIT = 50;
	/**
	 * Static, so a copy in one pane can be pasted in any other.
	 */
	private static CellClipboard clipboard;

	private EventListenerList listenerList = new EventListenerList();
	private Grid grid;
	private GridHeader columnHeader;
	private GridHeader rowHeader;
	private JScrollBar verticalBar = new JScrollBar(JScrollBar.VERTICAL);
	private JScrollBar horizontalBar = new JScrollBar(JScrollBar.HORIZONTAL);
	private JPanel sheetPane;
	private LinkedList<UndoState> undoList = new LinkedList<UndoState>();
	private LinkedList<UndoState> redoList = new LinkedList<UndoState>();
	private GridSelection gridSelection = new GridSelection();
	private boolean editable = true;
	private boolean supportUndo = true;
	private boolean supportDefaultParentCalculate = true;
	private boolean undoCacheable = false;
	private boolean columnHeaderVisible = true;
	private boolean rowHeaderVisible = true;
	private boolean horizontalScrollBarVisible = true;
	private boolean verticalScrollBarVisible = true;
	// the styles the format brush took, by column and row of the area they came from; null when off
	private Style[][] brushStyles;

	protected ReportPane() {
		setLayout(new BorderLayout());
		grid = new Grid(this);
		columnHeader = new GridHeader(grid, false);
		rowHeader = new GridHeader(grid, true);
		sheetPane = new JPanel(new SheetLayout());
		sheetPane.add(columnHeader);
		sheetPane.add(rowHeader);
		sheetPane.add(grid);
		sheetPane.add(verticalBar);
		sheetPane.add(horizontalBar);
		add(sheetPane, BorderLayout.CENTER);
		// Moves the open editor with the cells, and repaints the headers along with the grid.
		AdjustmentListener scrollListener = new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent e) {
				grid.placeEditor();
				sheetPane.repaint();
			}
		};
		verticalBar.addAdjustmentListener(scrollListener);
		horizontalBar.addAdjustmentListener(scrollListener);
		initDefaultEditors();
	}

	/**
	 * Called by the constructor, before a subclass's own fields are set, to register the cell and
	 * float editors.
	 */
	protected void initDefaultEditors() {
	}

	public abstract ReportTemplate getTemplate();

	/**
	 * Puts the template back that undo or redo brings back; the pane edits it from then on.
	 */
	protected abstract void setTemplate(ReportTemplate template);

	/**
	 * The report whose cells the grid shows.
	 */
	public abstract Report getEditingReport();

	public Grid getGrid() {
		return grid;
	}

	JScrollBar getVerticalBar() {
		return verticalBar;
	}

	JScrollBar getHorizontalBar() {
		return horizontalBar;
	}

	GridHeader getRowHeader() {
		return rowHeader;
	}

	JPanel getSheetPane() {
		return sheetPane;
	}

	public GridSelection getGridSelection() {
		return gridSelection;
	}

	public void setGridSelection(GridSelection gridSelection) {
		this.gridSelection = gridSelection;
		// Keeps the given object as it is, without copying it.
		fireGridSelectionChanged();
	}

	/**
	 * The float element that the selection names, in the editing report; null when the selection
	 * is not a float element or the element is gone.
	 */
	public FloatElement getSelectedFloatElement() {
		Report report = getEditingReport();
		if (report == null || gridSelection.getType() != GridSelection.FLOAT) {
			return null;
		}
		return report.getFloatElement(gridSelection.getFloatName());
	}

	public boolean isEditable() {
		return editable;
	}

	/**
	 * A pane that is not editable still selects, but its cells are not edited, moved or resized.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
		if (!editable) {
			grid.stopEditing();
		}
	}

	public boolean isSupportUndo() {
		return supportUndo;
	}

	public void setSupportUndo(boolean supportUndo) {
		this.supportUndo = supportUndo;
	}

	public boolean isSupportDefaultParentCalculate() {
		return supportDefaultParentCalculate;
	}

	public void setSupportDefaultParentCalculate(boolean supportDefaultParentCalculate) {
		this.supportDefaultParentCalculate = supportDefaultParentCalculate;
	}

	public boolean isUndoCacheable() {
		return undoCacheable;
	}

	public void setUndoCacheable(boolean undoCacheable) {
		this.undoCacheable = undoCacheable;
	}

	public boolean isColumnHeaderVisible() {
		return columnHeaderVisible;
	}

	public void setColumnHeaderVisible(boolean columnHeaderVisible) {
		this.columnHeaderVisible = columnHeaderVisible;
		showPart(columnHeader, columnHeaderVisible);
	}

	public boolean isRowHeaderVisible() {
		return rowHeaderVisible;
	}

	public void setRowHeaderVisible(boolean rowHeaderVisible) {
		this.rowHeaderVisible = rowHeaderVisible;
		showPart(rowHeader, rowHeaderVisible);
	}

	public boolean isHorizontalScrollBarVisible() {
		return horizontalScrollBarVisible;
	}

	public void setHorizontalScrollBarVisible(boolean horizontalScrollBarVisible) {
		this.horizontalScrollBarVisible = horizontalScrollBarVisible;
		showPart(horizontalBar, horizontalScrollBarVisible);
	}

	public boolean isVerticalScrollBarVisible() {
		return verticalScrollBarVisible;
	}

	public void setVerticalScrollBarVisible(boolean verticalScrollBarVisible) {
		this.verticalScrollBarVisible = verticalScrollBarVisible;
		showPart(verticalBar, verticalScrollBarVisible);
	}

	private void showPart(Component part, boolean visible) {
		part.setVisible(visible);
		sheetPane.revalidate();
		sheetPane.repaint();
	}

	public void addReportDataChangeListener(ReportDataChangeListener listener) {
		listenerList.add(ReportDataChangeListener.class, listener);
	}

	public void removeReportDataChangeListener(ReportDataChangeListener listener) {
		listenerList.remove(ReportDataChangeListener.class, listener);
	}

	public void addGridSelectionChangeListener(GridSelectionChangeListener listener) {
		listenerList.add(GridSelectionChangeListener.class, listener);
	}

	public void removeGridSelectionChangeListener(GridSelectionChangeListener listener) {
		listenerList.remove(GridSelectionChangeListener.class, listener);
	}

	public void fireReportDataChanged() {
		ReportDataChangeListener[] listeners = listenerList.getListeners(ReportDataChangeListener.class);
		ReportDataChangeEvent evt = new ReportDataChangeEvent(this);
		// Scroll bars are updated after the listeners, because a data change can change how many
		// rows and columns there are.
		for (int i = listeners.length - 1; i >= 0; i--) {
			listeners[i].reportDataChanged(evt);
		}
		grid.updateScrollBars();
		repaint();
	}

	public void fireGridSelectionChanged() {
		GridSelectionChangeListener[] listeners = listenerList.getListeners(GridSelectionChangeListener.class);
		GridSelectionChangeEvent evt = new GridSelectionChangeEvent(this);
		for (int i = listeners.length - 1; i >= 0; i--) {
			listeners[i].gridSelectionChanged(evt);
		}
		grid.updateScrollBars();
		repaint();
	}

	/**
	 * Records the template's state before an edit, so that undo can bring it back; does nothing
	 * when undo is off.
	 */
	public void undoRecord() {
		if (!supportUndo) {
			return;
		}
		// Null when cloning fails. Then nothing is recorded and redo is kept.
		UndoState state = currentState();
		if (state != null) {
			undoList.addLast(state);
			// The 51st record drops the oldest one.
			while (undoList.size() > UNDO_LIMIT) {
				undoList.removeFirst();
			}
			// A new edit makes the redo states unreachable.
			redoList.clear();
		}
	}

	public boolean canUndo() {
		return !undoList.isEmpty();
	}

	public void undo() {
		step(undoList, redoList);
	}

	public boolean canRedo() {
		return !redoList.isEmpty();
	}

	public void redo() {
		step(redoList, undoList);
	}

	/**
	 * Brings back the last state of one list, keeping the current state on the other.
	 */
	private void step(LinkedList<UndoState> from, LinkedList<UndoState> to) {
		if (from.isEmpty()) {
			return;
		}
		// The open edit is dropped, not written, so it is neither recorded nor mixed into the
		// template that comes back.
		grid.cancelEditing();
		UndoState current = currentState();
		// Returns before anything leaves either list, so a failed clone loses no state.
		if (current == null) {
			return;
		}
		// The current state goes on the other list first, so the step can be reversed.
		to.addLast(current);
		UndoState state = from.removeLast();
		// The state has left its list, so the pane takes its template without another copy.
		setTemplate(state.template);
		// Set without firing. The events come once the data is in place.
		gridSelection = state.selection;
		// The float element may not exist in the template that came back; the cell under its top
		// left corner is selected instead.
		if (gridSelection.getType() == GridSelection.FLOAT && getSelectedFloatElement() == null) {
			gridSelection = new GridSelection(GridSelection.CELL, gridSelection.getFirstCellRectangle());
		}
		// Data first, so selection listeners see the restored report.
		fireReportDataChanged();
		fireGridSelectionChanged();
	}

	private UndoState currentState() {
		try {
			// Both are cloned, so later edits do not change a recorded state.
			return new UndoState((ReportTemplate) getTemplate().clone(), (GridSelection) gridSelection.clone());
		} catch (CloneNotSupportedException e) {
			FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Copies the selected cells to the clipboard that all panes share (see getClipboard), and their
	 * values as tab separated text to the system clipboard.
	 */
	public void copy() {
		Report report = getEditingReport();
		if (gridSelection.getType() != GridSelection.CELL || report == null) {
			return;
		}
		Rectangle area = gridSelection.getEditRectangle();
		List<CellElement> cells = new ArrayList<CellElement>();
		for (Iterator<CellElement> it = report.cellIterator(); it.hasNext();) {
			CellElement cell = it.next();
			// Only cells that start inside the area are taken, at places relative to its top left.
			// With the area at column 2, row 3, a cell at (4, 5) is kept at (2, 2).
			if (area.contains(cell.getColumn(), cell.getRow())) {
				try {
					CellElement copied = (CellElement) cell.clone();
					copied.setColumn(cell.getColumn() - area.x);
					copied.setRow(cell.getRow() - area.y);
					cells.add(copied);
				} catch (CloneNotSupportedException e) {
					// A cell that cannot be cloned is left out; the others are still copied.
					FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
				}
			}
		}
		// Keeps the area's full size, empty places included, so a paste covers the whole area.
		clipboard = new CellClipboard(area.width, area.height, cells);

		StringBuffer text = new StringBuffer();
		// The text stops at the report's last row and column. Rows 5 to 14 of a 10-row report give
		// lines for rows 5 to 9 only.
		int lastRow = Math.min(area.y + area.height, report.getRowCount());
		int lastColumn = Math.min(area.x + area.width, report.getColumnCount());
		for (int row = area.y; row < lastRow; row++) {
			for (int column = area.x; column < lastColumn; column++) {
				CellElement cell = report.getCellElement(column, row);
				// A tab goes between columns, none before the first. Each row, the last too, ends
				// with a newline.
				if (column > area.x) {
					text.append('\t');
				}
				// Text is written only at the place where a cell starts. A cell found here that
				// starts elsewhere leaves the place empty.
				if (cell != null && cell.getColumn() == column && cell.getRow() == row) {
					text.append(Grid.getDisplayText(cell));
				}
			}
			text.append('\n');
		}
		try {
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text.toString()), null);
		} catch (RuntimeException e) {
			// no system clipboard (headless, or held by another program): the cells are copied anyway
		}
	}

	/**
	 * Copies the selected cells (see copy), then removes them from the report; a paste then puts
	 * them where it is made.
	 */
	public void cut() {
		Report report = getEditingReport();
		if (gridSelection.getType() != GridSelection.CELL || report == null || !editable) {
			return;
		}
		// Ends the open edit first, so it is part of both the copy and the undo state.
		grid.stopEditing();
		copy();
		undoRecord();
		// Recorded just before removal, so undo brings the cells back.
		report.removeCellElements(gridSelection.getEditRectangle());
		fireReportDataChanged();
	}

	/**
	 * Pastes what copy() or cut() last put aside with its top left at the selected cell, replacing
	 * what was there (see Report.pasteCellElements), and selects the pasted area.
	 */
	public void paste() {
		Report report = getEditingReport();
		// The clipboard is null before the first copy in any pane.
		if (clipboard == null || gridSelection.getType() != GridSelection.CELL || report == null || !editable) {
			return;
		}
		grid.stopEditing();
		undoRecord();
		Rectangle at = gridSelection.getEditRectangle();
		// Only the top left of the selection counts; the clipboard's own size decides the area.
		Rectangle pasted = report.pasteCellElements(at.x, at.y, clipboard.getColumnCount(), clipboard.getRowCount(),
				clipboard.getCellElements());
		// An empty result keeps the current selection.
		if (!pasted.isEmpty()) {
			setGridSelection(new GridSelection(GridSelection.CELL, pasted));
		}
		fireReportDataChanged();
	}

	/**
	 * Takes the styles of the selected cells for the format brush: the next area of cells that
	 * is selected with the mouse gets them (see applyFormatBrush).
	 */
	public void startFormatBrush() {
		Report report = getEditingReport();
		if (gridSelection.getType() != GridSelection.CELL || report == null) {
			return;
		}
		Rectangle area = gridSelection.getEditRectangle();
		// Indexed [column][row] relative to the area. Empty places take the default style, so the
		// pattern keeps its shape.
		brushStyles = new Style[area.width][area.height];
		for (int column = 0; column < area.width; column++) {
			for (int row = 0; row < area.height; row++) {
				CellElement cell = report.getCellElement(area.x + column, area.y + row);
				brushStyles[column][row] = cell == null ? Style.getInstance() : cell.getStyle();
			}
		}
		grid.repaint();
	}

	public boolean isFormatBrushing() {
		return brushStyles != null;
	}

	public void cancelFormatBrush() {
		brushStyles = null;
	}

	/**
	 * Gives the cells of the area the styles the brush took, repeated over the area as tiles of
	 * the brushed area's size, and puts the brush away. Only styles change: a cell that starts in
	 * the area takes the style of its place, an empty place gets an empty cell when its style is
	 * not the default one.
	 */
	public void applyFormatBrush(Rectangle area) {
		Style[][] styles = brushStyles;
		// The brush is put away first, so it is gone even when nothing is applied.
		brushStyles = null;
		Report report = getEditingReport();
		if (styles == null || report == null || !editable) {
			return;
		}
		// Only places on the sheet are brushed.
		area = area.intersection(new Rectangle(0, 0, Report.MAX_COLUMN_COUNT, Report.MAX_ROW_COUNT));
		undoRecord();
		for (int column = area.x; column < area.x + area.width; column++) {
			for (int row = area.y; row < area.y + area.height; row++) {
				// Tiles the brush over the area. A brush 2 columns wide on 5 columns uses brush
				// columns 0, 1, 0, 1, 0.
				Style style = styles[(column - area.x) % styles.length][(row - area.y) % styles[0].length];
				CellElement cell = report.getCellElement(column, row);
				if (cell == null) {
					// Brushing the default style onto empty places adds no cells.
					if (!Style.getInstance().equals(style)) {
						cell = new DefaultCellElement(column, row);
						cell.setStyle(style);
						report.addCellElement(cell);
					}
				} else if (cell.getColumn() == column && cell.getRow() == row) {
					cell.setStyle(style);
				}
			}
		}
		fireReportDataChanged();
	}

	/**
	 * What copy() last put aside, shared by all panes, or null before the first copy.
	 */
	public static CellClipboard getClipboard() {
		return clipboard;
	}

	/**
	 * The menu for a right click on the cells, or null for none.
	 */
	public JPopupMenu createPopupMenu(MouseEvent evt) {
		// None by default. A subclass returns its own menu.
		return null;
	}

	public JPopupMenu createRowPopupMenu(MouseEvent evt, int row) {
		return null;
	}

	public JPopupMenu createColumnPopupMenu(MouseEvent evt, int column) {
		return null;
	}

	/**
	 * Opens the widget settings of the selected cell.
	 */
	public void showWidgetWindow() {
	}

	public void requestFocus() {
		grid.requestFocus();
	}

	/**
	 * A template and the selection as they were before an edit.
	 */
	private static class UndoState {
		private ReportTemplate template;
		private GridSelection selection;

		UndoState(ReportTemplate template, GridSelection selection) {
			this.template = template;
			this.selection = selection;
		}
	}

	/**
	 * Places the column header at the top, the row header on the left, the grid in the centre and
	 * the scroll bars on the right and at the bottom; hidden parts take no room.
	 */
	private class SheetLayout implements LayoutManager {

		public void addLayoutComponent(String name, Component comp) {
		}

		public void removeLayoutComponent(Component comp) {
		}

		public Dimension preferredLayoutSize(Container parent) {
			return new Dimension(400, 300);
		}

		public Dimension minimumLayoutSize(Container parent) {
			return new Dimension(0, 0);
		}

		public void layoutContainer(Container parent) {
			// A hidden part gets 0 px, and the grid takes its room.
			int left = rowHeader.isVisible() ? rowHeader.getPreferredSize().width : 0;
			int top = columnHeader.isVisible() ? columnHeader.getPreferredSize().height : 0;
			int right = verticalBar.isVisible() ? verticalBar.getPreferredSize().width : 0;
			int bottom = horizontalBar.isVisible() ? horizontalBar.getPreferredSize().height : 0;
			// Never negative when the pane is smaller than the headers and bars.
			int width = Math.max(0, parent.getWidth() - left - right);
			int height = Math.max(0, parent.getHeight() - top - bottom);
			columnHeader.setBounds(left, 0, width, top);
			rowHeader.setBounds(0, top, left, height);
			grid.setBounds(left, top, width, height);
			verticalBar.setBounds(left + width, top, right, height);
			horizontalBar.setBounds(left, top + height, width, bottom);
			// New bounds change how many cells are visible, so the scroll bars and the editor
			// follow.
			grid.updateScrollBars();
			grid.placeEditor();
		}
	}
}
