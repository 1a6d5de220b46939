package com.fr.design.mainframe;

import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.cell.editor.TextCellEditor;
import com.fr.design.actions.cell.CellAttributeAction;
import com.fr.design.actions.cell.ConditionAttributesAction;
import com.fr.design.actions.cell.EditCellAction;
import com.fr.design.actions.edit.BrushAction;
import com.fr.design.actions.edit.CopyAction;
import com.fr.design.actions.edit.CutAction;
import com.fr.design.actions.edit.DeleteAction;
import com.fr.design.actions.edit.MergeCellAction;
import com.fr.design.actions.edit.PasteAction;
import com.fr.design.actions.edit.UnmergeCellAction;
import com.fr.design.actions.edit.clear.ClearAllAction;
import com.fr.design.actions.edit.clear.ClearContentsAction;
import com.fr.design.actions.edit.clear.ClearFormatsAction;
import com.fr.design.actions.insert.ColumnsAction;
import com.fr.design.actions.insert.HyperlinkAction;
import com.fr.design.actions.insert.RowsAction;
import com.fr.design.config.MenuDef;
import com.fr.design.config.SeparatorDef;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * What the designer adds to a report pane: its default cell editor and the popup menus of its
 * cells, row header and column header. The menus are made anew, with their actions' enabled
 * state worked out, each time they pop up.
 */
public class DesignReportPaneDefine {
	private ReportPane reportPane;

	public DesignReportPaneDefine(ReportPane reportPane) {
		this.reportPane = reportPane;
	}

	/**
	 * Registers the text editor for cells whose value has no editor of its own.
	 */
	public void setDefaultEditor() {
		// Registered under Object.class, so it is the fallback for every value class without its
		// own editor.
		reportPane.getGrid().setDefaultCellEditor(Object.class, new TextCellEditor());
	}

	/**
	 * The menu of a right click on the cells: clipboard, delete and clear, merge, and the cell's
	 * editing and attributes.
	 */
	public JPopupMenu createPopupMenu() {
		// The order of the shortcuts is the order shown; the separators split clipboard, delete
		// and clear, merge, and cell editing.
		MenuDef menuDef = new MenuDef();
		menuDef.addShortCut(new CutAction());
		menuDef.addShortCut(new CopyAction());
		menuDef.addShortCut(new PasteAction());
		menuDef.addShortCut(new BrushAction());
		menuDef.addShortCut(SeparatorDef.DEFAULT);
		menuDef.addShortCut(new DeleteAction());
		MenuDef clearMenuDef = new MenuDef(Inter.getLocText("M_Edit-Clear"), 'a');
		clearMenuDef.addShortCut(new ClearAllAction());
		clearMenuDef.addShortCut(new ClearFormatsAction());
		clearMenuDef.addShortCut(new ClearContentsAction());
		menuDef.addShortCut(clearMenuDef);
		menuDef.addShortCut(SeparatorDef.DEFAULT);
		menuDef.addShortCut(new MergeCellAction());
		menuDef.addShortCut(new UnmergeCellAction());
		menuDef.addShortCut(SeparatorDef.DEFAULT);
		menuDef.addShortCut(new EditCellAction());
		menuDef.addShortCut(new CellAttributeAction());
		menuDef.addShortCut(new ConditionAttributesAction());
		menuDef.addShortCut(new HyperlinkAction());
		return menuDef.createJPopupMenu();
	}

	/**
	 * The menu of a right click on the row header.
	 */
	public JPopupMenu createRowMenu(MouseEvent e, int row) {
		// The event and row are not used, so every row gets the same menu.
		MenuDef menuDef = new MenuDef();
		menuDef.addShortCut(new RowsAction());
		// DeleteAction appears in all three menus.
		menuDef.addShortCut(new DeleteAction());
		return menuDef.createJPopupMenu();
	}

	/**
	 * The menu of a right click on the column header.
	 */
	public JPopupMenu createColumnMenu(MouseEvent e, int column) {
		// The event and column are not used, so every column gets the same menu.
		MenuDef menuDef = new MenuDef();
		menuDef.addShortCut(new ColumnsAction());
		menuDef.addShortCut(new DeleteAction());
		return menuDef.createJPopupMenu();
	}
}
