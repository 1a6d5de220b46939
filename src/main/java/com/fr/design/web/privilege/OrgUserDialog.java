/*
 * Edits an organisation hierarchy as a Swing tree inside a modal dialog.
 * populate(PrivilegeManager) puts the embedded user manager's Org objects under a hidden root
 * node. The toolbar buttons add, remove, rename and reorder nodes, and the right-hand card pane
 * shows the selected Org's name, ID and description. Each selection change first writes the field
 * values into the previously shown Org, then shows the new one and recomputes which buttons are
 * enabled. update(PrivilegeManager) writes pending field edits, rebuilds every Org's children from
 * the tree order and hands the top Org back to the manager.
 */
package com.fr.design.web.privilege;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.cell.GUIUtils;
import com.fr.cell.comp.ExpandMutableTreeNode;
import com.fr.cell.core.GUICoreUtils;
import com.fr.cell.core.JNumberField;
import com.fr.cell.core.layout.TableLayout;
import com.fr.design.data.source.UpdatePane;
import com.fr.dialog.BaseDialog;
import com.fr.privilege.constants.PrivilegeFactory;
import com.fr.privilege.manager.PrivilegeManager;
import com.fr.privilege.user.embed.EmbeddedUserManager;
import com.fr.privilege.user.embed.Org;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * 维护组织机构
 *
 */
@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
public class OrgUserDialog extends BaseDialog {
	/**
	 * 工具栏的组件
	 */
	private AbstractButton addButton, removeButton, renameButton,
			moveUpButton, moveDownButton;

	// Its root is an ExpandMutableTreeNode holding an empty string and kept hidden; every other
	// node is cast to ExpandMutableTreeNode holding an Org by the listeners below, so only such
	// nodes may be added.
	private JTree orgUserTree;

	private CardPane cardPane;

	// Fired by OrgPane on every key release in the ID field: the fields are written into the Org,
	// then the node is reloaded so the renderer shows the new "name(id)" text. Reloading collapses
	// the node's subtree, so the recorded expansion and the selection are restored afterwards.
	private PropertyChangeListener propertyChangeListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			// 更新右边Pane上的内容
			cardPane.update();
			TreePath selectedPath = orgUserTree.getSelectionPath();
			if (selectedPath == null) {
				return;
			}
			ExpandMutableTreeNode selectedNode = (ExpandMutableTreeNode) selectedPath
					.getLastPathComponent();
			DefaultTreeModel treeModel = (DefaultTreeModel) orgUserTree.getModel();
			treeModel.reload(selectedNode);
			if (selectedNode.isExpanded()) {
				selectedNode.expandCurrentTreeNode(orgUserTree);
			}
			TreePath treePath = GUICoreUtils.getTreePath(selectedNode);
			orgUserTree.setSelectionPath(treePath);
		}
	};

	// Only constructs the dialog, choosing the constructor by the owner's type; nothing here makes
	// it visible.
	public static OrgUserDialog showWindow(Window window) {
		return window instanceof Frame ? new OrgUserDialog((Frame)window) : new OrgUserDialog((Dialog) window);
	}

	private OrgUserDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	private OrgUserDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	// Builds the left pane (toolbar over the tree) and the right card pane in a split pane, with
	// the control buttons at the bottom; the listeners refer to cardPane only when events arrive,
	// after it has been created further down.
	protected void initComponents() {
		super.initComponents();
		JPanel contentPane = (JPanel) getContentPane();

		// 左边树上图标栏
		JPanel treePane = new JPanel();
		treePane.setLayout(new BorderLayout());

		// 左边树
		DefaultTreeModel treeModel = new DefaultTreeModel(new ExpandMutableTreeNode(""));
		orgUserTree = new JTree(treeModel);
		treePane.add(new JScrollPane(orgUserTree), BorderLayout.CENTER);
		orgUserTree.setShowsRootHandles(true);
		orgUserTree.setRootVisible(false);

		// Labels each Org node as name followed by ID in brackets, e.g. an Org named Sales with ID
		// 3 shows "Sales(3)"; the hidden root keeps the default rendering.
		orgUserTree.setCellRenderer(new DefaultTreeCellRenderer() {
			public Component getTreeCellRendererComponent(JTree tree,
					Object value, boolean sel, boolean expanded, boolean leaf,
					int row, boolean hasFocus) {
				super.getTreeCellRendererComponent(tree, value, sel, expanded,
						leaf, row, hasFocus);
				if (value instanceof TreeNode) {
					Object userObject = ((ExpandMutableTreeNode) value).getUserObject();
					if (userObject instanceof Org) {
						Org org = (Org) userObject;
						String id = org.getID();
						this.setText(org.getName() + "(" + id + ")");
						this.setIcon(BaseUtils.readIcon("/com/fr/design/images/serverM/organization.png"));
					}
				}
				return this;
			}
		});

		// 处理树的点击事件
		orgUserTree.addTreeSelectionListener(new TreeSelectionListener() {
			/**
			 * Called whenever the value of the selection changes. e the event
			 * that characterizes the change.
			 */
			public void valueChanged(TreeSelectionEvent e) {
				// 更新右边Pane上的内容
				cardPane.update();
				// 刷新原来选中的节点
				TreePath oldSelectedPath = e.getOldLeadSelectionPath();
				// cardPane.update above still targets the old Org, so its edits are saved before
				// the reload, which refreshes its label and collapses it, hence the re-expansion.
				if (oldSelectedPath != null) {
					ExpandMutableTreeNode oldSelectedNode = (ExpandMutableTreeNode) oldSelectedPath.getLastPathComponent();
					DefaultTreeModel treeModel = (DefaultTreeModel) orgUserTree.getModel();
					treeModel.reload(oldSelectedNode);
					// 把原来选择的节点改为扩张
					if (oldSelectedNode.isExpanded()) {
						oldSelectedNode.expandCurrentTreeNode(orgUserTree);
					}
				}
				// 选中新节点
				TreePath newSelectedPath = e.getNewLeadSelectionPath();
				// When the selection is cleared the card pane is not switched and keeps showing
				// the last Org.
				if (newSelectedPath != null) {
					ExpandMutableTreeNode newSelectedNode = (ExpandMutableTreeNode) newSelectedPath.getLastPathComponent();
					cardPane.populate(newSelectedNode.getUserObject());
					orgUserTree.setSelectionPath(newSelectedPath);
				}
				// 改变工具栏上按钮的状态
				checkButtonEnabled();
			}
		});
		// 在节点展开的时候记录下展开的状态
		orgUserTree.addTreeExpansionListener(new TreeExpansionListener() {
			// The expanded flag is recorded on the node so that expandCurrentTreeNode can reopen
			// the same branches after DefaultTreeModel.reload has collapsed them.
			public void treeExpanded(TreeExpansionEvent event) {
				TreePath path = event.getPath();
				if (path == null) {
					return;
				}
				// 记录节点的展开状态
				ExpandMutableTreeNode tn = (ExpandMutableTreeNode) path.getLastPathComponent();
				tn.setExpanded(true);
			}

			public void treeCollapsed(TreeExpansionEvent event) {
				TreePath path = event.getPath();
				if (path == null) {
					return;
				}
				// 记录节点的收起状态
				ExpandMutableTreeNode tn = (ExpandMutableTreeNode) path.getLastPathComponent();
				tn.setExpanded(false);
			}
		});
		// 工具栏
		Dimension buttonDim = new Dimension(24, 24);
		JToolBar addToolBar = new JToolBar();
		addToolBar.setFloatable(false);
		addToolBar.setBackground(UIManager.getColor("Panel.background"));
		treePane.add(addToolBar, BorderLayout.NORTH);

		addButton = new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/add.png"));
		addButton.addActionListener(new ActionListener() {
			// The new Org becomes a child of the selected node; it is attached directly to the
			// hidden root only when the tree is empty, so the add button never creates a second
			// top-level Org.
			public void actionPerformed(ActionEvent e) {
				// 我们重新弹出一个对话框来获取组织机构地名字
				List list = new ArrayList();
				ExpandMutableTreeNode selectedNode = null;
				DefaultTreeModel treeModel = (DefaultTreeModel) orgUserTree.getModel();
				ExpandMutableTreeNode root = (ExpandMutableTreeNode) treeModel.getRoot();
				TreePath selectedPath = orgUserTree.getSelectionPath();
				// With nothing selected but an existing hierarchy, the first top-level Org is
				// selected so the new Org goes under it.
				if (selectedPath == null && root.getChildCount() > 0) {
					// 如果按钮上没树被选中，那么选中第一个子节点
					orgUserTree.setSelectionPath(GUICoreUtils.getTreePath(root.getChildAt(0)));
					selectedPath = orgUserTree.getSelectionPath();
				}
				if (selectedPath != null) {
					// The new org goes under the selected one, so its name must differ from those of
					// the selected node's children.
					selectedNode = (ExpandMutableTreeNode) selectedPath.getLastPathComponent();
					ExpandMutableTreeNode parent = selectedNode;
					if (parent != null) {
						int childCount = parent.getChildCount();
						for (int i = 0; i < childCount; i++) {
							ExpandMutableTreeNode child = (ExpandMutableTreeNode) parent.getChildAt(i);
							if (child != selectedNode) {
								// Every child must hold an Org, otherwise this cast fails.
								list.add(((Org) child.getUserObject()).getName());
							}
						}
					}
				}
				// 获取名字新的名字
				String name = GUICoreUtils.popupInputNewName(OrgUserDialog.this, list);
				// A null name means the input dialog produced no name, and nothing is added;
				// otherwise surrounding spaces are trimmed.
				if (name != null) {
					name = name.trim();
					Org org = PrivilegeFactory.newInstance().createOrganization();
					org.setName(name);
					// 如果有选中的目录那么就把新的目录放到选中的目录下面
					if (selectedNode != null) {
						ExpandMutableTreeNode childNode = new ExpandMutableTreeNode(org);
						selectedNode.add(childNode);
						treeModel.reload(selectedNode);
						// The parent, not the new child, ends up selected; its flag is set to
						// expanded so the new child is visible after the reload.
						orgUserTree.setSelectionPath(GUICoreUtils.getTreePath(selectedNode));
						selectedNode.setExpanded(true);
						if (selectedNode.isExpanded()) {
							selectedNode.expandCurrentTreeNode(orgUserTree);
						}
					} else {
						// Reached only for an empty tree: the new Org becomes the single top-level
						// node, which constructOrganizationFromTree later treats as the hierarchy
						// root.
						root.setExpanded(true);
						ExpandMutableTreeNode rootChildNode = new ExpandMutableTreeNode(
								org);
						root.add(rootChildNode);
						treeModel.reload(root);
						// 展开更新
						root.setExpanded(true);
						if (root.isExpanded()) {
							root.expandCurrentTreeNode(orgUserTree);
						}
						orgUserTree.setSelectionPath(GUICoreUtils.getTreePath(rootChildNode));
					}
					// 更改按钮的状态
					checkButtonEnabled();
				}
			}
		});
		addButton.setToolTipText(Inter.getLocText("Add"));
		addButton.setPreferredSize(buttonDim);

		removeButton = new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/remove.png"));
		removeButton.addActionListener(new ActionListener() {
			// Works on every selected path but takes the parent and the replacement selection from
			// the first one only, and asks for confirmation before changing anything.
			public void actionPerformed(ActionEvent e) {
				TreePath[] paths = orgUserTree.getSelectionPaths();
				if (paths == null || paths.length <= 0) {
					return;
				} else {
					int res = JOptionPane.showConfirmDialog(
							OrgUserDialog.this,
							Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item")
									+ "?", Inter.getLocText("Remove"),
							JOptionPane.OK_CANCEL_OPTION);
					if (res != JOptionPane.OK_OPTION) {
						return;
					}
				}
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) paths[0].getLastPathComponent();
				DefaultTreeModel treeModel = (DefaultTreeModel) orgUserTree.getModel();
				ExpandMutableTreeNode root = (ExpandMutableTreeNode) treeModel
						.getRoot();
				ExpandMutableTreeNode parent = (ExpandMutableTreeNode) selectedNode
						.getParent();
				// parent is null only when the selected node is the hidden root; then every
				// top-level Org is dropped.
				if (parent != null) {
					ExpandMutableTreeNode newSelectedNode = null;
					// 假设选中第三个被删除节点File4, 那么删除后选中的是File5
					if (parent.getChildAfter(selectedNode) != null) {
						newSelectedNode = (ExpandMutableTreeNode) parent.getChildAfter(selectedNode);
					} else {
						if (parent.getChildBefore(selectedNode) != null) {
							newSelectedNode = (ExpandMutableTreeNode) parent.getChildBefore(selectedNode);
						} else {
							newSelectedNode = parent;
						}
					}
					// 删除所有选择了的节点
					for (int i = 0; i < paths.length; i++) {
						selectedNode = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
						parent.remove(selectedNode);
					}
					// If the removed node was the only top-level Org, newSelectedNode is the
					// hidden root and no selection is set, leaving the tree without a selection.
					if (!ComparatorUtils.equals(newSelectedNode, treeModel.getRoot())) {
						orgUserTree.setSelectionPath(GUICoreUtils.getTreePath(newSelectedNode));
					}
					treeModel.reload(parent);
					if (root.isExpanded()) {
						root.expandCurrentTreeNode(orgUserTree);
					}
					if (!ComparatorUtils.equals(newSelectedNode, treeModel.getRoot())) {
						orgUserTree.setSelectionPath(GUICoreUtils.getTreePath(newSelectedNode));
					}
				} else {
					// 删除根节点下面所有的子节点
					root.removeAllChildren();
					treeModel.reload(root);
					if (root.isExpanded()) {
						root.expandCurrentTreeNode(orgUserTree);
					}
					orgUserTree.setSelectionPath(GUICoreUtils.getTreePath(root));
				}
				checkButtonEnabled();
			}
		});
		removeButton.setToolTipText(Inter.getLocText("Remove"));
		removeButton.setPreferredSize(buttonDim);

		renameButton = new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/rename.png"));
		renameButton.addActionListener(new ActionListener() {
			// Renames the selected Org after checking the new name against its siblings' names;
			// the hidden root holds no Org and is ignored.
			public void actionPerformed(ActionEvent e) {
				TreePath selectedPath = orgUserTree.getSelectionPath();
				if (selectedPath == null) {
					return;
				}
				ExpandMutableTreeNode selectedNode = (ExpandMutableTreeNode) selectedPath.getLastPathComponent();
				Object object = selectedNode.getUserObject();
				if (!(object instanceof Org)) {
					return;
				}
				// 我们重新弹出一个对话框来获取组织机构地名字
				Org org = (Org) object;
				List list = new ArrayList();
				ExpandMutableTreeNode parent = (ExpandMutableTreeNode) selectedNode
						.getParent();
				// 那么我们选中目录的名字不能和选中的目录平级
				if (parent != null) {
					int childCount = parent.getChildCount();
					for (int i = 0; i < childCount; i++) {
						ExpandMutableTreeNode child = (ExpandMutableTreeNode) parent.getChildAt(i);
						if (child != selectedNode) {
							// Siblings are cast to Org, so a sibling holding anything else would
							// fail here; a top-level Org normally has no siblings and gets an
							// empty list.
							list.add(((Org) child.getUserObject()).getName());
						}
					}
				}
				// 获取名字新的名字
				String name = GUICoreUtils.popupRenameName(OrgUserDialog.this,
						org.getName(), list);
				if (name != null) {
					// 更新右边面板上的内容
					cardPane.update();
					// 重新设置组织机构的名字
					org.setName(name);
					selectedNode.setUserObject(org);
					DefaultTreeModel treeModel = (DefaultTreeModel) orgUserTree
							.getModel();
					treeModel.reload(selectedNode);
					if (selectedNode.isExpanded()) {
						selectedNode.expandCurrentTreeNode(orgUserTree);
					}
					orgUserTree.setSelectionPath(GUICoreUtils
							.getTreePath(selectedNode));
					cardPane.populate(org);
				} else {
					// Without a new name the right side switches to the hint card while the node
					// stays selected.
					cardPane.populate(null);
				}
			}
		});
		renameButton.setToolTipText(Inter.getLocText("Rename"));
		renameButton.setPreferredSize(buttonDim);

		moveUpButton = new JButton(BaseUtils.readIcon("/com/fr/design/images/control/up.png"));
		moveUpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Swaps the selected node with its previous sibling. Example: children A,B,C with
				// C selected gives index 1; removing B and C leaves [A], inserting B at 1 gives
				// [A,B], then C at 1 gives [A,C,B]. The parent is assumed non-null, since the
				// button is enabled only when a previous sibling exists.
				TreePath selectedPath = orgUserTree.getSelectionPath();
				if (selectedPath == null) {
					return;
				}
				ExpandMutableTreeNode selectedNode = (ExpandMutableTreeNode) selectedPath
						.getLastPathComponent();
				ExpandMutableTreeNode newSelectedNode = null;
				ExpandMutableTreeNode parent = (ExpandMutableTreeNode) selectedNode
						.getParent();
				if (parent.getChildBefore(selectedNode) != null) {
					newSelectedNode = (ExpandMutableTreeNode) parent
							.getChildBefore(selectedNode);
				}
				if (newSelectedNode != null) {
					int index = parent.getIndex(newSelectedNode);
					parent.remove(newSelectedNode);
					parent.remove(selectedNode);
					parent.insert(newSelectedNode, index);
					parent.insert(selectedNode, index);
					DefaultTreeModel treeModel = (DefaultTreeModel) orgUserTree.getModel();
					treeModel.reload(parent);
					if (parent.isExpanded()) {
						parent.expandCurrentTreeNode(orgUserTree);
					}
					orgUserTree.setSelectionPath(GUICoreUtils
							.getTreePath(selectedNode));
					checkButtonEnabled();
				}
			}
		});
		moveUpButton.setToolTipText(Inter.getLocText("Utils-Move_Up"));
		moveUpButton.setPreferredSize(buttonDim);

		moveDownButton = new JButton(BaseUtils.readIcon("/com/fr/design/images/control/down.png"));
		moveDownButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Swaps the selected node with its next sibling. Example: children A,B,C with A
				// selected gives index 0; removing B and A leaves [C], inserting A at 0 gives
				// [A,C], then B at 0 gives [B,A,C].
				TreePath selectedPath = orgUserTree.getSelectionPath();
				if (selectedPath == null) {
					return;
				}
				ExpandMutableTreeNode selectedNode = (ExpandMutableTreeNode) selectedPath
						.getLastPathComponent();
				ExpandMutableTreeNode newSelectedNode = null;
				ExpandMutableTreeNode parent = (ExpandMutableTreeNode) selectedNode
						.getParent();
				if (parent.getChildAfter(selectedNode) != null) {
					newSelectedNode = (ExpandMutableTreeNode) parent
							.getChildAfter(selectedNode);
				}
				if (newSelectedNode != null) {
					int index = parent.getIndex(selectedNode);
					parent.remove(newSelectedNode);
					parent.remove(selectedNode);
					parent.insert(selectedNode, index);
					parent.insert(newSelectedNode, index);
					DefaultTreeModel treeModel = (DefaultTreeModel) orgUserTree.getModel();
					treeModel.reload(parent);
					if (parent.isExpanded()) {
						parent.expandCurrentTreeNode(orgUserTree);
					}
					orgUserTree.setSelectionPath(GUICoreUtils.getTreePath(selectedNode));
					checkButtonEnabled();
				}
			}
		});
		moveDownButton.setToolTipText(Inter.getLocText("Utils-Move_Down"));
		moveDownButton.setPreferredSize(buttonDim);

		addToolBar.add(addButton);
		addToolBar.add(removeButton);
		addToolBar.add(renameButton);
		addToolBar.add(moveUpButton);
		addToolBar.add(moveDownButton);

		// 左右布局
		cardPane = new CardPane();
		// The split pane relayouts continuously while the divider is dragged; the zero minimum
		// sizes below let the divider move across the full 800-pixel width, starting at 350.
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, treePane, cardPane);
		// 设置边框

		splitPane.setBorder(BorderFactory.createLineBorder(GUICoreUtils.getTitleLineBorderColor()));

		contentPane.add(splitPane, BorderLayout.CENTER);
		splitPane.setDividerLocation(350);
		treePane.setMinimumSize(new Dimension(0, 0));
		cardPane.setMinimumSize(new Dimension(0, 0));
		// 更改按钮的状态
		checkButtonEnabled();

		// 下面的按钮
		JPanel okPanel = createControlButtonPane();
		contentPane.add(okPanel, BorderLayout.SOUTH);

		this.setTitle(Inter.getLocText("Organization"));
		this.setSize(800, 600);
		this.setModal(true);
		GUIUtils.centerWindow(this);
	}

	// Disables the four selection-dependent buttons, then re-enables them from the current
	// selection; the add button is always enabled. Remove and rename need a node holding an Org,
	// so not the hidden root; moving needs a sibling on that side, so a lone top-level Org can be
	// neither moved up nor down.
	private void checkButtonEnabled() {
		removeButton.setEnabled(false);
		renameButton.setEnabled(false);
		moveUpButton.setEnabled(false);
		moveDownButton.setEnabled(false);
		TreePath selectedPath = orgUserTree.getSelectionPath();
		if (selectedPath == null) {
			return;
		}
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) selectedPath
				.getLastPathComponent();
		// 在节点不是根的时候我们才能够Rename和Remove
		if (selectedNode.getUserObject() instanceof Org) {
			removeButton.setEnabled(true);
			renameButton.setEnabled(true);
		}
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) selectedNode
				.getParent();
		if (parent != null) {
			if (parent.getChildBefore(selectedNode) != null) {
				moveUpButton.setEnabled(true);
			}
			if (parent.getChildAfter(selectedNode) != null) {
				moveDownButton.setEnabled(true);
			}
		}
	}

	/**
	 * Shows the organisation tree of the manager's embedded users, whose Org objects the dialog
	 * then edits in place; nothing when the manager has no embedded users.
	 */
	public void populate(PrivilegeManager registry) {
		EmbeddedUserManager userManager = PrivilegeHelper.getEmbeddedUserManager(registry);
		if (userManager == null) {
			return;
		}
		populateOrganizationToTree(userManager.getOrg(), orgUserTree);
	}

	// Clears any earlier nodes, so repeated calls replace the tree. Selecting the hidden root
	// fires the selection listener with a non-Org object, so the card pane keeps its current card,
	// which is the hint card at first.
	private void populateOrganizationToTree(Org org, JTree tree) {
		DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();
		ExpandMutableTreeNode rootNode = (ExpandMutableTreeNode) treeModel
				.getRoot();
		rootNode.removeAllChildren();
		rootNode.setExpanded(true);
		if (org != null) {
			ExpandMutableTreeNode rootTn = new ExpandMutableTreeNode(org);
			rootNode.add(rootTn);
			rootTn.setExpanded(true);
			populateConstructOrganizationTree(org, rootTn);
		}
		treeModel.reload(rootNode);
		if (rootNode.isExpanded()) {
			rootNode.expandCurrentTreeNode(tree);
		}
		tree.setSelectionPath(GUICoreUtils.getTreePath(rootNode));
	}

	// Depth-first: each child Org gets a node wrapping that same Org object, in the Org's own
	// child order, and recursion goes as deep as the hierarchy.
	private void populateConstructOrganizationTree(Org org,
			ExpandMutableTreeNode parentTn) {
		int count = org.getChildCount();
		for (int i = 0; i < count; i++) {
			Org childOrg = org.getChild(i);
			ExpandMutableTreeNode childTn = new ExpandMutableTreeNode(childOrg);
			parentTn.add(childTn);
			populateConstructOrganizationTree(childOrg, childTn);
		}
	}

	public void update(PrivilegeManager registry) {
		if (registry == null) {
			return;
		}
		// Edits still in the fields are written to the selected Org before the hierarchy is
		// rebuilt from the tree and given to the embedded users.
		cardPane.update();
		EmbeddedUserManager userManager = PrivilegeHelper.getEmbeddedUserManager(registry);
		Org org = constructOrganizationFromTree(orgUserTree);
		// An empty tree yields a null Org, and the manager's hierarchy is then left unchanged.
		if (userManager != null && org != null) {
			userManager.setOrg(org);
		}
	}

	// Only the first child of the hidden root is read; the add button never creates a second one.
	private Org constructOrganizationFromTree(JTree tree) {
		DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();
		ExpandMutableTreeNode rootNode = (ExpandMutableTreeNode) treeModel
				.getRoot();
		if (rootNode.getChildCount() <= 0) {
			return null;
		}
		ExpandMutableTreeNode childNode = (ExpandMutableTreeNode) rootNode
				.getChildAt(0);
		Org org = (Org) childNode.getUserObject();
		constructOrganization(childNode, org);
		return org;
	}

	// Clears each Org's children and re-adds them in tree order, so removals and moves made in the
	// tree become the hierarchy; e.g. after moving C above B, the parent's children become A, C,
	// B.
	private void constructOrganization(ExpandMutableTreeNode parentTn, Org org) {
		org.clearChildren();
		int count = parentTn.getChildCount();
		for (int i = 0; i < count; i++) {
			ExpandMutableTreeNode tn = (ExpandMutableTreeNode) parentTn
					.getChildAt(i);
			Org childOrg = (Org) tn.getUserObject();
			org.addChild(childOrg);
			constructOrganization(tn, childOrg);
		}
	}

	/**
	 * 右边显示动态变化的Pane
	 */
	class CardPane extends JPanel {
		/**
		 * Shows either the hint card "SELECT" or the Org editor "Organization"; CardLayout shows
		 * the first added card, the hint, until an Org is populated.
		 */
		private CardLayout cardLayout;

		private Object object;
		private OrgPane organizationPane;

		public CardPane() {
			cardLayout = new CardLayout();
			this.setLayout(cardLayout);
			// 构造一个默认的page用来给用户选择
			JLabel warningLabel = new JLabel();
			warningLabel.setText(Inter
					.getLocText("Utils-Click_the_left_plus_button_to_add_item")
					+ ".");
			warningLabel.setHorizontalAlignment(SwingConstants.CENTER);
			warningLabel.setIcon(BaseUtils.readIcon("/com/fr/design/images/control/warn.png"));
			warningLabel.setFont(new Font("Dialog", Font.PLAIN, 24));
			this.add("SELECT", warningLabel);

			// 构造组织机构Pane
			organizationPane = new OrgPane();
			organizationPane
					.setPropertyChangeListener(propertyChangeListener);
			this.add("Organization", organizationPane);
		}

		/**
		 * Null shows the hint; a non-null object that is not an Org leaves the current card as it
		 * is.
		 */
		public void populate(Object object) {
			if (object == null) {
				cardLayout.show(this, "SELECT");
				return;
			}
			this.object = object;
			if (object instanceof Org) {
				organizationPane.populate((Org) object);
				cardLayout.show(this, "Organization");
			}
		}

		/**
		 * CardLayout hides cards that are not current, so while the hint is showing, the editor's
		 * last Org is not overwritten with stale field values.
		 */
		public void update() {
			if (organizationPane.isVisible()) {
				organizationPane.update();
			}
		}
	}

	/**
	 * 组织机构面板
	 */
	class OrgPane extends UpdatePane {
		private Org org;

		private JTextField nameTextField;
		private JTextField idTextField;
		private JTextArea descriptionTextArea;

		/**
		 * The first array gives column widths and the second row heights: 10-pixel margins, labels
		 * in column 1, a 6-pixel gap, fields in the filling column 3; rows 1, 3 and 5 hold the
		 * three fields with 4-pixel gaps.
		 */
		public OrgPane() {
			double p = 10.0D;
			double f = TableLayout.FILL;
			double pf = TableLayout.PREFERRED;
			double d = 6.0D;
			double dd = 12.0D;
			double lcg = 4.0D;
			double[][] rowSize = { { p, pf, d, f, p }, { dd, pf, lcg, pf, lcg, pf, f } };

			this.setLayout(new TableLayout(rowSize));
			// Each key release in the ID field calls the dialog's listener, which writes all
			// fields into the Org and refreshes its tree label; description edits reach the Org
			// only on the next flush.
			KeyAdapter kl = new KeyAdapter() {
				public void keyReleased(KeyEvent e) {
					getPropertyChangeListener().propertyChange(new PropertyChangeEvent("", "", "", ""));
				}
			};
			this.add(new JLabel(Inter.getLocText("Name") + ":"), "1, 1");
			nameTextField = new JTextField(24);
			// Names change only through the rename button, which checks them against sibling
			// names.
			nameTextField.setEditable(false);
			this.add(this.nameTextField, "3, 1");
			this.add(new JLabel(Inter.getLocText("ID") + ":"), "1, 3");
			idTextField = new JNumberField(24);
			idTextField.addKeyListener(kl);
			this.add(idTextField, "3, 3");
			this.add(new JLabel(Inter.getLocText("Description") + ":"), "1, 5");
			descriptionTextArea = new JTextArea(6, 4);
			this.add(new JScrollPane(descriptionTextArea), "3, 5");
		}

		public void populate(Object object) {
			if (object == null || !(object instanceof Org)) {
				return;
			}
			this.org = (Org) object;
			nameTextField.setText(this.org.getName());

			idTextField.setText(this.org.getID() + "");
			descriptionTextArea.setText(this.org.getDescription());
		}

		/**
		 * Does nothing until an Org has been populated; it also writes the name back, which is why
		 * the rename action flushes before setting the new name.
		 */
		public void update() {
			if (this.org == null) {
				return;
			}
			this.org.setName(nameTextField.getText());
			this.org.setID(idTextField.getText());
			this.org.setDescription(descriptionTextArea.getText());
		}
	}

}
