package com.fr.design.mainframe;

import com.fr.cell.GridSelection;
import com.fr.cell.JWorkSheet;
import com.fr.design.format.CellWriteAttrPane;
import com.fr.dialog.BasicDialog;
import com.fr.report.CellElement;
import com.fr.report.DefaultCellElement;
import com.fr.report.WorkSheet;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Designer version of the worksheet grid; menus and default editors come from a lazily created
 * DesignReportPaneDefine.
 */
public class DesignJWorkSheet extends JWorkSheet {

	/**
	 * Constructor.
	 */
	public DesignJWorkSheet() {
	}
	
    /**
     * 构造函数
     */
    public DesignJWorkSheet(WorkSheet workSheet) {
        super(workSheet);
    }
    
    /**
     * Created here when needed, since this may run before the define field has been assigned.
     */
    protected void initDefaultEditors() {
        if (define == null) {
            define = new DesignReportPaneDefine(this);
        }

        define.setDefaultEditor();
    }

    /**
     * 弹出设置对话框
     */
    public void showWidgetWindow() {
        // Edits the widget attributes of the selected cell; a float selection is ignored.
        CellWriteAttrPane pane = new CellWriteAttrPane();
        GridSelection gs = getGridSelection();

        if (gs.getType() == GridSelection.FLOAT) {
            return;
        }

        Rectangle rect = gs.getEditRectangle();
        CellElement ce = getEditingReport().getCellElement(rect.x, rect.y);

        pane.populate(ce);

        BasicDialog dialog = pane.showWindow(DesignerContext.getDesignerFrame());

        dialog.setVisible(true);

        // Only OK writes the pane back into the cell; any other value discards the edits.
        if (dialog.getReturnValue() != BasicDialog.OK_OPTION) {
            return;
        }
        if (ce == null) {
            ce = new DefaultCellElement(rect.x, rect.y);
            getEditingReport().addCellElement(ce);
        }

        pane.update(ce);
    }

    /**
     * 创建popup menu
     * @param e  鼠标事件
     * @return JPopupMenu
     */
    public JPopupMenu createPopupMenu(MouseEvent e) {
        if (define == null) {
            define = new DesignReportPaneDefine(this);
        }

        return define.createPopupMenu();
    }

    /**
     * 创建行弹出菜单
     * @param e 鼠标事件
     * @param row 选中行
     * @return JPopupMenu
     */
    public JPopupMenu createRowPopupMenu(MouseEvent e, int row) {
        if (define == null) {
            define = new DesignReportPaneDefine(this);
        }

        return define.createRowMenu(e, row);
    }

    /**
     * 创建列的弹出菜单
     * @param e 鼠标事件
     * @param col 选中的列
     * @return JPopupMenu
     */
    public JPopupMenu createColumnPopupMenu(MouseEvent e, int col) {
        if (define == null) {
            define = new DesignReportPaneDefine(this);
        }

        return define.createColumnMenu(e, col);
    }

    private DesignReportPaneDefine define;

}
