package com.fr.view;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.cell.JWorkSheet;
import com.fr.report.CellElement;
import com.fr.report.PageIterator;
import com.fr.report.Report;
import com.fr.report.ReportTemplate;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;

import java.awt.BorderLayout;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * The preview tab of a report frame: shows reports read-only, one tab per report of a workbook.
 * <p>
 * print(ReportTemplate) shows a copy of each report of the template as it is designed; the real
 * computation of a report (data columns filled from their data sets) comes later with the preview
 * issue, which hands the computed pages to print(PageIterator).
 * <p>
 * Each report is shown in a JWorkSheet that is not editable: it can be scrolled and selected, but
 * not changed.
 * <p>
 * Both print methods may be called from a worker thread; the Swing work is done on the event
 * thread.
 */
public class PreviewPane extends JPanel {

	public PreviewPane() {
		this.setLayout(new BorderLayout());
	}

	/**
	 * Shows a copy of each report of the template: a workbook's under tabs named as its reports,
	 * a worksheet's alone.
	 */
	public void print(ReportTemplate template) throws Exception {
		final List<String> names = new ArrayList<String>();
		final List<WorkSheet> sheets = new ArrayList<WorkSheet>();
		if (template != null) {
			ReportTemplate copy = (ReportTemplate) template.clone();
			for (int i = 0; i < copy.getReportCount(); i++) {
				names.add(copy instanceof WorkBook ? ((WorkBook) copy).getReportName(i) : null);
				sheets.add(toWorkSheet(copy.getReport(i)));
			}
		}
		final boolean tabbed = template instanceof WorkBook;
		runOnEventThread(new Runnable() {
			public void run() {
				showSheets(names, sheets, tabbed);
			}
		});
	}

	/**
	 * Shows the pages of the iterator, each a Report, under tabs when there are several; nothing
	 * for PageIterator.EMPTY_ITERATOR.
	 */
	public void print(PageIterator pageIterator) {
		final List<String> names = new ArrayList<String>();
		final List<WorkSheet> sheets = new ArrayList<WorkSheet>();
		while (pageIterator != null && pageIterator.hasNext()) {
			Object page = pageIterator.next();
			if (page instanceof Report) {
				names.add(Inter.getLocText("Preview-Page") + " " + (sheets.size() + 1));
				sheets.add(toWorkSheet((Report) page));
			}
		}
		try {
			runOnEventThread(new Runnable() {
				public void run() {
					showSheets(names, sheets, sheets.size() > 1);
				}
			});
		} catch (Exception e) {
			FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
		}
	}

	private static void runOnEventThread(Runnable runnable) throws Exception {
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(runnable);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof Exception) {
				throw (Exception) cause;
			}
			throw e;
		}
	}

	private void showSheets(List<String> names, List<WorkSheet> sheets, boolean tabbed) {
		this.removeAll();
		if (tabbed) {
			JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
			for (int i = 0; i < sheets.size(); i++) {
				tabbedPane.addTab(names.get(i), createReadOnlyView(sheets.get(i)));
			}
			this.add(tabbedPane, BorderLayout.CENTER);
		} else if (!sheets.isEmpty()) {
			this.add(createReadOnlyView(sheets.get(0)), BorderLayout.CENTER);
		}
		this.revalidate();
		this.repaint();
	}

	/**
	 * The report itself when it is a WorkSheet, otherwise a WorkSheet holding copies of its cells
	 * and its sizes.
	 */
	private static WorkSheet toWorkSheet(Report report) {
		if (report instanceof WorkSheet) {
			return (WorkSheet) report;
		}
		WorkSheet sheet = new WorkSheet();
		Iterator<CellElement> cells = report.cellIterator();
		while (cells.hasNext()) {
			CellElement cell = cells.next();
			try {
				sheet.addCellElement((CellElement) cell.clone());
			} catch (CloneNotSupportedException e) {
				FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
			}
		}
		for (int i = 0; i < report.getColumnCount(); i++) {
			sheet.setColumnWidth(i, report.getColumnWidth(i));
		}
		for (int i = 0; i < report.getRowCount(); i++) {
			sheet.setRowHeight(i, report.getRowHeight(i));
		}
		return sheet;
	}

	private static JComponent createReadOnlyView(WorkSheet sheet) {
		JWorkSheet sheetPane = new JWorkSheet(sheet);
		sheetPane.setEditable(false);
		return sheetPane;
	}
}
