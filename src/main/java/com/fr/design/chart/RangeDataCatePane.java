/*
 * Shows the category axis entries of a chart data definition in a one-column table whose add and
 * delete buttons are disabled, so rows come only from populate. populate fills the table once,
 * while it is empty, from a SeriesListDefinition's category list or a ReportDataDefinition's
 * category name. When there is nothing to show it inserts a localized placeholder. update writes
 * the rows back into the same definition, and readObject turns empty cells and the placeholders
 * into null so they are not saved. tabPopulate repeats the report branch of populate for callers
 * that already hold a ReportDataDefinition.
 */
package com.fr.design.chart;

import com.fr.base.Inter;
import com.fr.cell.core.ArrayTableModel;
import com.fr.cell.core.layout.LayoutFactory;
import com.fr.data.core.define.FilterDefinition;
import com.fr.data.core.define.ReportDataDefinition;
import com.fr.data.core.define.SeriesListDefinition;
import com.fr.design.gui.xpane.TableEditorPane;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

public class RangeDataCatePane extends JPanel {

    // 用Table实现的编辑器中模型的参考
    private ArrayTableModel tableModel;

    /**
     * A per-instance array, so the constructor can replace its single title before initComponents
     * hands it to the editor and the model.
     */
    private String[] columnNames = {
            Inter.getLocText("ChartF-Category_Axis") + Inter.getLocText("Define"),
    };

    private TableEditorPane editorPane;

    public RangeDataCatePane() {
        this(null);
    }

    public RangeDataCatePane(String columnName) {
        if (columnName != null) {
            // Has to happen before initComponents, which builds the editor and the model from
            // columnNames.
            columnNames[0] = columnName;
        }

        initComponents();
    }

    protected void initComponents() {
        this.setLayout(LayoutFactory.createBorderLayout());
        this.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("ChartF-Category_Axis")));

        // 创建编辑器Pane, 并禁用其中的按钮
        editorPane = new TableEditorPane(columnNames, new int[]{
                TableEditorPane.ADDTWOSTYLE,
                TableEditorPane.DELETESTYLE}, null);
        // Every button the editor returns is disabled, leaving cell editing as the only change the
        // user can make.
        JButton[] button = editorPane.getButton();
        for (int i = 0; i < button.length; i++) {
            button[i].setEnabled(false);
        }
        // 创建Table模型
        tableModel = new ArrayTableModel(columnNames);
        // 把模型加入编辑器
        editorPane.getEditTable().setModel(tableModel);

        this.add(editorPane, BorderLayout.CENTER);
    }

    /**
     * 配置编辑器
     */
    public void populate(FilterDefinition filter) {
        if (filter == null) {
            return;
        }

        if (filter instanceof SeriesListDefinition) {
            SeriesListDefinition seriesList = (SeriesListDefinition) filter;
            List categoryList = seriesList.getCategoryList();
            int size = categoryList.size();

            // 根据模型生成表格
            List rowList = tableModel.getList();

            // Rows are built only while the model is empty, so later populate calls keep the rows
            // already shown. Categories North and South give two rows; an empty category list
            // gives one placeholder row, which readObject later maps back to null.
            if (rowList.size() < 1) { // 没有的话,先创建
                if (size < 1) {
                    rowList.add(new Object[]{
                            Inter.getLocText("CategoryName "),
                    });
                } else {
                    for (int i = 0; i < size; i++) {
                        rowList.add(new Object[]{
                                categoryList.get(i),
                        });
                    }
                }
            }

            editorPane.populate(tableModel);
        } else if (filter instanceof ReportDataDefinition) {
            ReportDataDefinition report = (ReportDataDefinition) filter;

            List rowList = tableModel.getList();
            String categoryName = report.getCategoryNameString();
            // A report holds a single category name, so at most one row is added: the name, or the
            // placeholder when the name is null.
            if (rowList.size() < 1) { // 没有的话,先创建
                if (categoryName == null) {
                    rowList.add(new Object[]{
                            Inter.getLocText("CategoryName ") + Inter.getLocText("Filed"),
                    });
                } else {
                    rowList.add(new Object[]{
                            categoryName,
                    });
                }
            }

            editorPane.populate(tableModel);
        }
    }

    public FilterDefinition update(FilterDefinition filter) {
        if (filter == null) {
            return null;
        }

        // Runs before any model row is read.
        editorPane.update();

        if (filter instanceof SeriesListDefinition) {
            SeriesListDefinition seriesList = (SeriesListDefinition) filter;
            List categoryList = seriesList.getCategoryList();
            Object ob;

            // The list is replaced by the rows, so that updating the definition populated keeps
            // each category once. Empty rows and the placeholder row are skipped.
            categoryList.clear();
            // For example, rows North, an empty cell and the placeholder leave a category list of
            // just North.
            for (int i = 0; i < tableModel.getRowCount(); i++) {
                if (this.readObject(tableModel.getValueAt(i, 0)) != null) {
                    // 添加一个条目到categoryList，键值为第1列的内容
                    ob = tableModel.getValueAt(i, 0);
                    categoryList.add(this.readObject(ob));
                }
            }

            return seriesList;
        }
        if (filter instanceof ReportDataDefinition) {
            ReportDataDefinition report = (ReportDataDefinition) filter;
            // Only the first row is read, so the model needs at least one row, as populate or
            // tabPopulate creates; a placeholder there stores a null category name.
            report.setCategoryNameString(readObject(tableModel.getValueAt(0, 0)));

            return report;
        }
        // Definitions of any other type come back untouched.
        return filter;
    }

    /**
     * Converts a cell value to a string, mapping null, "" and the placeholder texts populate shows
     * to null.
     */
    private String readObject(Object ob) {
        if (ob == null) {
            return null;
        }

        String str = ob.toString();

        // These texts are built from the same localization keys populate and tabPopulate use, so a
        // placeholder that was never edited maps back to null.
        if (str.equals("") || str.equals(Inter.getLocText("CategoryName "))
                || str.equals(Inter.getLocText("CategoryName ") + Inter.getLocText("Filed"))) {
            return null;
        }
        return str;
    }

    public void tabPopulate(FilterDefinition filter) {
        // The filter must be a ReportDataDefinition: the unchecked cast throws ClassCastException
        // for other types, and a null filter fails when its category name is read.
        ReportDataDefinition report = (ReportDataDefinition) filter;

        List rowList = tableModel.getList();
        String categoryName = report.getCategoryNameString();
        if (rowList.size() < 1) { // 没有的话,先创建
            if (categoryName == null) {
                rowList.add(new Object[]{
                        Inter.getLocText("CategoryName ") + Inter.getLocText("Filed"),
                });
            } else {
                rowList.add(new Object[]{
                        categoryName,
                });
            }
        }

        editorPane.populate(tableModel);
    }
}
