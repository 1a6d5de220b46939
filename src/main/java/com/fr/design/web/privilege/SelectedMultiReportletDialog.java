/*
 * Shows a modal dialog holding a check-box tree of everything under the environment's "reportlets"
 * directory, so the user can tick several report files at once. The ReportletCheckTree constructor
 * builds the tree once by listing the current Env recursively, putting each FileNode under a fixed
 * label node. populate converts stored paths and ticks the matching leaves, and update reads the
 * ticks back. Both directions build a path by joining FileNode names with "/" up to the label
 * node, so a.cpt inside folder reports comes out as "/reports/a.cpt", without the "reportlets"
 * prefix.
 */
package com.fr.design.web.privilege;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.dav.Env;
import com.fr.base.dav.FileNode;
import com.fr.cell.GUIUtils;
import com.fr.cell.comp.ExpandMutableTreeNode;
import com.fr.cell.core.GUICoreUtils;
import com.fr.design.gui.core.checkboxtree.CheckBoxTree;
import com.fr.dialog.BaseDialog;
import com.fr.report.core.ReportHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class SelectedMultiReportletDialog extends BaseDialog {
	/**
	 * Holds the check state that populate writes and update reads; created in initComponents, so
	 * it is non-null once the constructor returns.
	 */
	private ReportletCheckTree reportletCheckTree;
	
	public SelectedMultiReportletDialog(JDialog parent) {
		super(parent);
		initComponents();
	}
	
	/**
	 * Places the label in the north, the scrolling tree in the centre and the buttons in the
	 * south; being modal, showing the dialog blocks until it is closed.
	 */
	protected void initComponents() {
		super.initComponents();
		
		JPanel middlePane = (JPanel)getContentPane();
		middlePane.add(new JLabel(Inter.getLocText("Privilege-Select_Organizations") + ":"), BorderLayout.NORTH);
		
		this.reportletCheckTree = new ReportletCheckTree();
		JScrollPane scrollPane = new JScrollPane(reportletCheckTree);
		middlePane.add(scrollPane, BorderLayout.CENTER);
		
		JPanel buttonPane = createControlButtonPane();
		middlePane.add(buttonPane, BorderLayout.SOUTH);
		
		setModal(true);
		setSize(420, 450);
		setTitle(Inter.getLocText("Privilege-Select_Organizations"));
		GUIUtils.centerWindow(this);
	}
	
	/**
	 * A null array leaves the tree untouched. Each entry is converted with
	 * ReportHelper.convertNewReportletPath before matching, so callers can pass paths in the stored
	 * form.
	 */
	public void populate(String[] selectedReportlets){
		if(selectedReportlets == null){
			return;
		}
		List reportletList = new ArrayList();
		for(int i = 0; i < selectedReportlets.length; i++){
			reportletList.add(ReportHelper.convertNewReportletPath(selectedReportlets[i]));
		}
		String[] converReportlets = new String[reportletList.size()];
		reportletList.toArray(converReportlets);
		reportletCheckTree.selectFiles(converReportlets);
	}
	
	public String[] update(){
		return reportletCheckTree.getSelectedReportlets();
	}
	
	/**
	 * Builds its whole node structure in the constructor, so files added to the environment later
	 * appear only in a newly created tree.
	 */
	class ReportletCheckTree extends CheckBoxTree{
		
		public ReportletCheckTree(){
			// The root has an empty label and is hidden by setRootVisible(false), so the fixed
			// label node below shows as the top level.
			ExpandMutableTreeNode rootNode = new ExpandMutableTreeNode("");
			rootNode.removeAllChildren();
			rootNode.setExpanded(true);
			DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
			this.setModel(treeModel);
			this.setDigIn(true);
			this.setRootVisible(false);
			this.setShowsRootHandles(true);
			
			// FileNode entries show only their name; any other user object, such as the label
			// node's string, shows its string form.
			this.setCellRenderer(new DefaultTreeCellRenderer(){
				public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean focus) {
					super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, focus);
					if (value instanceof TreeNode){
						// The cast holds because every node this tree builds is an
						// ExpandMutableTreeNode.
						ExpandMutableTreeNode treeNode = (ExpandMutableTreeNode)value;
						Object obj = treeNode.getUserObject();
						if (obj instanceof FileNode){
							FileNode file = (FileNode)obj;
							setText(file.getName());
						} else {
							setText("" + obj);
						}
					}
					return this;
				}
			});
			ExpandMutableTreeNode modelReportLet = new ExpandMutableTreeNode("模板报表库");
			rootNode.add(modelReportLet);
			modelReportLet.setExpanded(true);
			// The label node is not a FileNode, which is what stops the path walks in selectFiles
			// and getSelectedReportlets at this level.
			this.populateConstructFileTree("reportlets", modelReportLet);
			// Nodes were added straight to the node objects, so the model must be reloaded before
			// the view shows them.
			treeModel.reload(rootNode);
			// The root was set expanded above, so this branch runs and opens the root's expanded
			// children in the view.
			if(rootNode.isExpanded()){
                rootNode.expandCurrentTreeNode(this);
            }
			setSelectionPath(GUICoreUtils.getTreePath(rootNode));
		}
		
		/**
		 * Adds one child per listed entry and recurses with path + "/" + name, making one Env call
		 * per node. A listing that throws is logged as a warning and leaves that subtree empty;
		 * recursion ends wherever the listing gives null or no entries.
		 */
		private void populateConstructFileTree(String path, ExpandMutableTreeNode parentNode) {
			Env env = FRContext.getCurrentEnv();
			FileNode[] files = null;
			try {
				files = env.listFile(path);
			} catch(Exception ex){
				FRContext.getLogger().log(Level.WARNING, ex.getMessage(), ex);
			}
			if (files != null){
				for (int i = 0; i < files.length; i++){
					ExpandMutableTreeNode tn = new ExpandMutableTreeNode(files[i]);
					parentNode.add(tn);
					populateConstructFileTree(path + "/" + files[i].getName(), tn);
				}
			}
		}
		
		/**
		 * Walks every leaf, rebuilds its "/"-joined path from FileNode names up to the first
		 * non-FileNode ancestor, and checks the leaf when the path is in the requested set.
		 * Duplicates in the input collapse in the set.
		 */
		public void selectFiles(String[] selectedFiles) {
			java.util.Set selectFileSet = new HashSet(Arrays.asList(selectedFiles));
			DefaultTreeModel model = (DefaultTreeModel)this.getModel();
			ExpandMutableTreeNode root = (ExpandMutableTreeNode)model.getRoot();
			Enumeration enumer = root.depthFirstEnumeration();
			while(enumer.hasMoreElements()){
				ExpandMutableTreeNode treeNode = (ExpandMutableTreeNode)enumer.nextElement();
				// Captured before the inner loop, because that loop reassigns treeNode to its
				// ancestors.
				TreePath leafPath = new TreePath(model.getPathToRoot(treeNode));
				if(treeNode.isLeaf()){
					StringBuffer path = new StringBuffer();
					// For leaf a.cpt in folder reports: "a.cpt" then "/" gives "/a.cpt", the
					// parent adds "/reports/a.cpt", and the label node ends the loop.
					while(treeNode != null){
						Object nodeObj = treeNode.getUserObject();
						if(!(nodeObj instanceof FileNode)){
							break;
						}
						FileNode node = (FileNode)nodeObj;
						path.insert(0, node.getName());
						path.insert(0, "/");
						treeNode = (ExpandMutableTreeNode)treeNode.getParent();
					}
					if(selectFileSet.contains(path.toString())){
						// Ticks the leaf in the check-box selection model, which is separate from
						// the tree's ordinary row selection.
						getCheckBoxTreeSelectionModel().addSelectionPath(leafPath);
					}
				}
			}
			// Expands the tree so that ticked leaves deep in folders are visible.
			root.expandCurrentTreeNode(this);
		}
		
		/**
		 * Gives an empty array, not null, when nothing is ticked; entries follow the order of
		 * getSelectionPaths.
		 */
		public String[] getSelectedReportlets() {
			List selectedPaths = new ArrayList();
			TreeSelectionModel selectionModel = this.getCheckBoxTreeSelectionModel();
			TreePath[] paths = selectionModel.getSelectionPaths();
			if (paths != null){
				for (int i = 0 ; i < paths.length; i++){
					ExpandMutableTreeNode treeNode = (ExpandMutableTreeNode)paths[i].getLastPathComponent();
					Object nodeObj = treeNode.getUserObject();
					// Skips ticked nodes that are not report files, such as the label node and
					// directories.
					if(!(nodeObj instanceof FileNode) || ((File)nodeObj).isDirectory()){
						continue;
					}
					StringBuffer path = new StringBuffer();
					// Uses the same name-joining walk as selectFiles, so the returned strings can
					// be passed back through populate and match again.
					while(true){
						nodeObj = treeNode.getUserObject();
						if(!(nodeObj instanceof FileNode)){
							break;
						}
						FileNode node = (FileNode)nodeObj;
						path.insert(0, node.getName());
						path.insert(0, "/");
						treeNode = (ExpandMutableTreeNode)treeNode.getParent();
					}
					selectedPaths.add(path.toString());
				}
			}
			String[] reportlets = new String[selectedPaths.size()];
			selectedPaths.toArray(reportlets); 
			return reportlets;
		}
	}
}
