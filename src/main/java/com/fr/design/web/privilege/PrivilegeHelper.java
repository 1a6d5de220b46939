/*
 * Static helpers that move an organization hierarchy between Org objects and Swing trees. The
 * trees use a DefaultTreeModel whose root is an ExpandMutableTreeNode that does not hold an Org.
 * populateOrganizationToTree puts one node per Org under that root, and
 * constructOrganizationFromTree rebuilds each Org's child list from the node order. The name-path
 * helpers turn a node or an Org subtree into root-first arrays of names, which identify
 * organizations in selection lists. getEmbeddedUserManager finds the user store of a manager's
 * embedded provider.
 */
package com.fr.design.web.privilege;

import com.fr.cell.comp.ExpandMutableTreeNode;
import com.fr.cell.core.GUICoreUtils;
import com.fr.privilege.manager.PrivilegeManager;
import com.fr.privilege.providers.embed.EmbedAuthenticationProvider;
import com.fr.privilege.user.embed.EmbeddedUserManager;
import com.fr.privilege.user.embed.Org;

import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

/**
 * Cannot be instantiated; every member is static.
 */
public class PrivilegeHelper {
	
	private PrivilegeHelper() {
	}

	/**
	 * 将组织树根节点填充到abstractTree容器中。
	 * @param org 组织节点。
	 * @param abstractTree 树容器。
	 *
	 */
	public static void populateOrganizationToTree(Org org, JTree abstractTree) {
    	DefaultTreeModel treeModel = (DefaultTreeModel)abstractTree.getModel();
    	ExpandMutableTreeNode rootNode = (ExpandMutableTreeNode)treeModel.getRoot();
    	// Clearing first means repeated calls replace the tree instead of adding to it; a null org
    	// leaves only the root.
    	rootNode.removeAllChildren();
    	rootNode.setExpanded(true);
    	if (org != null) {
    		ExpandMutableTreeNode orgNode = new ExpandMutableTreeNode(org);
    		rootNode.add(orgNode);
    		orgNode.setExpanded(true);
    		populateConstructOrganizationTree(org, orgNode);
    	}
    	// Reloading makes the view pick up the new structure before the root is expanded.
    	treeModel.reload(rootNode);
    	if (rootNode.isExpanded()) {
    		rootNode.expandCurrentTreeNode(abstractTree);
    	}
        abstractTree.setSelectionPath(GUICoreUtils.getTreePath(rootNode));
	}
	/**
	 * 填充组织树。
	 */
	public static void populateConstructOrganizationTree(Org org, ExpandMutableTreeNode node) {
		// Depth-first, keeping the Org's child order; the nodes it creates below orgNode are not
		// marked expanded.
		int childrenCount = org.getChildCount();
		for (int i = 0; i < childrenCount; i++) {
			Org childOrg = org.getChild(i);
			ExpandMutableTreeNode childNode = new ExpandMutableTreeNode(childOrg);
			node.add(childNode);
			populateConstructOrganizationTree(childOrg, childNode);
		}
	}
	
	public static void constructOrganizationStringNames(ExpandMutableTreeNode treeNode, List list) {
		// Recursion stops at the root node, whose user object is not an Org, so only organization
		// names are collected.
		if (treeNode == null || !(treeNode.getUserObject() instanceof Org)) {
			return;
		}
		// Inserting at index 0 puts ancestors first; a Sales node under HQ gives ["HQ", "Sales"].
		list.add(0, ((Org)treeNode.getUserObject()).getName());
		constructOrganizationStringNames((ExpandMutableTreeNode)treeNode.getParent(), list);
	}
	
	
	/**
	 * The users of the manager's first embedded provider; null when it has none.
	 */
	public static EmbeddedUserManager getEmbeddedUserManager(PrivilegeManager manager) {
		// A null manager, or one with no embedded provider, gives null.
		for (int i = 0; manager != null && i < manager.getAuthenticationProviderCount(); i++) {
			if (manager.getAuthenticationProvider(i) instanceof EmbedAuthenticationProvider) {
				return ((EmbedAuthenticationProvider) manager.getAuthenticationProvider(i)).getUserService().getEmbeddedUserManager();
			}
		}
		return null;
	}

	/**
	 * Adds the root-first name paths of the org and of all the orgs under it to the list, e.g.
	 * {"HQ"}, {"HQ", "Sales"}.
	 */
	public static void constructOrganizationPaths(Org org, String[] parentPath, List list) {
		if (org == null) {
			return;
		}
		// Each path is a new array, so siblings never share one: with parentPath {"HQ"} and org
		// Sales, the path is {"HQ", "Sales"}.
		String[] path = new String[parentPath.length + 1];
		System.arraycopy(parentPath, 0, path, 0, parentPath.length);
		path[parentPath.length] = org.getName();
		list.add(path);
		for (int i = 0; i < org.getChildCount(); i++) {
			constructOrganizationPaths(org.getChild(i), path, list);
		}
	}

	/**
	 * 从组织树构建组织架构。<br>
	 * @param abstractTree 树容器。
	 * @return 组织架构。
	 *
	 */
	public static Org constructOrganizationFromTree(JTree abstractTree) {
		DefaultTreeModel treeModel = (DefaultTreeModel)abstractTree.getModel();
		ExpandMutableTreeNode rootNode = (ExpandMutableTreeNode)treeModel.getRoot();
		// An empty tree gives null.
		if (rootNode.getChildCount() <= 0) {
			return null;
		}
		
		// Only the first top-level node is used; any others are ignored.
		ExpandMutableTreeNode rootNodeChild = (ExpandMutableTreeNode)rootNode.getChildAt(0);
		Org firstOrg = (Org)rootNodeChild.getUserObject();
		constructOrganization(rootNodeChild, firstOrg);
		
		return firstOrg;
	}
		
	/**
	 * 构建组织树。
	 */
	public static void constructOrganization(ExpandMutableTreeNode parentNode, Org parentOrg) {
		// Clears the children and re-adds them in node order, reusing the Org objects held by the
		// nodes, so nodes moved in the tree are moved in the Orgs too.
		parentOrg.clearChildren();
		int childCount = parentNode.getChildCount();
		for (int i = 0; i < childCount; i++) {
			ExpandMutableTreeNode childNode = (ExpandMutableTreeNode)parentNode.getChildAt(i);
			Org childOrg = (Org)childNode.getUserObject();
			parentOrg.addChild(childOrg);
			constructOrganization(childNode, childOrg);
		}
	}

}
