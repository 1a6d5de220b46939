/*
 * Modal dialog with a check-box tree for choosing several organizations. populate builds the tree
 * from a top Org through PrivilegeHelper and ticks the nodes named by root-first name paths.
 * update turns each ticked organization node back into such a path. Paths use the same form in
 * both directions, so update's result can be passed to populate again.
 */
package com.fr.design.web.privilege;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.cell.GUIUtils;
import com.fr.cell.comp.ExpandMutableTreeNode;
import com.fr.cell.core.GUICoreUtils;
import com.fr.design.gui.core.checkboxtree.CheckBoxTree;
import com.fr.dialog.BaseDialog;
import com.fr.privilege.user.embed.Org;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * 选择多数多组织。
 */
public class SelectedMultiOrganizationDialog extends BaseDialog {

    /**
     * Ticks are kept in its own check-box selection model, not in the tree's ordinary selection.
     */
    private CheckBoxTree checkBoxTree;

    public SelectedMultiOrganizationDialog(JDialog parent){
        super(parent);
        initComponents();
    }

    protected void initComponents(){
        super.initComponents();
        JPanel p = (JPanel)this.getContentPane();
        p.add(new JLabel(Inter.getLocText("Privilege-Select_Organizations") + ":"), BorderLayout.NORTH);
        // The hidden root holds a string, not an Org, so name paths stop there and the renderer
        // leaves it alone.
        ExpandMutableTreeNode rootNode = new ExpandMutableTreeNode("");
        DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
        checkBoxTree = new CheckBoxTree(treeModel);
        p.add(new JScrollPane(checkBoxTree), BorderLayout.CENTER);
        checkBoxTree.setRootVisible(false);
        checkBoxTree.setShowsRootHandles(true);
        checkBoxTree.setCellRenderer(new DefaultTreeCellRenderer(){
            public Component getTreeCellRendererComponent(JTree tree,
                    Object value, boolean sel, boolean expanded, boolean leaf,
                    int row, boolean hasFocus) {
                super.getTreeCellRendererComponent(tree, value, sel, expanded,
                        leaf, row, hasFocus);
                // Assumes every node is an ExpandMutableTreeNode; nodes holding an Org show its
                // name and the organization icon.
                if (value instanceof TreeNode) {
                	 Object obj = ((ExpandMutableTreeNode) value).getUserObject();
                	 if (obj instanceof Org) {
                		 this.setText(((Org) obj).getName());
	                     this.setIcon(BaseUtils.readIcon("/com/fr/design/images/serverM/organization.png"));
                	 }
                }
                return this;
            }
        });

        p.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setModal(true);
        this.setSize(420, 450);
        this.setTitle(Inter.getLocText("Privilege-Select_Organizations"));
        GUIUtils.centerWindow(this);
    }

    public void populate(final Org mainOrg, final List selectedOrgs){
    	// A null top organization leaves the tree and its ticks unchanged.
    	if (mainOrg == null) {
    		return;
    	}
        PrivilegeHelper.populateOrganizationToTree(mainOrg, checkBoxTree);
        
        DefaultTreeModel treeModel = (DefaultTreeModel)checkBoxTree.getModel();
        ExpandMutableTreeNode rootNode = (ExpandMutableTreeNode)treeModel.getRoot();
        // Clears old ticks so only the given paths end up ticked.
        checkBoxTree.getCheckBoxTreeSelectionModel().clearSelection();
        for (int i = 0, len = selectedOrgs.size(); i < len; i++) {
        	// Each item is a root-first String[] of organization names, as update returns.
        	String[] nodes = (String[])selectedOrgs.get(i);
        	selectedTreeNode(rootNode, nodes, 0);
        }
    }
    
    private void selectedTreeNode(ExpandMutableTreeNode node, String[] nodes, int index) {
    	// Once every name has been matched, the node reached is ticked. For ["HQ", "Sales"] the
    	// walk goes root, HQ, Sales. An empty array would tick the root.
    	if (nodes.length <= index) {
    		checkBoxTree.getCheckBoxTreeSelectionModel().addSelectionPath(GUICoreUtils.getTreePath(node));
    		return;
    	}
    	
    	int childCount = node.getChildCount();
    	for (int i = 0; i < childCount; i++) {
    		ExpandMutableTreeNode childNode = (ExpandMutableTreeNode)node.getChildAt(i);
    		Org child = (Org)childNode.getUserObject();
    		// The first child with a matching name is followed; if none matches, the walk stops
    		// and nothing is ticked.
    		if (ComparatorUtils.equals(child.getName(), nodes[index])) {
    			selectedTreeNode(childNode, nodes, index + 1);
    			break;
    		}
    	}
    }
    
    public List update(){
        List selectedOrgs = new ArrayList();
        TreePath[] treePaths = checkBoxTree.getCheckBoxTreeSelectionModel().getSelectionPaths();
        // With nothing ticked, the model returns null, so an empty list is returned.
        if (treePaths == null) {
        	return selectedOrgs;
        }
        for (int i = 0; i < treePaths.length; i++) {
        	 ExpandMutableTreeNode treeNode = (ExpandMutableTreeNode)treePaths[i].getLastPathComponent();
        	 Object obj = treeNode.getUserObject();
        	 // Skips the root, which holds no Org.
        	 if (obj instanceof Org) {
        		 List list = new ArrayList();
        		 // Builds the node's root-first name path, the same form populate expects.
        		 PrivilegeHelper.constructOrganizationStringNames(treeNode, list);
        		 String[] nodeArray = new String[list.size()];
        		 list.toArray(nodeArray);
        		 selectedOrgs.add(nodeArray);
        	 }
        }
        return selectedOrgs;
    }
}
