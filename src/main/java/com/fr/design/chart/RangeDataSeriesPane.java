/*
 * Edits the series of a chart data definition as a two-column table of series name and value, with
 * the editor's add and delete buttons left active. populate copies the SeriesEntry objects of a
 * SeriesListDefinition or a ReportDataDefinition into table rows once, while the table is empty.
 * update empties the definition's series list and rebuilds it from the rows. readObject turns null
 * or empty cells into null, and any row with such a cell is left out.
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
import javax.swing.JPanel;

public class RangeDataSeriesPane extends JPanel {
    // 用Table实现的编辑器中模型的参考
    private ArrayTableModel tableModel;

    /**
     * Per-instance titles; the constructor can replace either one before initComponents uses them.
     */
    private String[] columnNames = {
            Inter.getLocText("ChartF-Series_Name"),
            Inter.getLocText("Chart-Series_Value")
    };

    private TableEditorPane editorPane;

    public RangeDataSeriesPane() {
        this(null, null);
    }

    public RangeDataSeriesPane(String seriesNameName, String valueName) {
        if (seriesNameName != null) {
            columnNames[0] = seriesNameName;
        }
        if (valueName != null) {
            columnNames[1] = valueName;
        }

        // Must follow the title overrides, since the editor and the model are built from
        // columnNames.
        initComponents();
    }

    protected void initComponents() {
        this.setLayout(LayoutFactory.createBorderLayout());
        this.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("ChartF-Series")));

        // 创建编辑器Pane
        editorPane = new TableEditorPane(columnNames, new int[]{
                TableEditorPane.ADDTWOSTYLE,
                TableEditorPane.DELETESTYLE}, null);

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
            List dataList = seriesList.getSeriesList();
            int size = dataList.size();

            // 根据模型生成表格
            List rowList = tableModel.getList();
            // Rows are created only when the table is empty and the definition has series, so an
            // empty definition leaves an empty table and a second populate keeps the current rows.
            // Each list element must be a SeriesListDefinition.SeriesEntry or the cast fails.
            if (rowList.size() < 1 && size > 0) { // 没有的话,先创建
                SeriesListDefinition.SeriesEntry entry;
                for (int i = 0; i < size; i++) {
                    entry = (SeriesListDefinition.SeriesEntry) dataList.get(i);
                    rowList.add(new Object[]{
                            entry.getSeriesName(),
                            entry.getValue()
                    });
                }

            }

            editorPane.populate(tableModel);

        } else if (filter instanceof ReportDataDefinition) {
            ReportDataDefinition rd = (ReportDataDefinition) filter;

            List dataList = rd.getSeriesList();
            int size = dataList.size();

            // 根据模型生成表格
            List rowList = tableModel.getList();
            // Same rule as the series list branch, applied to the report's series list, whose
            // elements are also cast to SeriesEntry.
            if (rowList.size() < 1 && size > 0) { // 没有的话,先创建
                SeriesListDefinition.SeriesEntry entry;
                for (int i = 0; i < size; i++) {
                    entry = (SeriesListDefinition.SeriesEntry) dataList.get(i);
                    rowList.add(new Object[]{
                            entry.getSeriesName(),
                            entry.getValue()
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

            List dataList = seriesList.getSeriesList();
            SeriesListDefinition.SeriesEntry entry;
            Object name, valueText;

            // The list is replaced by the rows, so that updating the definition populated keeps
            // each series once.
            dataList.clear();
            // For example, rows (A, 10), (B, empty) and (empty, 5) leave one entry, named A with
            // value 10.
            for (int i = 0; i < tableModel.getRowCount(); i++) {
                // A row is kept only when both cells hold text: a row with an empty name or value
                // (null or "") is left out.
                if (this.readObject(tableModel.getValueAt(i, 0)) != null && this.readObject(tableModel.getValueAt(i, 1)) != null) {
                    /** 添加一个条目到dataList的范围，该条目第1列表示名，第2列表示值*/
                    name = tableModel.getValueAt(i, 0);
                    valueText = tableModel.getValueAt(i, 1);
                    entry = new SeriesListDefinition.SeriesEntry();
                    entry.setSeriesName(this.readObject(name));
                    entry.setValue(this.readObject(valueText));
                    dataList.add(entry);
                }
            }

            return seriesList;
        }
        if (filter instanceof ReportDataDefinition) {
            ReportDataDefinition rd = (ReportDataDefinition) filter;

            List dataList = rd.getSeriesList();
            SeriesListDefinition.SeriesEntry entry;
            Object name, valueText;

            // The report's old entries are dropped and only rows with both cells filled come back,
            // as in the series list branch.
            dataList.clear();
            for (int i = 0; i < tableModel.getRowCount(); i++) {
                if (this.readObject(tableModel.getValueAt(i, 0)) != null && this.readObject(tableModel.getValueAt(i, 1)) != null) {
                    /** 添加一个条目到dataList的范围，该条目第1列表示列名，第2列表示单元格*/
                    name = tableModel.getValueAt(i, 0);
                    valueText = tableModel.getValueAt(i, 1);
                    entry = new SeriesListDefinition.SeriesEntry();
                    entry.setSeriesName(this.readObject(name));
                    entry.setValue(this.readObject(valueText));
                    dataList.add(entry);
                }
            }

            return rd;
        }

        // Definitions of any other type are returned unchanged.
        return filter;
    }

    private String readObject(Object ob) {
        if (ob == null) {
            return null;
        }

        String str = ob.toString();

        // Only null and the empty string count as empty here; there is no placeholder text to
        // filter, since populate adds none.
        if (str.equals("")) {
            return null;
        }

        return str;
    }

}
