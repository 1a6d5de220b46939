package com.fr.view;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.design.parameter.ParameterInputPane;
import com.fr.report.PageIterator;
import com.fr.report.Report;
import com.fr.report.ReportPageAttr;
import com.fr.report.ReportTemplate;
import com.fr.report.core.ReportEngine;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * The preview tab of a report frame: the computed pages of the template, each on its paper at
 * the size of its page setup, under tabs when there are several.
 * <p>
 * print(ReportTemplate) computes the template through the report engine and hands its pages to
 * print(PageIterator). Both may be called from a worker thread; the Swing work is done on the
 * event thread.
 */
public class PreviewPane extends JPanel {

	public PreviewPane() {
		this.setLayout(new BorderLayout());
	}

	/**
	 * Asks for the template's parameters (a cancel throws "cancel"), computes it and shows its
	 * pages.
	 */
	public void print(ReportTemplate template) throws Exception {
		// The parameter dialog is shown before anything is computed; if it throws, the pane is
		// left as it was.
		final Iterator<Report> pages = ReportEngine.executePages(template, ParameterInputPane.askParameters(this, template))
				.iterator();
		print(new PageIterator() {
			public boolean hasNext() {
				return pages.hasNext();
			}

			public Object next() {
				return pages.next();
			}
		});
	}

	/**
	 * Shows the pages of the iterator, each a Report; nothing for PageIterator.EMPTY_ITERATOR.
	 */
	public void print(PageIterator pageIterator) {
		final List<Report> pages = new ArrayList<Report>();
		while (pageIterator != null && pageIterator.hasNext()) {
			Object page = pageIterator.next();
			if (page instanceof Report) {
				pages.add((Report) page);
			}
		}
		Runnable show = new Runnable() {
			public void run() {
				showPages(pages);
			}
		};
		try {
			// invokeAndWait may not be called from the event thread, so on that thread the pages
			// are shown directly.
			if (SwingUtilities.isEventDispatchThread()) {
				show.run();
			} else {
				// Blocks until the pages are shown, so the caller's print returns only after the
				// pane is updated.
				SwingUtilities.invokeAndWait(show);
			}
		} catch (InvocationTargetException e) {
			FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so that the caller still sees it.
			Thread.currentThread().interrupt();
		}
	}

	private void showPages(List<Report> pages) {
		// Removed first, so an empty page list leaves a blank pane rather than the last preview.
		this.removeAll();
		// Tabs are added only for two or more pages; a single page is shown without them. Tab
		// numbers start at 1.
		if (pages.size() > 1) {
			JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
			for (int i = 0; i < pages.size(); i++) {
				tabbedPane.addTab(Inter.getLocText("Preview-Page") + " " + (i + 1), createPageView(pages.get(i)));
			}
			this.add(tabbedPane, BorderLayout.CENTER);
		} else if (!pages.isEmpty()) {
			this.add(createPageView(pages.get(0)), BorderLayout.CENTER);
		}
		this.revalidate();
		this.repaint();
	}

	/**
	 * The page on its paper, as large as the paper in pixels of 96 to the inch, drawn whole by
	 * the report engine: background, header and footer, and the cells inside the margins.
	 */
	private static JComponent createPageView(final Report page) {
		final ReportPageAttr attr = page.getReportPageAttr();
		JComponent paper = new JComponent() {
			protected void paintComponent(Graphics g) {
				// Works on a copy so that the colour changes do not leak into the Graphics that
				// Swing passed in; the copy is disposed at the end.
				Graphics2D g2 = (Graphics2D) g.create();
				g2.setColor(Color.WHITE);
				g2.fillRect(0, 0, getWidth(), getHeight());
				ReportEngine.paintPaper(g2, page);
				g2.setColor(Color.GRAY);
				// The minus one keeps the right and bottom edges of the border inside the
				// component.
				g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
				g2.dispose();
			}
		};
		paper.setPreferredSize(new Dimension(ReportPageAttr.toPixels(attr.getPageWidth()),
				ReportPageAttr.toPixels(attr.getPageHeight())));
		// The 20 pixel gaps put a grey margin around the paper; the scroll pane scrolls when the
		// paper is larger than the tab.
		JPanel desk = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 20));
		desk.setBackground(Color.LIGHT_GRAY);
		desk.add(paper);
		return new JScrollPane(desk);
	}
}
