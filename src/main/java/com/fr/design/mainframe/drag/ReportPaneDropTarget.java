package com.fr.design.mainframe.drag;

import com.fr.base.FRContext;
import com.fr.cell.ReportPane;
import com.fr.design.gui.xpane.FileFILE;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.DesignerFrame;
import com.fr.report.CellElement;
import com.fr.report.DefaultCellElement;
import com.fr.report.Report;
import com.fr.report.core.ReportHelper;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;
import java.util.logging.Level;

/**
 * Makes the grid of a ReportPane a drop target. Dropped files ending in ".cpt" are opened as
 * templates in the designer, other files are left alone; dropped text is put into the cell under
 * the drop point, converted as text typed into a cell with the general format is.
 */
public class ReportPaneDropTarget extends DropTargetAdapter {
	private static final String TEMPLATE_SUFFIX = ".cpt";

	private ReportPane reportPane;

	public ReportPaneDropTarget(ReportPane reportPane) {
		this.reportPane = reportPane;
		// The new DropTarget sets itself as the grid's drop target, so it needs no field here.
		new DropTarget(reportPane.getGrid(), DnDConstants.ACTION_COPY_OR_MOVE, this, true);
	}

	public void dragEnter(DropTargetDragEvent dtde) {
		checkDrag(dtde);
	}

	public void dragOver(DropTargetDragEvent dtde) {
		checkDrag(dtde);
	}

	private void checkDrag(DropTargetDragEvent dtde) {
		if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
				|| dtde.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			// Only copy is offered, though the target allows move too, so a drag source is never
			// asked to delete what it sent.
			dtde.acceptDrag(DnDConstants.ACTION_COPY);
		} else {
			dtde.rejectDrag();
		}
	}

	public void drop(DropTargetDropEvent dtde) {
		Transferable transferable = dtde.getTransferable();
		try {
			if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				// The drop is accepted before getTransferData, since the data may only be read
				// after acceptDrop.
				dtde.acceptDrop(DnDConstants.ACTION_COPY);
				openTemplates((List) transferable.getTransferData(DataFlavor.javaFileListFlavor));
				dtde.dropComplete(true);
			} else if (transferable.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				dtde.acceptDrop(DnDConstants.ACTION_COPY);
				dropText((String) transferable.getTransferData(DataFlavor.stringFlavor), dtde.getLocation());
				dtde.dropComplete(true);
			} else {
				dtde.rejectDrop();
			}
		} catch (Exception e) {
			FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
			dtde.dropComplete(false);
		}
	}

	/**
	 * Opens every template file of the list.
	 */
	private void openTemplates(List files) {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		if (designerFrame == null) {
			return;
		}
		for (int i = 0; i < files.size(); i++) {
			File file = (File) files.get(i);
			// The suffix test ignores case, and directories are skipped.
			if (file.isFile() && file.getName().toLowerCase().endsWith(TEMPLATE_SUFFIX)) {
				designerFrame.openReport(new FileFILE(file));
			}
		}
	}

	/**
	 * Puts the text into the cell at the point of the grid, creating the cell when it is empty.
	 */
	private void dropText(String text, Point point) {
		Report report = reportPane.getEditingReport();
		if (report == null || text == null) {
			return;
		}
		// The column comes from x and the row from y of the drop point.
		int column = reportPane.getGrid().indexAt(false, point.x);
		int row = reportPane.getGrid().indexAt(true, point.y);
		// The undo record is taken before the cell changes, so that undo brings back the old
		// value.
		reportPane.undoRecord();
		Object value = ReportHelper.convertGeneralStringAccordingToExcel(text);
		CellElement cellElement = report.getCellElement(column, row);
		if (cellElement == null) {
			report.addCellElement(new DefaultCellElement(column, row, value));
		} else {
			cellElement.setValue(value);
		}
		// Fired only after the value is in place, so listeners see the new cell.
		reportPane.fireReportDataChanged();
	}
}
