/*
 * Lets the user choose the default sub chart of a custom chart from a fixed catalogue of bar, line
 * and area variants. Each row of charts has a matching row of charts4Icon clones with title and
 * legend removed. The left list's selection listener wraps that row in ChartIcon items for the
 * right preview list. populate maps a chart's default plot back to a (main, sub) index pair
 * through match4GUI and selects both lists in that order. update reads the two selected indices
 * and puts the matching catalogue plot into the chart's CustomPlot, so both lists must stay in
 * step with typeName and the arrays.
 */
package com.fr.design.chart;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.cell.core.layout.LayoutFactory;
import com.fr.chart.Chart;
import com.fr.chart.ChartFactory;
import com.fr.chart.plot.CategoryPlot;
import com.fr.chart.plot.CustomPlot;
import com.fr.chart.plot.Plot;
import com.fr.design.chart.gui.PlotContainer;
import com.fr.dialog.BasicPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CustomChartTypePane extends BasicPane {

    /**
     * Index i here must match row i of charts and charts4Icon, because the main list's selected
     * index is used directly as the row index: bar, line, area.
     */
    private String[] typeName = new String[]{
            Inter.getLocText("ChartF-Bar"),
            Inter.getLocText("ChartF-Line"),
            Inter.getLocText("ChartF-Area"),
    };

    /**
     * Catalogue of sample charts, one row per main type in typeName order and one column per sub
     * type: three bar, six line and three area variants. update takes its plots from here and
     * populate matches against them, so reordering entries changes which chart a stored selection
     * means.
     */
    private Chart[][] charts = new Chart[][]{
            new Chart[]{
                    ChartFactory.createBar2DChart(false, false, false),
                    ChartFactory.createBar2DChart(false, true, false),
                    ChartFactory.createBar2DChart(false, true, true)
            },
            new Chart[]{
                    ChartFactory.createLineChart(false, false, false),
                    ChartFactory.createLineChart(true, false, false),
                    ChartFactory.createLineChart(true, false, true),
                    ChartFactory.createLineChart(false, true, false),
                    ChartFactory.createLineChart(true, true, false),
                    ChartFactory.createLineChart(true, true, true)
            },
            new Chart[]{
                    ChartFactory.createAreaChart(false, false),
                    ChartFactory.createAreaChart(true, false),
                    ChartFactory.createAreaChart(true, true)
            }
    };

    /**
     * Same shape as charts, filled by the instance initializer below with clones that are used
     * only for the preview icons.
     */
    private Chart[][] charts4Icon = null;
    private JList mainTypeList; // 主类型选择列表
    private JList iconViewList; // 子类型预览列表
    private DefaultListModel iconListModel; // 子类型列表模型
    private JLabel infoLabel; // 信息标签
    ListCellRenderer iconCellRenderer;

    {
        // 生成icon
        charts4Icon = new Chart[charts.length][];
        // Runs before the constructor body, so the preview clones exist before the first selection
        // fills the icon list. Title and legend are removed from the clones only, leaving the
        // charts entries as they were; if cloning fails, the warning is logged and that slot stays
        // null.
        for (int i = 0; i < charts.length; i++) {
            Chart[] charts4Kind = charts[i];
            charts4Icon[i] = new Chart[charts4Kind.length];

            for (int j = 0; j < charts4Kind.length; j++) {
                try {
                    charts4Icon[i][j] = (Chart) charts4Kind[j].clone();
                    charts4Icon[i][j].setTitle(null);
                    charts4Icon[i][j].getPlot().setLegend(null);

                } catch (CloneNotSupportedException ce) {
                    FRContext.getLogger().log(Level.WARNING, ce.getMessage(), ce);
                }
            }
        }

        // renderer
        iconCellRenderer = new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                // The value is a ChartIcon, so the cell shows only the icon, centred in a 240 by
                // 220 cell, green when selected, with a titled border naming the plot through
                // PlotContainer, or an empty title when no container is found.
                setText("");
                if (value instanceof ChartIcon) {
                    setIcon((ChartIcon) value);
                    setHorizontalAlignment(SwingUtilities.CENTER);
                    setPreferredSize(new Dimension(240, 220));

                    if (isSelected)
                        setBackground(Color.green);

                    Plot plot = ((ChartIcon) value).getChart().getPlot();
                    String title = "";
                    PlotContainer container = PlotContainer.getPlotContainer(plot);

                    if (container != null) title = container.getString(plot);
                    setBorder(BorderFactory.createTitledBorder(title));
                }

                return this;
            }
        };
    }

    /**
     * Rebuilds the preview list for the newly chosen main type and selects its first sub type.
     */
    protected ListSelectionListener listSelectionListener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
            // The selected index is used directly as the row of charts4Icon; choosing index 1
            // (line) adds six icons. Clearing first keeps the previous type's icons out, and
            // selecting index 0 leaves a sub type chosen after every main type change.
            int mainTypeID = mainTypeList.getSelectedIndex();
            // 当选中类型改变时更新子类型预览列表
            Chart[] curType = charts4Icon[mainTypeID];
            iconListModel.clear();
            for (int i = 0; i < curType.length; i++) {
                iconListModel.addElement(new ChartIcon(curType[i]));
            }

            iconViewList.setSelectedIndex(0);
        }
    };

    protected ListSelectionListener iconViewListSL = new ListSelectionListener() {
        private Chart chart;
        private Plot plot;
        private String string;

        // Puts into infoLabel the text PlotContainer gives for the selected preview's plot, or an
        // empty string when there is no container; when nothing is selected the label is left as
        // it is.
        public void valueChanged(ListSelectionEvent e) {
            Object selectedItem = iconViewList.getSelectedValue();
            if (selectedItem != null) {
                chart = ((ChartIcon) selectedItem).getChart();
                plot = chart.getPlot();
                PlotContainer container = PlotContainer.getPlotContainer(plot);
                if (container != null) string = container.getString(plot);
                else string = "";
                infoLabel.setText(string);
            }
        }
    };

    public CustomChartTypePane() {
        this.setLayout(LayoutFactory.createBorderLayout());

        DefaultListModel listModel = new DefaultListModel();
        mainTypeList = new JList(listModel);
        for (int i = 0; i < typeName.length; i++) {
            listModel.addElement(typeName[i]);
        }
        mainTypeList.addListSelectionListener(listSelectionListener);
        JScrollPane scrollPane1 = new JScrollPane(mainTypeList);
        scrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        // 设置子类型预览列表
        iconViewList = new JList();
        iconListModel = new DefaultListModel();
        iconViewList.setModel(iconListModel);
        // With HORIZONTAL_WRAP, a visible row count of 0 makes Swing wrap cells to the viewport
        // width, so the previews form a grid.
        iconViewList.setVisibleRowCount(0);
        iconViewList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        iconViewList.setCellRenderer(iconCellRenderer);

        JScrollPane scrollPane2 = new JScrollPane(iconViewList);
        scrollPane2.setPreferredSize(new Dimension(300, 300));
        // Must come after iconListModel and the renderer are set up, because the main list's
        // listener fills iconListModel at once with the bar previews.
        mainTypeList.setSelectedIndex(0);

        // 组装dialog
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, scrollPane1, scrollPane2);
        // The main type list gets 120 pixels and the previews get the rest.
        splitPane.setDividerLocation(120);
        splitPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("M-Popup_ChartType")));

        this.add(splitPane);

        // 默认选中第1个图表类型
        iconViewList.setSelectedIndex(0);
    }

    /**
     * 配置CustomChartTypePane终究找的是icon类型
     */
    public void populate(Chart chart) {
        // Charts whose plot is not a CustomPlot leave the pane's selection unchanged.
        if (chart == null) return;

        Plot plot = chart.getPlot();

        if (!(plot instanceof CustomPlot))
            return;

        CustomPlot cplot = (CustomPlot) plot;
        Plot p = cplot.getDefaultPlot();

        // These stay 0, 0, the first bar variant, when no catalogue plot matches the default plot.
        int mainType = 0;
        int subType = 0;

        for (int i = 0; i < charts.length; i++)
            for (int j = 0; j < charts[i].length; j++)
                if (charts[i][j].getPlot().match4GUI(p)) {
                    mainType = i;
                    subType = j;
                    break;
                }

        // The main type is selected first because, when that selection changes, its listener
        // rebuilds the preview list and selects index 0; selecting the sub type afterwards
        // replaces that choice.
        mainTypeList.setSelectedIndex(mainType);
        // 选择子类型
        iconViewList.setSelectedIndex(subType);
    }

    public void update(Chart chart) {
        // Needs a selection in both lists, since the two indices address charts directly; main 1
        // and sub 3 pick the fourth line chart. The plot comes from charts, not from the icon
        // copies, and a chart without a CustomPlot is left unchanged.
        Chart cur = charts[mainTypeList.getSelectedIndex()][iconViewList.getSelectedIndex()];
        Plot plot = chart.getPlot();
        if (!(plot instanceof CustomPlot))
            return;

        CustomPlot cPlot = (CustomPlot) plot;
        // The cast requires the selected catalogue plot to be a CategoryPlot.
        CategoryPlot def = (CategoryPlot) cur.getPlot();
        cPlot.setDefaultPlot(def);
        chart.setPlot(cPlot);

        //整体的不用修改
    }
}
