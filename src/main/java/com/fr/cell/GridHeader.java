/*
 * Draws a header strip for a Grid with one labelled cell per visible column or row, starting at
 * grid.first and tinting those inside a cell selection. One MouseHandler handles the pointer. A
 * left press selects whole columns or rows from anchor, or starts a resize when it lands within
 * GRIP pixels of a border on an editable pane. resizing and resized carry that resize from press
 * through drag to release. The first resizing drag records an undo step, and release fires a
 * data-changed event only if a size was actually set.
 */
package com.fr.cell;

import com.fr.base.ColumnRow;
import com.fr.cell.core.GUICoreUtils;
import com.fr.report.Report;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;

/**
 * The column header (A, B, C ...) above a grid or the row header (1, 2, 3 ...) beside it: shows
 * the selected columns or rows, selects whole ones with a click, resizes one by dragging its
 * border and offers the pane's column or row menu on a right click. It ends where the sheet ends.
 */
class GridHeader extends JComponent {
	private static final Color BACKGROUND = new Color(236, 236, 236);
	private static final Color SELECTED = new Color(200, 212, 234);
	private static final Color LINE = new Color(160, 160, 160);
	/**
	 * Pixels on either side of a border that still count as being on it.
	 */
	private static final int GRIP = 3;

	private Grid grid;
	private boolean vertical;
	// the column or row whose border is dragged, or -1
	private int resizing = -1;
	/**
	 * Set by the first resizing drag of a gesture, so undo is recorded once and release knows
	 * whether to report a change.
	 */
	private boolean resized = false;
	/**
	 * Index where the last unshifted left press or outside right press landed; shift-presses and
	 * drags extend the selection from it.
	 */
	private int anchor = 0;

	/**
	 * A row header when vertical, else a column header.
	 */
	GridHeader(Grid grid, boolean vertical) {
		this.grid = grid;
		this.vertical = vertical;
		Font font = UIManager.getFont("Label.font");
		setFont(font == null ? new Font("SansSerif", Font.PLAIN, 12) : font);
		MouseHandler handler = new MouseHandler();
		addMouseListener(handler);
		addMouseMotionListener(handler);
	}

	/** A row header is as wide as the biggest row number of the sheet's range needs. */
	public Dimension getPreferredSize() {
		FontMetrics fm = getFontMetrics(getFont());
		if (vertical) {
			// Uses at least three digits; a maximum of 12000 needs five, giving five zero widths
			// plus 10 pixels.
			int digits = Math.max(3, String.valueOf(grid.getReportPane().getVerticalBar().getMaximum()).length());
			return new Dimension(fm.charWidth('0') * digits + 10, 0);
		}
		return new Dimension(0, fm.getHeight() + 4);
	}

	private String label(int index) {
		return vertical ? String.valueOf(index + 1) : ColumnRow.columnName(index);
	}

	protected void paintComponent(Graphics g) {
		int length = vertical ? getHeight() : getWidth();
		g.setColor(BACKGROUND);
		g.fillRect(0, 0, getWidth(), getHeight());
		GridSelection selection = grid.getReportPane().getGridSelection();
		Rectangle area = selection.getEditRectangle();
		int selectedFrom = vertical ? area.y : area.x;
		int selectedTo = selectedFrom + (vertical ? area.height : area.width);
		FontMetrics fm = g.getFontMetrics();
		// Stops once the drawn pixels fill the header or the index reaches Grid.max; zero-size
		// items draw nothing but still advance the index.
		for (int i = grid.first(vertical), p = 0; p < length && i < Grid.max(vertical); i++) {
			int size = grid.size(vertical, i);
			if (size > 0) {
				Rectangle r = vertical ? new Rectangle(0, p, getWidth(), size) : new Rectangle(p, 0, size, getHeight());
				// Only CELL selections tint the header; other selection types leave it plain.
				if (selection.getType() == GridSelection.CELL && i >= selectedFrom && i < selectedTo) {
					g.setColor(SELECTED);
					g.fillRect(r.x, r.y, r.width, r.height);
				}
				g.setColor(LINE);
				g.drawLine(r.x + r.width - 1, r.y, r.x + r.width - 1, r.y + r.height - 1);
				g.drawLine(r.x, r.y + r.height - 1, r.x + r.width - 1, r.y + r.height - 1);
				String text = label(i);
				g.setColor(Color.BLACK);
				// Centers the label: the spare width is halved, and the baseline is the top of the
				// centered text box plus the ascent.
				g.drawString(text, r.x + (r.width - fm.stringWidth(text)) / 2, r.y + (r.height - fm.getHeight()) / 2
						+ fm.getAscent());
			}
			p += size;
		}
	}

	/** The column or row whose far border is under the pixel, or -1. */
	private int borderAt(int pixel) {
		if (!grid.getReportPane().isEditable()) {
			return -1;
		}
		// Probes GRIP pixels ahead so a press just before a border still finds the item that
		// border closes. Trying that index and the one before catches both sides. With borders at
		// 64 and 128, pixel 126 probes 129 (index 2), fails there, then returns 1 because 128 is
		// within 3.
		int index = grid.indexAt(vertical, pixel + GRIP);
		for (int i = index; i >= Math.max(0, index - 1); i--) {
			int end = grid.position(vertical, i + 1);
			if (Math.abs(pixel - end) <= GRIP) {
				return i;
			}
		}
		return -1;
	}

	/** Selects the whole columns or rows between these two. */
	private void selectRange(int from, int to) {
		int start = Math.max(0, Math.min(from, to));
		int count = Math.abs(from - to) + 1;
		// A column range spans every sheet row and a row range every sheet column; from 5 to 2
		// gives start 2 and count 4.
		grid.select(vertical ? new Rectangle(0, start, grid.getSheetCount(false), count)
				: new Rectangle(start, 0, count, grid.getSheetCount(true)));
	}

	private class MouseHandler extends MouseInputAdapter {

		public void mousePressed(MouseEvent e) {
			grid.stopEditing();
			grid.requestFocusInWindow();
			int pixel = vertical ? e.getY() : e.getX();
			int index = grid.indexAt(vertical, pixel);
			ReportPane pane = grid.getReportPane();
			if (SwingUtilities.isRightMouseButton(e)) {
				Rectangle area = pane.getGridSelection().getEditRectangle();
				// A right click inside the current selection keeps it, so the menu applies to all
				// of it; outside, only the clicked item is selected.
				if (!(vertical ? area.y <= index && index < area.y + area.height
						: area.x <= index && index < area.x + area.width)) {
					anchor = index;
					selectRange(index, index);
				}
				JPopupMenu popup = vertical ? pane.createRowPopupMenu(e, index) : pane.createColumnPopupMenu(e, index);
				if (popup != null) {
					GUICoreUtils.showPopupMenu(popup, GridHeader.this, e.getX(), e.getY());
				}
				return;
			}
			if (!SwingUtilities.isLeftMouseButton(e)) {
				return;
			}
			// When the pane is not editable borderAt gives -1, so a press always selects.
			resizing = borderAt(pixel);
			resized = false;
			if (resizing < 0) {
				if (!e.isShiftDown()) {
					anchor = index;
				}
				selectRange(anchor, index);
			}
		}

		public void mouseDragged(MouseEvent e) {
			if (!SwingUtilities.isLeftMouseButton(e)) {
				return;
			}
			int pixel = vertical ? e.getY() : e.getX();
			if (resizing < 0) {
				selectRange(anchor, grid.indexAt(vertical, pixel));
				return;
			}
			ReportPane pane = grid.getReportPane();
			Report report = pane.getEditingReport();
			if (!resized) {
				pane.undoRecord();
				resized = true;
			}
			// New size is the pointer minus the item's start, clamped at zero; start 64 and
			// pointer 100 give 36. A zero size then hides the item in paintComponent.
			int size = Math.max(0, pixel - grid.position(vertical, resizing));
			if (vertical) {
				report.setRowHeight(resizing, size);
			} else {
				report.setColumnWidth(resizing, size);
			}
			// Cell positions may have shifted, so the editor is re-placed.
			grid.placeEditor();
			pane.repaint();
		}

		public void mouseReleased(MouseEvent e) {
			if (resized) {
				grid.getReportPane().fireReportDataChanged();
			}
			resizing = -1;
			resized = false;
		}

		public void mouseMoved(MouseEvent e) {
			boolean onBorder = borderAt(vertical ? e.getY() : e.getX()) >= 0;
			setCursor(Cursor.getPredefinedCursor(!onBorder ? Cursor.DEFAULT_CURSOR : vertical ? Cursor.N_RESIZE_CURSOR
					: Cursor.E_RESIZE_CURSOR));
		}
	}
}
