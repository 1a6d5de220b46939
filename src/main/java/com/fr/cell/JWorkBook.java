/*
 * Edits a WorkBook whose reports are shown one at a time. The tab strip under the grid picks the
 * report through editingIndex, and getEditingReport hands that report to the grid. A tab click
 * goes through selectReport. The popup's insert, rename and delete call undoRecord before changing
 * the workbook, then fire a data change. setTemplate, which undo and redo call, clamps
 * editingIndex so it still fits the workbook they bring back.
 */
package com.fr.cell;

import com.fr.base.Inter;
import com.fr.report.Report;
import com.fr.report.ReportTemplate;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Edits a WorkBook: a tab for each of its reports, and the grid of the selected one.
 */
public class JWorkBook extends ReportPane {
	private WorkBook workBook;
	/**
	 * Index of the report in the grid; setTemplate and deleteSheet keep it between 0 and the
	 * report count minus one.
	 */
	private int editingIndex = 0;
	private SheetTabs sheetTabs = new SheetTabs();

	public JWorkBook() {
		this(new WorkBook(new WorkSheet()));
	}

	public JWorkBook(WorkBook workBook) {
		this.workBook = workBook;
		// ReportPane's constructor has already put the sheet pane in the centre, so the tabs go
		// below it.
		add(sheetTabs, BorderLayout.SOUTH);
	}

	public ReportTemplate getTemplate() {
		return workBook;
	}

	protected void setTemplate(ReportTemplate template) {
		this.workBook = (WorkBook) template;
		// Example: editingIndex 3 with a restored workbook of 2 reports gives min(3, 1) = 1; a
		// workbook of 0 reports gives max(0, -1) = 0.
		editingIndex = Math.max(0, Math.min(editingIndex, workBook.getReportCount() - 1));
		sheetTabs.repaint();
	}

	public Report getEditingReport() {
		// Null with no workbook or no reports, so getReport is never called with an index that is
		// out of range.
		return workBook == null || workBook.getReportCount() == 0 ? null : workBook.getReport(editingIndex);
	}

	SheetTabs getSheetTabs() {
		return sheetTabs;
	}

	/**
	 * Edits the report at the index from its first cell on.
	 */
	private void selectReport(int index) {
		// Editing ends while the old report is still the editing one.
		getGrid().stopEditing();
		editingIndex = index;
		getGrid().scrollTo(true, 0);
		getGrid().scrollTo(false, 0);
		sheetTabs.repaint();
		// Setting the selection fires a selection change, which also updates the scroll bars and
		// repaints.
		setGridSelection(new GridSelection());
	}

	private void insertSheet() {
		undoRecord();
		workBook.addReport(new WorkSheet());
		// Listeners hear of the new sheet before the selection moves to it.
		fireReportDataChanged();
		selectReport(workBook.getReportCount() - 1);
	}

	private void renameSheet() {
		Object name = JOptionPane.showInputDialog(this, Inter.getLocText("Utils-Sheet_Name"),
				Inter.getLocText("Rename"), JOptionPane.PLAIN_MESSAGE, null, null, workBook.getReportName(editingIndex));
		// A cancelled dialog gives null; a null or blank name changes nothing and records no undo
		// state.
		if (name == null || name.toString().trim().length() == 0) {
			return;
		}
		undoRecord();
		workBook.setReportName(editingIndex, name.toString().trim());
		sheetTabs.repaint();
		fireReportDataChanged();
	}

	private void deleteSheet() {
		// The last sheet is never deleted; the popup's delete item is disabled in that case too.
		if (workBook.getReportCount() <= 1) {
			return;
		}
		undoRecord();
		workBook.removeReport(editingIndex);
		fireReportDataChanged();
		// The same index now shows the next sheet. Removing the last one clamps it: 3 sheets,
		// editing index 2, leaves 2 sheets and min(2, 1) = 1.
		selectReport(Math.min(editingIndex, workBook.getReportCount() - 1));
	}

	/**
	 * The strip of sheet tabs under the grid: a click switches the sheet, a right click offers to
	 * insert, rename or delete one.
	 */
	class SheetTabs extends JComponent {

		SheetTabs() {
			Font font = UIManager.getFont("Label.font");
			setFont(font == null ? new Font("SansSerif", Font.PLAIN, 12) : font);
			addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					getGrid().stopEditing();
					int index = tabAt(e.getX(), e.getY());
					// A click on the tab already selected keeps the selection and scroll position.
					if (index >= 0 && index != editingIndex) {
						selectReport(index);
					}
					// The tab under a right click is selected first, so the menu acts on it.
					if (SwingUtilities.isRightMouseButton(e) && isEditable()) {
						createPopupMenu().show(SheetTabs.this, e.getX(), e.getY());
					}
				}
			});
		}

		public Dimension getPreferredSize() {
			// Width 0 lets the layout decide the width; the height is the font height plus 8
			// pixels.
			return new Dimension(0, getFontMetrics(getFont()).getHeight() + 8);
		}

		/** Where the tab of the report at the index is drawn. */
		Rectangle getTabBounds(int index) {
			FontMetrics fm = getFontMetrics(getFont());
			// Tabs run left to right from x 4, each one its name's width plus 20 wide, with no
			// gaps. For names 30 and 40 wide, tab 0 is at x 4 with width 50 and tab 1 at x 54 with
			// width 60.
			int x = 4;
			for (int i = 0; i < index; i++) {
				x += fm.stringWidth(workBook.getReportName(i)) + 20;
			}
			return new Rectangle(x, 0, fm.stringWidth(workBook.getReportName(index)) + 20, getHeight() - 2);
		}

		private int tabAt(int x, int y) {
			for (int i = 0; i < workBook.getReportCount(); i++) {
				if (getTabBounds(i).contains(x, y)) {
					return i;
				}
			}
			return -1;
		}

		private JPopupMenu createPopupMenu() {
			JPopupMenu popup = new JPopupMenu();
			JMenuItem insert = new JMenuItem(Inter.getLocText("Insert_Sheet"));
			insert.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					insertSheet();
				}
			});
			JMenuItem rename = new JMenuItem(Inter.getLocText("Rename"));
			rename.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					renameSheet();
				}
			});
			JMenuItem delete = new JMenuItem(Inter.getLocText("Delete"));
			delete.setEnabled(workBook.getReportCount() > 1);
			delete.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					deleteSheet();
				}
			});
			popup.add(insert);
			popup.add(rename);
			popup.add(delete);
			return popup;
		}

		protected void paintComponent(Graphics g) {
			g.setColor(new Color(236, 236, 236));
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(Color.GRAY);
			g.drawLine(0, 0, getWidth(), 0);
			FontMetrics fm = g.getFontMetrics();
			for (int i = 0; i < workBook.getReportCount(); i++) {
				Rectangle r = getTabBounds(i);
				// The selected tab is white; the others are light grey.
				g.setColor(i == editingIndex ? Color.WHITE : new Color(220, 220, 220));
				g.fillRect(r.x, r.y, r.width, r.height);
				g.setColor(Color.GRAY);
				g.drawRect(r.x, r.y, r.width, r.height);
				if (i == editingIndex) {
					g.setColor(Color.WHITE);
					// Paints over the selected tab's top border so that it joins the grid above
					// it.
					g.drawLine(r.x + 1, r.y, r.x + r.width - 1, r.y);
				}
				g.setColor(Color.BLACK);
				// Text starts 10 in, half of the 20 added to the width, and its baseline centres
				// the font height in the tab.
				g.drawString(workBook.getReportName(i), r.x + 10, r.y + (r.height - fm.getHeight()) / 2 + fm.getAscent());
			}
		}
	}
}
