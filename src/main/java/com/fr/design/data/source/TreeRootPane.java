/*
 * Edits a tree's root settings: multiple selection, how the checked values are returned, the load
 * type and the width. The delimiter, start symbol and end symbol rows appear only when the return
 * type is string, and the whole return-type group only when multiple selection is on; checkVisible
 * applies that rule after each change of either combo box and at the end of populate. populate
 * maps each boolean to combo index 0 for true and 1 for false, and update maps back by the same
 * rule, so the item order of each combo is part of the stored meaning.
 */
package com.fr.design.data.source;

import com.fr.base.Inter;
import com.fr.cell.core.layout.TableLayouts;
import com.fr.data.impl.TreeAttr;
import com.fr.design.gui.xcombox.DictionaryComboBox;
import com.fr.design.gui.xcombox.DictionaryConstants;
import com.fr.dialog.BasicPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * 树形目录根结点面板
 * 
 */
public class TreeRootPane extends BasicPane {
    
    // 包裹四个JLabel和JComboxBox面板
    private JPanel returnTypePane;
    /**
     * The delimiter and symbol combos are set and read as String values of the root attribute.
     */
    private DictionaryComboBox delimiterComboBox;
    
    // 返回值类型
    private JComboBox returnTypeComboBox;
    private DictionaryComboBox startComboBox;
    private DictionaryComboBox endComboBox;

    // 只包裹一个labe和JComboxBox面板
    private JPanel delimiterPane;
    private JPanel startPane;
    private JPanel endPane;
    
    // 选择类型combobox
    private JComboBox checkTypeComboBox;
    // 数据加载类型combobox
    private JComboBox loadTypeComboBox;   
    // 宽度
    private JSpinner widthSpinner;
    
    public TreeRootPane() {
        this.setLayout(new BorderLayout(2, 2));
        
        // 空的北侧面板
        JPanel northPanel = new JPanel(new BorderLayout(2, 2));
        this.add(northPanel, BorderLayout.NORTH);
        
        // 是否多选
        JPanel checkPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Index 0 is Yes, meaning multiple selection on; populate and update depend on this order.
        checkTypeComboBox = new JComboBox(new String[]{Inter.getLocText("Yes"), Inter.getLocText("No")});
        checkPane.add(checkTypeComboBox);
        
        returnTypePane = new JPanel (new FlowLayout (FlowLayout.LEFT, 0, 0));
        checkPane.add(returnTypePane);
        
        returnTypePane.add(new JLabel(Inter.getLocText("Widget-Date_Selector_Return_Type") + ":"));
        // Index 0 is array and 1 is string; only string shows the delimiter and symbol rows.
        returnTypeComboBox = new JComboBox(new String[]{Inter.getLocText("Widget-Array"), Inter.getLocText("String")});
        returnTypePane.add(returnTypeComboBox);
        
        delimiterPane = new JPanel(new BorderLayout());
        JLabel delimiterLabel = new JLabel(Inter.getLocText("Form-Delimiter") + ":");
        delimiterPane.add(delimiterLabel, BorderLayout.WEST);
        delimiterPane.add(delimiterComboBox = new DictionaryComboBox(DictionaryConstants.delimiters, 
            DictionaryConstants.delimiterDisplays), BorderLayout.CENTER);
        returnTypePane.add(delimiterPane);
        
        startPane = new JPanel(new BorderLayout());
        startPane.add(new JLabel(Inter.getLocText("ComboCheckBox-Start_Symbol") + ":"), 
            BorderLayout.WEST);
        startPane.add(startComboBox = new DictionaryComboBox(DictionaryConstants.symbols, 
            DictionaryConstants.symbolDisplays), BorderLayout.CENTER);
        returnTypePane.add(startPane);

        endPane = new JPanel(new BorderLayout());
        endPane.add(new JLabel(Inter.getLocText("ComboCheckBox-End_Symbol") + ":"), 
            BorderLayout.WEST);
        endPane.add(endComboBox = new DictionaryComboBox(DictionaryConstants.symbols, 
            DictionaryConstants.symbolDisplays), BorderLayout.CENTER);
        returnTypePane.add(endPane);
        
        // returnTypeComboBox选择事项监听
        returnTypeComboBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                checkVisible();
            }
            
        });
        
        // 是否多选的选择监听
        checkTypeComboBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                checkVisible();                
            }
            
        });
                
        JPanel loadPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Index 0 is asynchronous loading, stored as ajax true.
        loadTypeComboBox = new JComboBox(new String[]{Inter.getLocText("Widget-Load_By_Async"), 
                                                          Inter.getLocText("Widget-Load_By_Complete")});
        loadPanel.add(loadTypeComboBox);
        
        // 宽度
        JPanel widthPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // The width starts at 0 and steps by 1 between 0 and 2000 pixels.
        widthSpinner = new JSpinner(new SpinnerNumberModel(0, 0 , 2000, 1));
        widthPane.add(widthSpinner);
        widthPane.add(new JLabel(Inter.getLocText("px")));
        widthSpinner.setPreferredSize(new Dimension(44, 20));
        
        // Three label and control rows in a table: the label column takes its preferred width and
        // the control column fills the rest.
        Component[][] tableComps = {
            {new JLabel(Inter.getLocText("Tree-Mutiple_Selection_Or_Not") + ":"), checkPane},
            {new JLabel(Inter.getLocText("Widget-Load_Type") + ":"), loadPanel},
            {new JLabel(Inter.getLocText("Tree-Width") + ":"), widthPane}
        };
        
        // -2 为首选尺寸，-1 为填充剩余空间
        double row = -2.0;
        double column = -2.0;
        double[] rowSize = {row, row, row};
        double[] columnSize = {column, -1.0};
        
        JPanel componentPane = TableLayouts.createTableLayoutPane(tableComps, 
            rowSize, columnSize);
                
        this.add(componentPane, BorderLayout.CENTER);
    }
    
    /**
     * 根据combobox的选择决定外观的显示
     */
    private void checkVisible() {
        // Worked case: multiple selection Yes (0) and return type string (1) show all three rows;
        // multiple selection No (1) hides the whole group whatever the return type.
        delimiterPane.setVisible(returnTypeComboBox.getSelectedIndex() == 1);
        startPane.setVisible(returnTypeComboBox.getSelectedIndex() == 1);
        endPane.setVisible(returnTypeComboBox.getSelectedIndex() == 1);
        returnTypePane.setVisible(checkTypeComboBox.getSelectedIndex() == 0);
    }
    
    /**
     * 显示树形窗口中根结点的各项配置
     * 
     * @param attr
     *            根结点属性
     * 
     */
    public void populate(TreeAttr attr) {
        // E.g. a non-multiple, array-returning, asynchronously loaded root gives indexes 1, 0 and
        // 0 for the check, return and load combos.
        checkTypeComboBox.setSelectedIndex(attr.isMultipleSelection() ? 0 : 1);

        // Return type, delimiter and symbols are loaded also without multiple selection, since
        // update saves them either way.
        returnTypeComboBox.setSelectedIndex(attr.isReturnArray() ? 0 : 1);
        delimiterComboBox.setSelectedItem(attr.getDelimiter());
        startComboBox.setSelectedItem(attr.getStartSymbol());
        endComboBox.setSelectedItem(attr.getEndSymbol());
        
        loadTypeComboBox.setSelectedIndex(attr.isAjax() ? 0 : 1);
        widthSpinner.setValue(attr.getWidth());
        
        // Called here so the rows' visibility follows the loaded indexes.
        checkVisible();
    }

    /**
     * 保存树形目录根结点属性编辑数据
     * 
     * @return 返回根结点属性
     * 
     */
    public TreeAttr update() {
        TreeAttr attr = new TreeAttr();
        
        // Each boolean is true exactly when its combo is at index 0, the reverse of populate's
        // mapping.
        attr.setMultipleSelection(checkTypeComboBox.getSelectedIndex() == 0);
        attr.setDelimiter((String) delimiterComboBox.getSelectedItem());
        attr.setReturnArray(returnTypeComboBox.getSelectedIndex() == 0);
        attr.setStartSymbol((String) startComboBox.getSelectedItem());
        attr.setEndSymbol((String) endComboBox.getSelectedItem());        
        attr.setAjax(loadTypeComboBox.getSelectedIndex() == 0);
        // The spinner value is read as a Number and narrowed to int.
        attr.setWidth(((Number) widthSpinner.getValue()).intValue());
        
        return attr;
    }
    
}
