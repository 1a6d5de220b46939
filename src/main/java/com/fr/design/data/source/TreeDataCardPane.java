/*
 * Shows one of two editors for a tree node wrapped in a NameObject: TreeRootPane when the wrapped
 * object is a TreeAttr and TreeNodePane when it is a TreeNodeAttr, switched by a card layout.
 * populate builds a fresh editor and remembers the NameObject, and update writes the edited
 * attributes back into that same NameObject, so populate must run first.
 */
package com.fr.design.data.source;

import com.fr.data.impl.TreeAttr;
import com.fr.data.impl.TreeNodeAttr;
import com.fr.design.gui.NameObject;

import java.awt.BorderLayout;
import java.awt.CardLayout;

import javax.swing.JPanel;

/**
 * 树形目录当结点属性的面板，设置结点的属性
 * 
 */
public class TreeDataCardPane extends UpdatePane {
    
    /**
     * The last attributes of each kind that were loaded; both can be set after a root and then a
     * node are edited, and update then relies on the editors' visibility to choose.
     */
    private TreeNodeAttr treeNodeAttr;
    private TreeAttr treeAttr;
    // 要编辑的结点
    private NameObject no;
    // 显示结点设置的面板
    private JPanel cardPane;
    // 卡片布局
    private CardLayout cardLayout;
    
    // 当编辑根结点时显示的面板
    private TreeRootPane treeRootPane;
    // 当编辑结点时显示的面板
    private TreeNodePane treeNodePane;
    
    public TreeDataCardPane() {
        this.setLayout(new BorderLayout());
        
        cardPane = new JPanel();
        this.add(cardPane, BorderLayout.CENTER);
        
        // 显示面板
        cardLayout = new CardLayout();
        cardPane.setLayout(cardLayout);
    }
    
    /**
     * 参数显示
     * 
     * @param ob
     *            要编辑的结点
     * 
     */
    public void populate(Object ob) {
        // Objects that are not a NameObject, or that wrap neither attribute type, leave the pane
        // unchanged.
        if(ob instanceof NameObject) {
            no = (NameObject) ob;
            Object obj = no.getObject();
            
            if(obj instanceof TreeAttr) {
                treeAttr = (TreeAttr) obj;
                
                // 显示根结点
                // Each populate adds a new card under the same name in place of the earlier one.
                if (treeRootPane != null) {
                    cardPane.remove(treeRootPane);
                }
                treeRootPane = new TreeRootPane();
                cardPane.add(treeRootPane, "Root");
                treeRootPane.populate(treeAttr);
                
                cardLayout.show(cardPane, "Root");
            } else if(obj instanceof TreeNodeAttr){
                treeNodeAttr = (TreeNodeAttr) obj;
                
                // 显示结点
                if (treeNodePane != null) {
                    cardPane.remove(treeNodePane);
                }
                treeNodePane = new TreeNodePane();
                cardPane.add(treeNodePane, "Node");
                treeNodePane.populate(treeNodeAttr);

                cardLayout.show(cardPane, "Node");
            }
        }
    }
    
    /**
     * 得到要保存的编辑的参数
     * 
     */
    public void update() {
        // 根结点可见
        if(treeAttr != null && treeRootPane.isVisible()) {
            // The card layout keeps only the shown card visible, so when both kinds are set only
            // the one shown last is saved into the node.
            treeAttr = treeRootPane.update();
            no.setObject(treeAttr);
        }
        
        // 结点可见
        if(treeNodeAttr != null && treeNodePane.isVisible()) {
            treeNodeAttr = treeNodePane.update();
            no.setObject(treeNodeAttr);
        }
    }
    
}
