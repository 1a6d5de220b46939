/*
 * Shows a modal dialog with the organization hierarchy as a tree where only one node can be
 * selected. populate fills the tree through PrivilegeHelper.populateOrganizationToTree and then
 * walks down by organization names to preselect a node. update and updateOrgID both read the
 * current selection path, one as a list of names built by PrivilegeHelper and the other as the
 * Org's ID.
 */
package com.fr.design.web.privilege;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.cell.GUIUtils;
import com.fr.cell.comp.ExpandMutableTreeNode;
import com.fr.cell.core.GUICoreUtils;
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
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class SelectedSingleOrganizationDialog extends BaseDialog {
	/**
	 * The tree sits under an empty hidden root whose child nodes hold Org user objects once
	 * populate has run.
	 */
	private JTree jTree;
	
	public SelectedSingleOrganizationDialog(JDialog parent) {
		super(parent);
		initComponents();
	}
	
	protected void initComponents() {
		super.initComponents();
		
		JPanel middlePane = (JPanel)getContentPane();
		middlePane.add(new JLabel(Inter.getLocText("Privilege-Select_Organization") + ":"), BorderLayout.NORTH);
		
		// The tree holds only this empty root until populate passes the tree to PrivilegeHelper.
		ExpandMutableTreeNode rootNode = new ExpandMutableTreeNode("");
		DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
		this.jTree = new JTree(treeModel);
		JScrollPane scrollPane = new JScrollPane(jTree);
		middlePane.add(scrollPane, BorderLayout.CENTER);
		jTree.setRootVisible(false);
		jTree.setShowsRootHandles(true);
		
		// Single selection lets update and updateOrgID each read exactly one path from
		// getSelectionPath.
		DefaultTreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
		selectionModel.setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
		this.jTree.setSelectionModel(selectionModel);
		
		this.jTree.setCellRenderer(new DefaultTreeCellRenderer(){
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean focus) {
				super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, focus);
				if (value instanceof TreeNode){
					ExpandMutableTreeNode treeNode = (ExpandMutableTreeNode)value;
					Object obj = treeNode.getUserObject();
					// Nodes that do not hold an Org keep the default text and icon.
					if (obj instanceof com.fr.privilege.user.embed.Org){
						setText(((com.fr.privilege.user.embed.Org)obj).getName());
						setIcon(BaseUtils.readIcon("/com/fr/design/images/serverM/organization.png"));
					}
				}
				return this;
			}
		});
		
		JPanel buttonPane = createControlButtonPane();
		middlePane.add(buttonPane, BorderLayout.SOUTH);
		
		setModal(true);
		setSize(420, 450);
		setTitle(Inter.getLocText("Privilege-Select_Organization"));
		GUIUtils.centerWindow(this);
	}
	
	/**
	 * A null rootOrg leaves the tree empty. A null selectedOrgPath fills the tree without
	 * selecting anything.
	 */
	public void populate(com.fr.privilege.user.embed.Org rootOrg, String[] selectedOrgPath){
		if(rootOrg == null){
			return;
		}
		PrivilegeHelper.populateOrganizationToTree(rootOrg, this.jTree);
		if(selectedOrgPath != null){
			DefaultTreeModel treeModel = (DefaultTreeModel)this.jTree.getModel();
			ExpandMutableTreeNode rootTreeNode = (ExpandMutableTreeNode)treeModel.getRoot();
			selectedTreeNode(rootTreeNode, selectedOrgPath, 0);
		}
	}
	
	/**
	 * Matches selectedOrgPath[pathIndex] against child names one level per call and selects the
	 * node once every name is used. For ["HQ","Sales"] it finds HQ under the root, then Sales
	 * under HQ, and at index 2 it selects and scrolls to Sales. The first child with an equal name
	 * wins; a name with no match ends the walk without changing the selection. An empty array
	 * selects the hidden root.
	 */
	private void selectedTreeNode(ExpandMutableTreeNode treeNode, String[] selectedOrgPath, int pathIndex){
		if(selectedOrgPath.length <= pathIndex){
			this.jTree.setSelectionPath(GUICoreUtils.getTreePath(treeNode));
			this.jTree.scrollPathToVisible(GUICoreUtils.getTreePath(treeNode));
			return;
		}
		int count = treeNode.getChildCount();
		for(int i = 0; i < count; i++){
			ExpandMutableTreeNode node = (ExpandMutableTreeNode)treeNode.getChildAt(i);
			// Assumes every node below the root holds an Org.
			Org org = (Org)node.getUserObject();
			if(ComparatorUtils.equals(org.getName(), selectedOrgPath[pathIndex])){
				selectedTreeNode(node, selectedOrgPath, pathIndex + 1);
				break;
			}
		}
	}
	
	/**
	 * The root-first names of the selected organization; none when no organization is selected.
	 */
	public String[] update(){
		List pathList = new ArrayList();
		TreePath treePath = this.jTree.getSelectionPath();
		// A null node is passed when nothing is selected.
		PrivilegeHelper.constructOrganizationStringNames(treePath == null ? null : (ExpandMutableTreeNode)treePath.getLastPathComponent(), pathList);
		String[] names = new String[pathList.size()];
		pathList.toArray(names);
		return names;
	}
	
	/**
	 * Returns null when nothing is selected or the node holds no Org, such as the hidden root.
	 */
	public String updateOrgID(){
		TreePath treePath = this.jTree.getSelectionPath();
		if (treePath == null){
			return null;
		}
		ExpandMutableTreeNode treeNode = (ExpandMutableTreeNode)treePath.getLastPathComponent();
		
		Object obj = treeNode.getUserObject();
		if (!(obj instanceof Org)){
			return null;
		}
		
		Org org = (Org)obj;
		
		return org.getID();
	}
}
