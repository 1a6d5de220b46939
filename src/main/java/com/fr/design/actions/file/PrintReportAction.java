package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;
import com.fr.design.gui.core.DesignUtils;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.JReportInternalFrame;
import com.fr.design.parameter.ParameterInputPane;
import com.fr.report.Report;
import com.fr.report.core.ReportEngine;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Prints the computed report of the template being edited.
 */
public class PrintReportAction extends ReportAction {

	public PrintReportAction() {
		setName(Inter.getLocText("M_File-Print"));
		setMnemonic('P');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/print.png"));
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_DOWN_MASK));
	}

	/**
	 * Asks for the parameters of the selected template, computes its pages and prints them after
	 * the print dialog (which says so itself when the machine has no printer).
	 */
	public void actionPerformed(ActionEvent e) {
		JReportInternalFrame frame = DesignUtils.getEditingReportFrame();
		if (frame == null) {
			return;
		}
		try {
			// Parameters are asked for first, so no printer job is made when this throws.
			Map parameters = ParameterInputPane.askParameters(frame);
			PrinterJob job = PrinterJob.getPrinterJob();
			// The pages are computed before the print dialog opens, so a computing failure appears
			// before any dialog, and cancelling still costs the computation.
			job.setPageable(toBook(ReportEngine.executePages(frame.getTemplate(), parameters)));
			// A false return from printDialog means the user cancelled, and nothing is printed.
			if (job.printDialog()) {
				job.print();
			}
		} catch (Exception ex) {
			// An exception whose message is exactly "cancel" is dropped silently; every other
			// failure is logged and shown.
			if (!"cancel".equals(ex.getMessage())) {
				FRContext.getLogger().log(Level.WARNING, ex.getMessage(), ex);
				JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(), String.valueOf(ex.getMessage()),
						Inter.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * The pages for a printer: each on the paper of its page setup, drawn whole from the paper's
	 * corner (background, header and footer, and the cells inside the margins).
	 */
	public static Book toBook(List<Report> pages) {
		Book book = new Book();
		for (int i = 0; i < pages.size(); i++) {
			// Final, so the anonymous Printable can keep its own page.
			final Report page = pages.get(i);
			// Each page is appended with its own PageFormat, so pages of different paper sizes
			// each print on their own paper.
			book.append(new Printable() {
				public int print(Graphics graphics, PageFormat format, int pageIndex) {
					// The scale is applied to a copy, so it never reaches the printer's own
					// Graphics; the copy is disposed after painting.
					Graphics2D g = (Graphics2D) graphics.create();
					// the page is measured in pixels of 96 to the inch from the paper's corner, the
					// printer in points
					g.scale(72.0 / 96, 72.0 / 96);
					// Example: a page 794 pixels wide is drawn 794 × 0.75 = 595.5 points wide on
					// the printer.
					ReportEngine.paintPaper(g, page);
					g.dispose();
					// The Book hands each Printable only its own page, so pageIndex is not checked
					// and PAGE_EXISTS is always returned.
					return PAGE_EXISTS;
				}
			}, page.getReportPageAttr().toPageFormat());
		}
		return book;
	}
}
