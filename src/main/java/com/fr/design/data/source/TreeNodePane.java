/*
 * Edits a tree node's dictionary in two tabs, data and filter condition. populate copies the
 * dictionary and its condition into the tabs, and update builds a new TreeNodeAttr whose
 * dictionary carries the edited condition.
 */
package com.fr.design.data.source;

import com.fr.base.Inter;
import com.fr.data.Dictionary;
import com.fr.data.impl.TreeNodeAttr;
import com.fr.design.gui.RadioPane;
import com.fr.design.insert.dscolumn.LiteConditionPane;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;

/**
 * 树形目录结点面板
 * 
 */
public class TreeNodePane extends RadioPane {
    
    // 用Tab形式显示数据和条件
    private JTabbedPane tabbedPane;
    
    // 树形条件面板
    private LiteConditionPane conditionPane;
    
    // Radio面板
    private DictionaryPane dataRadioPane;
    
    public TreeNodePane() {
        initComponents();
    }
    
    private void initComponents() {
        this.setLayout(new BorderLayout());
        
        // Tab面板
        tabbedPane = new JTabbedPane();
        this.add(tabbedPane, BorderLayout.CENTER);
        
        // Radio Tab面板
        dataRadioPane = new DictionaryPane();
        tabbedPane.addTab(Inter.getLocText("Data"), dataRadioPane);

        // 条件Tab面板
        conditionPane = new LiteConditionPane(false);
        tabbedPane.addTab(Inter.getLocText("Tree-Filter_Condition"), conditionPane);
    }
    
    /**
     * 设置结点参数，显示结点参数
     * 
     * @param treenodeattr
     *            树形目录结点属性
     * 
     */
    public void populate(TreeNodeAttr treenodeattr) {
        // A node without a dictionary leaves both tabs as they were.
        Dictionary dic = treenodeattr.getDictionary();
        if(dic != null) {
            dataRadioPane.populate(dic);
            conditionPane.populate(dic.getCondition());
        }
    }
    
    /**
     * 结点参数保存
     * 
     */
    public TreeNodeAttr update() {
        // A new attribute object is returned each time, so the caller has to store it, as
        // TreeDataCardPane does.
        TreeNodeAttr treenodeattr = new TreeNodeAttr();
        Dictionary dic = dataRadioPane.update();
        // The condition is kept inside the dictionary, not on the node itself.
        dic.setCondition(conditionPane.update());

        treenodeattr.setDictionary(dic);
        
        return treenodeattr;
    }
    
}
