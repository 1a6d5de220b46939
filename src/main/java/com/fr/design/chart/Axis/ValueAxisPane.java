/*
 * Builds a Swing editor for a chart's value axis and copies settings between it and a ValueAxis
 * object. The constructor stacks five sections top to bottom: line style, a value-range grid, a
 * display-unit combo box, tick marks and labels. populate reads an axis into the widgets and
 * update writes the widgets back into an axis. Both hand the line colour and style to
 * BorderAttriPane, and the tick and label settings to TickMarkPane and AxisLabelPane. Each range
 * checkbox only switches whether its text fields can be edited, and update reads a field only
 * while its checkbox is selected.
 */
package com.fr.design.chart.Axis;

import com.fr.base.Inter;
import com.fr.cell.core.GUICoreUtils;
import com.fr.cell.core.layout.LayoutFactory;
import com.fr.cell.core.layout.TableLayouts;
import com.fr.chart.axis.ValueAxis;
import com.fr.design.chart.comp.BorderAttriPane;
import com.fr.report.cellElement.Formula;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * For Value axis of every kind of chart.
 */
public class ValueAxisPane extends JPanel {

    private JCheckBox maxCheckBox; //最大值
    private JTextField maxValueField;

    private JCheckBox minCheckBox; //最小值
    private JTextField minValueField;

    private JCheckBox labelCheckBox; //标签深入
    private JTextField labelField;

    private JCheckBox alertBox; //警戒值
    private JTextField startField;

    private JTextField endField;

    private JCheckBox logBox; //对数

    private BorderAttriPane borderAttriPane; //边框Pane
    private JComboBox valueUnitBox; //数值显示单位
    /**
     * Index 0 is the "none" entry. update stores null for index 0 and otherwise stores the item's
     * displayed text. populate selects an item by that same text, so this array is both the list
     * of choices and the set of values it can match.
     */
    private String[] unitBoxString = new String[]{
            Inter.getLocText("DataFunction-None"),
            Inter.getLocText("Hundred"),
            Inter.getLocText("Thousand"),
            "10000",
            "100000",
            Inter.getLocText("Million"),
            "10000000",
            "100000000",
            Inter.getLocText("One-Billion"),
            Inter.getLocText("Trillion")};

    private TickMarkPane tickMarkPane;



    private AxisLabelPane axisLabelPane;  //标签Pane


    /**
     * 实例化ValueAxisPane

     */
    public ValueAxisPane() {
        // All widgets are created here, so populate and update can be called as soon as the
        // constructor returns.
        inits();
    }

    /**
     * 初始化组件
     */
    public void inits() {
        this.setLayout(LayoutFactory.createBorderLayout());

        JPanel north = new JPanel();
        this.add(north, BorderLayout.NORTH);
        north.setLayout(new BoxLayout(north, BoxLayout.Y_AXIS));

        //线型
        borderAttriPane = new BorderAttriPane();
        north.add(borderAttriPane);
        borderAttriPane.setBorder(GUICoreUtils.createTitledBorder(Inter.getLocText("Line") + Inter.getLocText("Style"), null));

        //最小值
        minCheckBox = new JCheckBox(Inter.getLocText("Custom") + Inter.getLocText("Min_Value"));
        minValueField = new JTextField();
        // Only editability changes, and the text is kept, so unchecking and then rechecking brings
        // back the earlier entry.
        minCheckBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                if (minCheckBox.isSelected()) {
                    minValueField.setEditable(true);
                } else {
                    minValueField.setEditable(false);
                }
            }
        });

        //最大值
        maxCheckBox = new JCheckBox(Inter.getLocText("Custom") + Inter.getLocText("Max_Value"));
        maxValueField = new JTextField();
        maxCheckBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                if (maxCheckBox.isSelected()) {
                    maxValueField.setEditable(true);
                } else {
                    maxValueField.setEditable(false);
                }
            }
        });

        //标签深入
        labelCheckBox = new JCheckBox(Inter.getLocText("Label") + Inter.getLocText("ChartF-Increment"));
        labelField = new JTextField();
        labelCheckBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {

                if (labelCheckBox.isSelected()) {
                    labelField.setEditable(true);
                } else {
                    labelField.setEditable(false);
                }
            }
        });

        //警戒值
        alertBox = new JCheckBox(Inter.getLocText("ChartF-Alert") + Inter.getLocText("Value"));
        startField = new JTextField();
        // Each field is wrapped with its own caption. The leading spaces pad the start caption
        // away from the alert checkbox in the same row.
        JPanel startPane = GUICoreUtils.createNamedPane(startField, "  " + Inter.getLocText("StartValue") + ":");
        endField = new JTextField();
        JPanel endPane = GUICoreUtils.createNamedPane(endField, Inter.getLocText("EndValue") + ":");
        alertBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {

                if (alertBox.isSelected()) {

                    startField.setEditable(true);
                    endField.setEditable(true);

                } else {

                    startField.setEditable(false);
                    endField.setEditable(false);
                }
            }
        });

        //对数
        logBox = new JCheckBox(Inter.getLocText("Logarithmic"));

        //布局
        double p = -1.0;
        // Every row uses the size p, while the four column sizes are fractions that add up to
        // 0.95.
        double[] rowSize = {p, p, p};
        double[] columnSize = {0.22, 0.27, 0.22, 0.24};

        // Each inner array is one row of the grid. A null cell leaves the fourth column empty in
        // the label and alert rows.
        Component[][] buttons = new Component[][]{   //组件
                {minCheckBox, minValueField, maxCheckBox, maxValueField},
                {labelCheckBox, labelField, logBox, null},
                {alertBox, startPane, endPane, null}
        };

        JPanel buttonPane = TableLayouts.createTableLayoutPane(buttons, rowSize, columnSize);
        north.add(buttonPane);
        buttonPane.setBorder(GUICoreUtils.createTitledBorder
                (Inter.getLocText("Value") + Inter.getLocText("Scope"), null));


        //显示单位
        JPanel unitBox = new JPanel();
        north.add(unitBox);
        unitBox.setLayout(new FlowLayout(FlowLayout.LEFT));
        unitBox.setBorder(GUICoreUtils.createTitledBorder(Inter.getLocText("Unit"), null));

        unitBox.add(new JLabel(Inter.getLocText("DisplayUnit")));
        valueUnitBox = new JComboBox();
        unitBox.add(valueUnitBox);
        // Items are added in array order, so a selected index in the combo box equals its index in
        // unitBoxString, which update relies on.
        for (int i = 0; i < unitBoxString.length; i++) {
            valueUnitBox.addItem(unitBoxString[i]);
        }

        //刻度线
        tickMarkPane = new TickMarkPane();
        north.add(tickMarkPane);
        tickMarkPane.setBorder(GUICoreUtils.createTitledBorder(Inter.getLocText("ChartF-Tick"), null));


        //标签Pane

        axisLabelPane = new AxisLabelPane();
        north.add(axisLabelPane);
        axisLabelPane.setBorder(GUICoreUtils.createTitledBorder(Inter.getLocText("Label"), null));

    }

    /**
     * 更新ValueAxisPane
     *
     */
    public void populate(ValueAxis valueAxis) {
        // A null axis leaves every widget as it is.
        if (valueAxis == null) {
            return;
        }

        //最小值
        if (valueAxis.isCustomMinValue()) {
            minCheckBox.setSelected(true);
            // The stored double is shown in Double.toString form, so a minimum of 10 appears as
            // "10.0".
            minValueField.setText(Double.toString(valueAxis.getMinValue()));
        } else {
            minValueField.setEditable(false);
        }
        //最大值
        if (valueAxis.isCustomMaxValue()) {
            maxCheckBox.setSelected(true);
            maxValueField.setText(Double.toString(valueAxis.getMaxValue()));
        } else {
            maxValueField.setEditable(false);
        }
        //标签深入
        if (valueAxis.isCustomIncrement()) {
            labelCheckBox.setSelected(true);
            labelField.setText(Double.toString(valueAxis.getIncrement()));
        } else {
            labelField.setEditable(false);
        }
        //警戒值
        if (valueAxis.hasAlertValue()) {
            alertBox.setSelected(true);
            // Alert values are objects that may be plain strings or formulas, so each is shown
            // through its toString.
            startField.setText(valueAxis.getStartAlertValue().toString());
            endField.setText(valueAxis.getEndAlertValue().toString());
        } else {
            startField.setEditable(false);
            endField.setEditable(false);
        }
        //对数
        if (valueAxis.isLog()) {
            logBox.setSelected(true);
        } else {
            logBox.setSelected(false);
        }


        //显示单位
        if (valueAxis.getShowUnit() != null) {
            valueUnitBox.setSelectedItem(valueAxis.getShowUnit());
        }
        //刻度
        tickMarkPane.populate(valueAxis);
        borderAttriPane.setColor(valueAxis.getLineColor());
        borderAttriPane.setLineStyle(valueAxis.getLineStyle());
        //边框Pane
        axisLabelPane.populate(valueAxis); //标签Pane
    }

    /**
     * 将ValueAxisPane中相关的内容值都更新至第一个参数中
     *
     */
    public void update(ValueAxis valueAxis) {
        // A null axis is ignored and nothing is written.
        if (valueAxis == null) {
            return;
        }
        //最小值
        if (minCheckBox.isSelected()) {
            // The custom flag is set even when the field fails isNumber, and in that case the axis
            // keeps its previous minimum.
            valueAxis.setCustomMinValue(true);
            // An empty or non-numeric field leaves the value as it was.
            if (isNumber(minValueField.getText())) {
                valueAxis.setMinValue(Double.valueOf(minValueField.getText()));
            }

        } else {
            valueAxis.setCustomMinValue(false);
        }
        //最大值
        if (maxCheckBox.isSelected()) {
            valueAxis.setCustomMaxValue(true);
            if (isNumber(maxValueField.getText())) {
                valueAxis.setMaxValue(Double.valueOf(maxValueField.getText()));
            }

        } else {
            valueAxis.setCustomMaxValue(false);
        }
        //标签深入
        if (labelCheckBox.isSelected()) {
            valueAxis.setCustomIncrement(true);
            // If the text is not a number, the axis's current increment is used instead. On a log
            // axis, any increment of 1 or less is replaced by 2. For example, "0.5" with log
            // selected stores 2, while "10" stores 10.
            double increment = isNumber(labelField.getText()) ? Double.valueOf(labelField.getText())
                    : valueAxis.getIncrement();
            if (logBox.isSelected() && increment <= 1) {
                valueAxis.setIncrement(2);
            } else {
                valueAxis.setIncrement(increment);
            }

        } else {
            valueAxis.setCustomIncrement(false);
        }
        //警戒值
        if (alertBox.isSelected()) {
            valueAxis.setHasAlertValue(true);
            //如果警戒值是公式也要能读取出来
            if (startField.getText().startsWith("=")) {
                valueAxis.setStartAlertValue(new Formula(startField.getText()));
            } else {
                valueAxis.setStartAlertValue(startField.getText());
            }
            if (endField.getText().startsWith("=")) {
                valueAxis.setEndAlertValue(new Formula(endField.getText()));
            } else {
                valueAxis.setEndAlertValue(endField.getText());
            }

        } else {
            valueAxis.setHasAlertValue(false);
        }
        //对数
        if (logBox.isSelected()) {
            valueAxis.setIsLog(true);
        } else {
            valueAxis.setIsLog(false);
        }
        //显示单位
        if (valueUnitBox.getSelectedIndex() != 0) {
            valueAxis.setShowUnit((String) valueUnitBox.getSelectedItem());
        } else {
            valueAxis.setShowUnit(null);
        }
        //刻度线
        tickMarkPane.update(valueAxis);
        valueAxis.setLineColor(borderAttriPane.getColor());
        valueAxis.setLineStyle(borderAttriPane.getLineStyle());
        //边框Pane
        axisLabelPane.update(valueAxis); //标签Pane
    }

    /**
     * True when the text reads as a number.
     */
    private static boolean isNumber(String text) {
        // Double.valueOf trims surrounding whitespace and accepts forms such as "1e3", so " 5 "
        // and "1e3" both count as numbers. Empty text throws and so returns false.
        try {
            Double.valueOf(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
