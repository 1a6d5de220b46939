/*
 * Edits a tree of web page definitions (folders, view and write reportlets, URLs and scheduler
 * nodes) in a Swing panel, with the tree on the left and an editor card for the selected
 * definition on the right. populate(FaceManager) copies the manager's FaceNode hierarchy into
 * ExpandMutableTreeNodes whose user objects are the NodeDef instances themselves, and
 * update(FaceManager) rebuilds a fresh FaceNode hierarchy from the tree. The toolbar buttons add,
 * remove, rename and reorder tree nodes, and checkButtonEnabled re-derives which of them apply
 * after each change. The card panes edit the selected definition in place, so pending card edits
 * must be written back with faceCardPane.update() before the selection moves or the tree is read
 * out.
 */
package com.fr.design.web;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.file.FaceManager;
import com.fr.base.file.ScheduleManager;
import com.fr.cell.GUIUtils;
import com.fr.cell.comp.ExpandMutableTreeNode;
import com.fr.cell.core.GUICoreUtils;
import com.fr.cell.core.layout.TableLayout;
import com.fr.design.data.source.UpdatePane;
import com.fr.design.gui.ReportletParameterViewPane;
import com.fr.design.web.schedule.ReportletInfoListPane;
import com.fr.design.web.schedule.ReportletInfoPane;
import com.fr.dialog.BaseDialog;
import com.fr.report.parameter.Parameter;
import com.fr.web.face.FaceNode;
import com.fr.web.face.FolderDef;
import com.fr.web.face.NodeDef;
import com.fr.web.face.SchedulerNodeDef;
import com.fr.web.face.ViewReportletDef;
import com.fr.web.face.WebURLDef;
import com.fr.web.face.WriteReportletDef;
import com.fr.web.schedule.ReportletInfo;
import com.fr.web.schedule.ScheduleTask;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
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
 * The <code>FaceTreeDefPane</code> Editor
 */
public class FaceTreeDefPane extends JPanel {

    /**
     * Toolbar actions; every handler ends by calling checkButtonEnabled, which resets all five
     * from the current selection.
     */
    private AbstractButton addButton, removeButton, renameButton, moveUpButton, moveDownButton;
    /**
     * Every node in this tree is an ExpandMutableTreeNode; the handlers and the renderer cast to
     * it without checking.
     */
    private JTree faceTree;
    /**
     * Shows the editor for the selected node's definition; it is created after the listeners
     * below, which read the field only when an event fires.
     */
    private FaceCardPane faceCardPane;

    public FaceTreeDefPane() {
        this.setLayout(new BorderLayout());

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        // The root starts with an empty String as its user object, and later with a String label,
        // which checkButtonEnabled treats as a place where Add is allowed.
        DefaultMutableTreeNode root = new ExpandMutableTreeNode("");
        DefaultTreeModel treeModel = new DefaultTreeModel(root);
        faceTree = new JTree(treeModel);
        // add faceTree.
        panel.add(new JScrollPane(faceTree), BorderLayout.CENTER);
        // tree properties configuration.
        faceTree.setShowsRootHandles(false);
        // The root is shown as row 0, which the renderer's row check relies on to drop its icon.
        faceTree.setRootVisible(true);
        // Text and icon come from the node's user object type rather than from toString, except
        // for the root label.
        faceTree.setCellRenderer(new DefaultTreeCellRenderer() {

            public Component getTreeCellRendererComponent(JTree group, Object value,
                                                          boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
                // The superclass call sets colours, selection and default icons first; the code
                // below only overrides text and icon.
                super.getTreeCellRendererComponent(group, value, sel, expanded, leaf, row,
                        hasFocus);
                // Any TreeNode is cast to ExpandMutableTreeNode, which holds because only that
                // node class is ever put in this tree.
                if (value instanceof TreeNode) {
                    ExpandMutableTreeNode node = (ExpandMutableTreeNode) value;
                    Object obj = node.getUserObject();
                    if (obj instanceof ViewReportletDef) {
                        setText(((ViewReportletDef) obj).getName());
                        setIcon(BaseUtils.readIcon("/com/fr/web/images/preview.png"));
                    } else if (obj instanceof WriteReportletDef) {
                        setText(((WriteReportletDef) obj).getName());
                        setIcon(BaseUtils.readIcon("/com/fr/web/images/reportlet.png"));
                    } else if (obj instanceof WebURLDef) {
                        setText(((WebURLDef) obj).getName());
                        setIcon(BaseUtils.readIcon("/com/fr/web/images/web.png"));
                    } else if (obj instanceof SchedulerNodeDef) {
                        setText(((SchedulerNodeDef) obj).getName());
                        setIcon(BaseUtils.readIcon("/com/fr/design/images/m_web/schedule.png"));
                    } else if (obj instanceof FolderDef) {
                        setText(((FolderDef) obj).getName());
                        // A folder with no children would otherwise get the leaf icon, so it is
                        // given the closed-folder icon to still look like a folder.
                        if(leaf){
                            setIcon(UIManager.getIcon("Tree.closedIcon"));
                        }
                    } else {
                        // Reached for the root, whose user object is a String label, so the label
                        // is printed as is.
                        setText("" + obj);
                        //标准风格树，如果现在是显示root的话
                        if(row == 0){
                            setIcon(null);
                        }
                    }
                }
                return this;
            }
        });
        // add tree selection listener.
        faceTree.addTreeSelectionListener(new TreeSelectionListener() {
            // Order matters here: update() first writes the card that is still showing back into
            // the definition it was populated with, and only then is the card switched to the new
            // node, so edits are not lost when the selection moves.
            public void valueChanged(TreeSelectionEvent e) {
                TreePath path = e.getPath();
                // Guards against events without a path; nothing is written back or repopulated
                // then.
                if (path == null) {
                    return;
                }
                // update.
                faceCardPane.update();
                // repopulate.
                ExpandMutableTreeNode node = (ExpandMutableTreeNode) path.getLastPathComponent();
                Object obj = node.getUserObject();
                // A String user object (the root) falls through to the "SELECT" card in
                // FaceCardPane.populate.
                faceCardPane.populate(obj);
                // button enabled.
                checkButtonEnabled();
            }
        });

        // Mirrors the JTree's expand and collapse state into each node's own expanded flag. The
        // handlers below check that flag after model.reload, which collapses the reloaded subtree
        // in the JTree, to decide whether to call expandCurrentTreeNode.
        faceTree.addTreeExpansionListener(new TreeExpansionListener() {
            public void treeExpanded(TreeExpansionEvent e) {
                TreePath path = e.getPath();
                if (path == null) {
                    return;
                }
                ExpandMutableTreeNode t = (ExpandMutableTreeNode) path.getLastPathComponent();
                t.setExpanded(true);
            }

            public void treeCollapsed(TreeExpansionEvent e) {
                TreePath path = e.getPath();
                if (path == null) {
                    return;
                }
                ExpandMutableTreeNode t = (ExpandMutableTreeNode) path.getLastPathComponent();
                t.setExpanded(false);
            }
        });

        // add a toolbar.
        JToolBar toolbar = new JToolBar();
        // A fixed toolbar that cannot be dragged out, painted in the panel's background colour.
        toolbar.setFloatable(false);
        toolbar.setBackground(UIManager.getColor("Panel.background"));
        panel.add(toolbar, BorderLayout.NORTH);

        // Shared preferred size for all five toolbar buttons.
        final Dimension buttonSize = new Dimension(24, 24);

        addButton = new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/add.png"));
        // Adds a new definition as the last child of the selected node. Add is enabled only when
        // the selected node holds the root's String label or a FolderDef, so new items go under
        // the root or a folder.
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                TreePath path = null;
                DefaultTreeModel model = (DefaultTreeModel) faceTree.getModel();
                ExpandMutableTreeNode root = (ExpandMutableTreeNode) model.getRoot();

                path = faceTree.getSelectionPath();
                // With nothing selected but some top-level nodes present, the first top-level node
                // becomes the target; selecting it fires the selection listener, which fills its
                // card.
                if (path == null && root.getChildCount() > 0) {
                    faceTree.setSelectionPath(GUICoreUtils.getTreePath(root.getChildAt(0)));
                    path = faceTree.getSelectionPath();
                }

                // The target node of the new child is the node at the end of the selection path.
                ExpandMutableTreeNode node = (ExpandMutableTreeNode) path.getLastPathComponent();

                // popup name dialog.
                NewFaceDefDialog newFaceDefDialog = new NewFaceDefDialog((JDialog) SwingUtilities.getWindowAncestor(FaceTreeDefPane.this));

                // The names of the target's children, so checkValid in the dialog refuses a
                // sibling's name, as rename does.
                List nameList = new ArrayList();
                for (int i = 0; i < node.getChildCount(); i++) {
                    nameList.add(((NodeDef) ((ExpandMutableTreeNode) node.getChildAt(i)).getUserObject()).getName());
                }

                // The dialog keeps this list and compares the typed name against it, so for a
                // folder holding "A" and "B", typing "B" is refused while "C" is accepted.
                newFaceDefDialog.populate(nameList);
                // The dialog is modal, so setVisible blocks until it is closed and the return
                // value can be read right after.
                newFaceDefDialog.setVisible(true);
                // OK_OPTION is the dialog's confirm result. Any other value leaves the
                // tree untouched.
                if (newFaceDefDialog.getReturnValue() == BaseDialog.OK_OPTION) {
                    Object obj = newFaceDefDialog.createObject();
                    if (node != null) {
                        // The new node wraps the definition built by the dialog, and reload(node)
                        // makes the JTree pick up the extra child.
                        node.add(new ExpandMutableTreeNode(obj));
                        model.reload(node);
                        // The target node, not the new child, stays selected, so the card still
                        // shows the folder or the root.
                        faceTree.setSelectionPath(GUICoreUtils.getTreePath(node));
                        // Setting the flag before the check makes the target always expand, so the
                        // newly added child is visible after the reload.
                        node.setExpanded(true);
                        if (node.isExpanded()) {
                            node.expandCurrentTreeNode(faceTree);
                        }
                    } else {
                        // With no target, the definition is added directly under the root, the
                        // root is expanded, and the new node itself is selected.
                        root.setExpanded(true);
                        ExpandMutableTreeNode n = new ExpandMutableTreeNode(obj);
                        root.add(n);
                        model.reload(root);
                        root.setExpanded(true);
                        if (root.isExpanded()) {
                            root.expandCurrentTreeNode(faceTree);
                        }
                        faceTree.setSelectionPath(GUICoreUtils.getTreePath(n));
                    }
                    // The set of children changed, so the move buttons may now apply differently.
                    checkButtonEnabled();
                }
            }
        });
        addButton.setToolTipText(Inter.getLocText("Add"));
        addButton.setPreferredSize(buttonSize);

        removeButton = new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/remove.png"));
        // Removes the selected node and its whole subtree after the user confirms; nothing changes
        // when the dialog is cancelled or nothing is selected.
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                TreePath path = faceTree.getSelectionPath();
                if (path == null) {
                    return;
                }
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
                int result = JOptionPane.showConfirmDialog(FaceTreeDefPane.this,
                        Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item") + "?",
                        Inter.getLocText("Remove"), JOptionPane.OK_CANCEL_OPTION);
                if (result == JOptionPane.OK_OPTION) {
                    DefaultTreeModel model = (DefaultTreeModel) faceTree.getModel();
                    ExpandMutableTreeNode root = (ExpandMutableTreeNode) model.getRoot();

                    ExpandMutableTreeNode parent = (ExpandMutableTreeNode) node.getParent();
                    if (parent != null) {
                        // Focus moves to the next sibling if there is one, otherwise to the
                        // previous sibling, otherwise to the parent. The root is selected only
                        // after the reload, so removing the last top-level node leaves the root
                        // selected with Add enabled.
                        ExpandMutableTreeNode focusNode = null;
                        // The focus node is chosen before the remove, because getChildAfter and
                        // getChildBefore only work while the node is still a child of the parent.
                        // For children [A, B, C] removing B focuses C, removing C focuses B, and
                        // removing the only child focuses the parent.
                        if (parent.getChildAfter(node) != null) {
                            focusNode = (ExpandMutableTreeNode) parent.getChildAfter(node);
                        } else if (parent.getChildBefore(node) != null) {
                            focusNode = (ExpandMutableTreeNode) parent.getChildBefore(node);
                        } else {
                            focusNode = parent;
                        }

                        // The node is taken out of the parent before the reload, so the reloaded
                        // subtree no longer contains it.
                        parent.remove(node);
                        if (!ComparatorUtils.equals(focusNode, model.getRoot())) {
                            faceTree.setSelectionPath(GUICoreUtils.getTreePath(focusNode));
                        }
                        // Only the parent's subtree is reloaded; the rest of the tree keeps its
                        // layout.
                        model.reload(parent);

                        if (root.isExpanded()) {
                            root.expandCurrentTreeNode(faceTree);
                        }
                        // This second selection fires the listener for the surviving node, or for
                        // the root once the last top-level node is gone (the reload dropped the
                        // selection), so the card shows that node rather than the removed one.
                        faceTree.setSelectionPath(GUICoreUtils.getTreePath(focusNode));
                    } else {
                        // A selected node without a parent is the root; then every top-level node
                        // is cleared and the root itself is selected, which shows the "SELECT"
                        // card.
                        root.removeAllChildren();

                        model.reload(root);

                        if (root.isExpanded()) {
                            root.expandCurrentTreeNode(faceTree);
                        }

                        faceTree.setSelectionPath(GUICoreUtils.getTreePath(root));
                    }
                    checkButtonEnabled();
                }
            }
        });
        removeButton.setToolTipText(Inter.getLocText("Remove"));
        removeButton.setPreferredSize(buttonSize);

        renameButton = new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/rename.png"));
        // Renames the selected definition, refusing any name already used by one of its siblings.
        renameButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                TreePath path = faceTree.getSelectionPath();
                if (path == null) {
                    return;
                }
                ExpandMutableTreeNode node = (ExpandMutableTreeNode) path.getLastPathComponent();
                Object obj = node.getUserObject();
                // The root label is not a NodeDef, so the root cannot be renamed.
                if (!(obj instanceof NodeDef)) {
                    return;
                }
                Window parentWindow = SwingUtilities.getWindowAncestor(FaceTreeDefPane.this);
                NodeDef nodeDef = (NodeDef) obj;
                String name = nodeDef.getName();

                // The sibling names, excluding the node itself, so keeping the current name is
                // allowed.
                List<String> nameList = new ArrayList<String>();

                ExpandMutableTreeNode parent = (ExpandMutableTreeNode) node.getParent();
                if (parent != null) {
                    int count = parent.getChildCount();
                    for (int i = 0; i < count; i++) {
                        ExpandMutableTreeNode sibling = (ExpandMutableTreeNode) parent.getChildAt(i);
                        if (sibling == node) {
                            continue;
                        }
                        NodeDef siblingDef = (NodeDef) sibling.getUserObject();
                        // Siblings with a null user object add no name to the list.
                        if (siblingDef != null) {
                            nameList.add(siblingDef.getName());
                        }
                    }
                }

                // A null result means the rename was cancelled, and then nothing is changed.
                String newName = GUICoreUtils.popupRenameName(parentWindow, name, nameList);
                if (newName != null) {
                    // Pending card edits are written into the definition before its name changes,
                    // so the repopulate below does not throw them away.
                    faceCardPane.update();
                    nodeDef.setName(newName);
                    // The same object goes back as the user object; the call exists so the node
                    // holds the renamed definition for the reload.
                    node.setUserObject(nodeDef);

                    DefaultTreeModel model = (DefaultTreeModel) faceTree.getModel();
                    // reload(node) refreshes the node's row so the renderer shows the new name.
                    model.reload(node);

                    if (node.isExpanded()) {
                        node.expandCurrentTreeNode(faceTree);
                    }

                    faceTree.setSelectionPath(GUICoreUtils.getTreePath(node));
                    // The card is refilled from the renamed definition so it matches the tree
                    // again.
                    faceCardPane.populate(nodeDef);
                }
            }
        });
        renameButton.setToolTipText(Inter.getLocText("Rename"));
        renameButton.setPreferredSize(buttonSize);

        moveUpButton = new JButton(BaseUtils.readIcon("/com/fr/design/images/control/up.png"));
        // Swaps the selected node with its previous sibling; the button is enabled only when such
        // a sibling exists.
        moveUpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                TreePath path = faceTree.getSelectionPath();
                if (path == null) {
                    return;
                }
                ExpandMutableTreeNode node = (ExpandMutableTreeNode) path.getLastPathComponent();
                ExpandMutableTreeNode beforeNode = null;

                ExpandMutableTreeNode parent = (ExpandMutableTreeNode) node.getParent();
                if (parent.getChildBefore(node) != null) {
                    beforeNode = (ExpandMutableTreeNode) parent.getChildBefore(node);
                }

                if (beforeNode != null) {
                    // Both nodes are taken out and put back at the earlier index, node last so it
                    // lands in front. For [A, B, C] moving C up: index of B is 1, removing B and C
                    // gives [A], inserting B at 1 gives [A, B], inserting C at 1 gives [A, C, B].
                    int index = parent.getIndex(beforeNode);
                    parent.remove(beforeNode);
                    parent.remove(node);
                    parent.insert(beforeNode, index);
                    parent.insert(node, index);

                    DefaultTreeModel model = (DefaultTreeModel) faceTree.getModel();
                    model.reload(parent);

                    if (parent.isExpanded()) {
                        parent.expandCurrentTreeNode(faceTree);
                    }

                    // The moved node stays selected so repeated clicks keep moving it.
                    faceTree.setSelectionPath(GUICoreUtils.getTreePath(node));
                    checkButtonEnabled();
                }
            }
        });
        moveUpButton.setToolTipText(Inter.getLocText("Utils-Move_Up"));
        moveUpButton.setPreferredSize(buttonSize);

        moveDownButton = new JButton(BaseUtils.readIcon("/com/fr/design/images/control/down.png"));
        // Swaps the selected node with its next sibling; the button is enabled only when such a
        // sibling exists.
        moveDownButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                TreePath path = faceTree.getSelectionPath();
                if (path == null) {
                    return;
                }
                ExpandMutableTreeNode node = (ExpandMutableTreeNode) path.getLastPathComponent();
                ExpandMutableTreeNode afterNode = null;

                ExpandMutableTreeNode parent = (ExpandMutableTreeNode) node.getParent();
                if (parent.getChildAfter(node) != null) {
                    afterNode = (ExpandMutableTreeNode) parent.getChildAfter(node);
                }

                if (afterNode != null) {
                    // The index is the node's own position, and the next sibling is inserted last
                    // so it lands in front. For [A, B, C] moving B down: index 1, removing C and B
                    // gives [A], inserting B at 1 gives [A, B], inserting C at 1 gives [A, C, B].
                    int index = parent.getIndex(node);
                    parent.remove(afterNode);
                    parent.remove(node);
                    parent.insert(node, index);
                    parent.insert(afterNode, index);

                    DefaultTreeModel model = (DefaultTreeModel) faceTree.getModel();
                    model.reload(parent);

                    if (parent.isExpanded()) {
                        parent.expandCurrentTreeNode(faceTree);
                    }

                    // The moved node stays selected so repeated clicks keep moving it.
                    faceTree.setSelectionPath(GUICoreUtils.getTreePath(node));
                    checkButtonEnabled();
                }
            }
        });
        moveDownButton.setToolTipText(Inter.getLocText("Utils-Move_Down"));
        moveDownButton.setPreferredSize(buttonSize);

        // add toolbar elements.
        toolbar.add(addButton);
        toolbar.add(removeButton);
        toolbar.add(renameButton);
        toolbar.add(moveUpButton);
        toolbar.add(moveDownButton);
        // faceCardPane.
        faceCardPane = new FaceCardPane();

        // Tree and toolbar on the left, editor cards on the right, with continuous layout while
        // the divider is dragged.
        JSplitPane jsp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, panel, faceCardPane);
        this.add(jsp, BorderLayout.CENTER);
        jsp.setBorder(BorderFactory.createLineBorder(GUICoreUtils.getTitleLineBorderColor()));
        jsp.setDividerLocation(280);

        // Zero minimum sizes let the divider move all the way to either side, since JSplitPane
        // keeps each side at least at its minimum size.
        panel.setMinimumSize(new Dimension(0, 0));
        faceCardPane.setMinimumSize(new Dimension(0, 0));

        // The tree has only the root at this point and nothing is selected, so every button starts
        // disabled.
        checkButtonEnabled();
    }

    /**
     * Turns all buttons off, then turns each back on only where the selected node allows it: Add
     * for the root label (a String) or a folder, Remove and Rename for any NodeDef, Move Up and
     * Down when a previous or next sibling exists.
     */
    private void checkButtonEnabled() {
        addButton.setEnabled(false);
        removeButton.setEnabled(false);
        renameButton.setEnabled(false);
        moveUpButton.setEnabled(false);
        moveDownButton.setEnabled(false);

        TreePath path = faceTree.getSelectionPath();
        ExpandMutableTreeNode root = (ExpandMutableTreeNode) ((DefaultTreeModel) faceTree.getModel()).getRoot();
        // With no selection but some top-level nodes present, the first one is selected; this
        // fires the selection listener, which calls this method again before the outer call goes
        // on with the same path.
        if (path == null && root.getChildCount() > 0) {
            faceTree.setSelectionPath(GUICoreUtils.getTreePath(root.getChildAt(0)));
            path = faceTree.getSelectionPath();
        }

        if (path != null) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
            Object obj = node.getUserObject();
            if (obj instanceof java.lang.String || obj instanceof com.fr.web.face.FolderDef) {
                addButton.setEnabled(true);
            }
            if (obj instanceof NodeDef) {
                removeButton.setEnabled(true);
                renameButton.setEnabled(true);
            }

            // The root has no parent, so it never enables the move buttons.
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
            if (parent != null) {
                if (parent.getChildBefore(node) != null) {
                    moveUpButton.setEnabled(true);
                }
                if (parent.getChildAfter(node) != null) {
                    moveDownButton.setEnabled(true);
                }
            }
        }
    }


    /**
     * Replaces the whole tree with the manager's FaceNode hierarchy; a null manager leaves the
     * tree as it is.
     */
    public void populate(FaceManager faceManager) {
        if (faceManager == null) {
            return;
        }
        DefaultTreeModel model = (DefaultTreeModel) faceTree.getModel();
        ExpandMutableTreeNode root = (ExpandMutableTreeNode) model.getRoot();
        // Old children go first so the tree never mixes the previous and the new hierarchy.
        root.removeAllChildren();
        root.setExpanded(true);

        FaceNode rootFaceNode = faceManager.getRootFaceNode();

        if (rootFaceNode != null) {
            // The root is given a String label only when the manager has a root node, and a String
            // root is what allows Add on it.
            root.setUserObject("---------" + Inter.getLocText("Root") + "---------");
            root.setExpanded(true);
            populateConstructFaceTree(rootFaceNode, root);
        }

        // One reload of the root after the whole hierarchy is built makes the JTree show every new
        // node.
        model.reload(root);
        if (root.isExpanded()) {
            root.expandCurrentTreeNode(faceTree);
        }

        // Selecting the root fires the selection listener, which shows the "SELECT" card and
        // re-derives the buttons.
        faceTree.setSelectionPath(GUICoreUtils.getTreePath(root));

    }

    /**
     * Walks the FaceNode hierarchy depth first and mirrors it under parentNode, keeping child
     * order. The tree nodes hold the same NodeDef objects as the FaceNodes, so card edits change
     * those objects directly.
     */
    private void populateConstructFaceTree(FaceNode node, ExpandMutableTreeNode parentNode) {
        int nodeCount = node.getChildCount();

        for (int i = 0; i < nodeCount; i++) {
            FaceNode faceNode = node.getChild(i);
            NodeDef def = faceNode.getNodeDef();
            ExpandMutableTreeNode treeNode = new ExpandMutableTreeNode(def);
            parentNode.add(treeNode);
            populateConstructFaceTree(faceNode, treeNode);
        }
    }

    /**
     * Writes the tree back to the manager as a new FaceNode hierarchy, or as a null root when the
     * tree has no top-level nodes.
     */
    public void update(FaceManager faceManager) {
        if (faceManager == null) {
            return;
        }
        // The card that is showing is written into its definition first, so edits not yet
        // committed by a selection change are included.
        faceCardPane.update();

        ExpandMutableTreeNode root = (ExpandMutableTreeNode) ((DefaultTreeModel) faceTree.getModel()).getRoot();
        int nodeCount = root.getChildCount();
        if (nodeCount <= 0) {
            faceManager.setRootFaceNode(null);
        } else {
            // The new root FaceNode carries no NodeDef of its own; only its children, taken from
            // the tree's top level, do.
            FaceNode node = new FaceNode();
            constructFaceNode(root, node);
            faceManager.setRootFaceNode(node);
        }

    }

    /**
     * Rebuilds faceNode's children from the tree node's children, depth first and in the same
     * order. Each user object is cast to NodeDef, so only definition nodes, never the root label,
     * may appear below the node passed in.
     */
    private void constructFaceNode(ExpandMutableTreeNode node, FaceNode faceNode) {
        // Any children faceNode already has are dropped first, so calling this on a reused node
        // does not duplicate them.
        faceNode.clearChildren();
        int nodeCount = node.getChildCount();
        for (int i = 0; i < nodeCount; i++) {
            ExpandMutableTreeNode n = (ExpandMutableTreeNode) node.getChildAt(i);
            Object obj = n.getUserObject();
            FaceNode fn = new FaceNode();
            fn.setNodeDef((NodeDef) obj);

            faceNode.addChild(fn);

            constructFaceNode(n, fn);
        }
    }

    /**
     * 面板
     */
    class FaceCardPane extends JPanel {
        private Object object;
        /**
         * Shared by populate, which shows cards by the names used in the constructor.
         */
        private CardLayout cardLayout = new CardLayout();

        private FolderDefPane folderDefPane;
        private ViewReportletDefPane viewReportletDefPane;
        private WriteReportletDefPane writeReportletDefPane;
        private SchedulerDefPane schedulerDefPane;
        private WebURLPane webURLPane;

        /**
         * The "SELECT" hint is added first, so it is the card shown until something is populated.
         */
        public FaceCardPane() {
            this.setLayout(cardLayout);
            // SELECT card pane.
            JLabel label = new JLabel();
            label.setText(Inter.getLocText("Utils-Click_the_left_plus_button_to_add_item") + ".");
            label.setHorizontalAlignment(JLabel.CENTER);
            label.setIcon(BaseUtils.readIcon("/com/fr/design/images/control/warn.png"));
            label.setFont(new Font("Dialog", Font.PLAIN, 24));
            this.add("SELECT", label);
            // foler def pane.
            folderDefPane = new FolderDefPane();
            this.add("FolderDef", folderDefPane);
            // web pane.
            viewReportletDefPane = new ViewReportletDefPane();
            webURLPane = new WebURLPane();
            this.add("WebURL", webURLPane);
            // view reportlet def pane.
            this.add("ViewReportletDef", viewReportletDefPane);
            // write reportlet def pane.
            writeReportletDefPane = new WriteReportletDefPane();
            this.add("WriteReportletDef", writeReportletDefPane);
            // scheduler def pane.
            schedulerDefPane = new SchedulerDefPane();
            this.add("SchedulerNodeDef", schedulerDefPane);
        }

        /**
         * Picks the card by the object's type and fills it; null or any other type, such as the
         * root's String label, shows the "SELECT" card.
         */
        public void populate(Object obj) {
            if (obj == null) {
                cardLayout.show(this, "SELECT");
                return;
            }
            this.object = obj;

            if (obj instanceof FolderDef) {
                folderDefPane.populate((FolderDef) obj);
                cardLayout.show(this, "FolderDef");
            } else if (obj instanceof WebURLDef) {
                webURLPane.populate((WebURLDef) obj);
                cardLayout.show(this, "WebURL");
            } else if (obj instanceof ViewReportletDef) {
                viewReportletDefPane.populate((ViewReportletDef) obj);
                cardLayout.show(this, "ViewReportletDef");
            } else if (obj instanceof WriteReportletDef) {
                writeReportletDefPane.populate((WriteReportletDef) obj);
                cardLayout.show(this, "WriteReportletDef");
            } else if (obj instanceof SchedulerNodeDef) {
                schedulerDefPane.populate((SchedulerNodeDef) obj);
                cardLayout.show(this, "SchedulerNodeDef");
            } else {
                cardLayout.show(this, "SELECT");
            }
        }

        /**
         * CardLayout keeps only the card on screen visible, so isVisible picks the editor that is
         * showing and only that one writes back. When the "SELECT" card is showing, nothing is
         * written.
         */
        public void update() {
            if (folderDefPane.isVisible()) {
                folderDefPane.update();
            } else if (webURLPane.isVisible()) {
                webURLPane.update();
            } else if (viewReportletDefPane.isVisible()) {
                viewReportletDefPane.update();
            } else if (writeReportletDefPane.isVisible()) {
                writeReportletDefPane.update();
            } else if (schedulerDefPane.isVisible()) {
                schedulerDefPane.update();
            }
        }
    }

    /**
     * Edits a folder definition's show flag.
     */
    class FolderDefPane extends UpdatePane {
        private FolderDef folderDef;

        private JCheckBox showJCheckBox;

        public FolderDefPane() {
            // Three columns with 4-pixel margins around a filling middle, and rows of 2 and 4
            // pixels between preferred-height rows, with a filling last row.
            double p = TableLayout.PREFERRED;
            double f = TableLayout.FILL;
            double[][] size = {{4, f, 4}, // columns.
                    {2, p, 4, p, f} // rows.
            };
            this.setLayout(new TableLayout(size));

            showJCheckBox = new JCheckBox("Show");
            this.add(showJCheckBox, "1, 3");
        }

        /**
         * Objects of another type are ignored and the previously populated folder stays the
         * write-back target.
         */
        public void populate(Object obj) {
            if (obj == null || !(obj instanceof FolderDef)) {
                return;
            }
            folderDef = (FolderDef) obj;
            showJCheckBox.setSelected(folderDef.isShow());
        }

        /**
         * Nothing is written before a folder has been populated.
         */
        public void update() {
            if (folderDef == null) {
                return;
            }
            folderDef.setShow(showJCheckBox.isSelected());
        }
    }

    /**
     * Edits the list of ReportletInfo entries of a view reportlet definition.
     */
    class ViewReportletDefPane extends UpdatePane {
        private ViewReportletDef viewReportletDef;

        private ReportletInfoListPane reportletInfoListPane;

        public ViewReportletDefPane() {
            double p = TableLayout.PREFERRED;
            double f = TableLayout.FILL;
            double[][] size = {{4, f, 4}, // columns.
                    {2, p, 4, p, f} // rows.
            };
            this.setLayout(new TableLayout(size));

            reportletInfoListPane = new ReportletInfoListPane();
            // Keeps the list pane's preferred width but fixes its preferred height at 200 pixels.
            reportletInfoListPane.setPreferredSize(new Dimension(reportletInfoListPane.getPreferredSize().width, 200));
            this.add(reportletInfoListPane, "1, 1");
        }

        /**
         * The definition's entries are copied into a new list for the list pane, in index order.
         */
        public void populate(Object obj) {
            if (obj == null || !(obj instanceof ViewReportletDef)) {
                return;
            }
            viewReportletDef = (ViewReportletDef) obj;
            // reportletInfoListPane.
            List reportletInfoList = new ArrayList();
            int count = viewReportletDef.getReportletInfoCount();
            for (int i = 0; i < count; i++) {
                reportletInfoList.add(viewReportletDef.getReportletInfo(i));
            }

            reportletInfoListPane.populate(reportletInfoList);
        }

        /**
         * Replaces all entries of the definition with the list pane's current list, in its order;
         * an empty list leaves the definition with no entries.
         */
        public void update() {
            if (viewReportletDef == null) {
                return;
            }

            viewReportletDef.clearReportletInfos();
            List reportletInfoList = reportletInfoListPane.update();
            for (int i = 0; i < reportletInfoList.size(); i++) {
                ReportletInfo reportletInfo = (ReportletInfo) reportletInfoList.get(i);
                // reportletInfo.
                viewReportletDef.addReportletInfo(reportletInfo);
            }
        }
    }

    /**
     * Edits a URL definition's address and its parameters.
     */
    class WebURLPane extends UpdatePane {

        private WebURLDef webURLDef;

        private JTextField urlTextField;
        private ReportletParameterViewPane parameterViewPane;

        public WebURLPane() {
            double p = TableLayout.PREFERRED;
            double f = TableLayout.FILL;
            double[][] size = {{4, f, 4}, // columns.
                    {2, p, 4, p, 4, p, f} // rows.
            };
            this.setLayout(new TableLayout(size));

            JPanel westPanel = new JPanel();
            this.add(westPanel, "1, 1");
            westPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
            westPanel.add(new JLabel("URL"));
            urlTextField = new JTextField(32);
            westPanel.add(urlTextField);

            parameterViewPane = new ReportletParameterViewPane();
            this.add(parameterViewPane, "1, 3");
            parameterViewPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Parameters")));
        }

        /**
         * Objects of another type are ignored and the previously populated definition stays the
         * write-back target.
         */
        public void populate(Object obj) {
            if (obj == null || !(obj instanceof WebURLDef)) {
                return;
            }
            webURLDef = (WebURLDef) obj;

            // A null URL empties the text field, so it does not keep the previous definition's URL.
            urlTextField.setText(webURLDef.getURL());
            // The pane's parameter list is emptied first, so parameters of the previous definition
            // do not carry over.
            parameterViewPane.getParameterList().clear();
            Parameter[] paraArray = webURLDef.getParameters();
            parameterViewPane.populate(paraArray);
        }

        /**
         * Copies the text field and the parameter list back into the definition; nothing is
         * written before a definition has been populated.
         */
        public void update() {
            if (webURLDef == null) {
                return;
            }

            if (urlTextField.getText() != null) {
                webURLDef.setURL(urlTextField.getText());
            }

            List parameterList = parameterViewPane.getParameterList();

            // Parameters are stored as an array; an empty list is stored as null rather than as an
            // empty array.
            if (parameterList.size() > 0) {
                Parameter[] paraArray = new Parameter[parameterList.size()];
                parameterList.toArray(paraArray);
                webURLDef.setParameters(paraArray);
            } else {
                webURLDef.setParameters(null);
            }
        }
    }

    /**
     * Edits the single ReportletInfo of a write reportlet definition through a ReportletInfoPane.
     */
    class WriteReportletDefPane extends UpdatePane {
        private WriteReportletDef writeReportletDef;
        private JComboBox typeComboBox;
        private JButton selectTimeButton;

        private JTextField timeTextField;
        private ReportletInfoPane reportletInfoPane;

        public WriteReportletDefPane() {
            this.setLayout(new BorderLayout());

            reportletInfoPane = new ReportletInfoPane();
            // Keeps the pane's preferred width but fixes its preferred height at 200 pixels.
            reportletInfoPane.setPreferredSize(new Dimension(reportletInfoPane.getPreferredSize().width, 200));
            this.add(reportletInfoPane, BorderLayout.CENTER);
        }

        /**
         * Objects of another type are ignored and the previously populated definition stays the
         * write-back target.
         */
        public void populate(Object obj) {
            if (obj == null || !(obj instanceof WriteReportletDef)) {
                return;
            }
            writeReportletDef = (WriteReportletDef) obj;
            // reportletInfo.
            ReportletInfo reportletInfo = writeReportletDef.getReportletInfo();
            reportletInfoPane.populate(reportletInfo);
        }

        /**
         * Replaces the definition's ReportletInfo with whatever the pane's update returns.
         */
        public void update() {
            if (writeReportletDef == null) {
                return;
            }
            writeReportletDef.setReportletInfo(reportletInfoPane.update());
        }

    }

    /**
     * Picks a schedule task and one of its actions for a scheduler node definition, using two
     * combo boxes side by side.
     */
    class SchedulerDefPane extends UpdatePane {
        private SchedulerNodeDef scheduleNodeDef;
        private JComboBox taskNameComboBox;
        private JComboBox actionNameComboBox;

        public SchedulerDefPane() {
            double p = TableLayout.PREFERRED;
            double f = TableLayout.FILL;
            double[][] size = {{4, f, 4}, // columns.
                    {2, p, 4, p, f} // rows.
            };
            this.setLayout(new TableLayout(size));

            JPanel panel = new JPanel();
            this.add(panel, "1, 1");
            panel.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Select")));
            panel.setLayout(new GridLayout(1, 2));
            taskNameComboBox = new JComboBox();
            panel.add(taskNameComboBox);

            // The task names are read from the context's schedule manager once, here in the
            // constructor.
            ScheduleManager scheduleManager = FRContext.getScheduleManager();
            DefaultComboBoxModel taskNameComboBoxModel = (DefaultComboBoxModel) taskNameComboBox.getModel();
            for (int i = 0; i < scheduleManager.getScheduleTaskCount(); i++) {
                ScheduleTask scheduleTask = scheduleManager.getScheduleTask(i);
                taskNameComboBoxModel.addElement(scheduleTask.getName());
            }
            // The listener is attached after the task list is filled, so filling it does not
            // refresh the actions; each change of task then refills the action list.
            taskNameComboBox.addItemListener(new ItemListener() {

                public void itemStateChanged(ItemEvent e) {
                    refreshActionNameCombox();
                }
            });
            actionNameComboBox = new JComboBox();
            panel.add(actionNameComboBox);
            // The first added task is selected by the combo model without the listener running, so
            // the actions for it are loaded here explicitly.
            if (taskNameComboBoxModel.getSize() > 0) {
                refreshActionNameCombox();
            }
        }

        /**
         * For a non-editable combo box, a saved task or action name that is not in the list leaves
         * the current selection unchanged.
         */
        public void populate(Object obj) {
            if (obj == null || !(obj instanceof SchedulerNodeDef)) {
                return;
            }
            scheduleNodeDef = (SchedulerNodeDef) obj;
            // Selecting the task fires the item listener, which refills the actions and selects
            // the first one. A saved action is therefore applied after the task, so that the
            // refill does not overwrite it; without one the first action stays selected.
            if (scheduleNodeDef.getTaskName() != null) {
                taskNameComboBox.setSelectedItem(scheduleNodeDef.getTaskName());
            }
            if (scheduleNodeDef.getActionName() != null) {
                actionNameComboBox.setSelectedItem(scheduleNodeDef.getActionName());
            }
        }

        /**
         * Stores the selected task and action names, which are null when the matching combo box is
         * empty.
         */
        public void update() {
            if (scheduleNodeDef == null) {
                return;
            }

            scheduleNodeDef.setTaskName((String) taskNameComboBox.getSelectedItem());
            scheduleNodeDef.setActionName((String) actionNameComboBox.getSelectedItem());
        }

        /**
         * Looks up the selected task by name, replaces the action list with its actions in order,
         * and selects the first one when there is any.
         */
        private void refreshActionNameCombox() {
            ScheduleTask scheduleTask = FRContext.getScheduleManager().getScheduleTask((String) taskNameComboBox.getSelectedItem());
            DefaultComboBoxModel actionNameComboxModel = (DefaultComboBoxModel) actionNameComboBox.getModel();
            actionNameComboxModel.removeAllElements();
            for (int i = 0; i < scheduleTask.getScheduleActionCount(); i++) {
                actionNameComboxModel.addElement(scheduleTask.getScheduleAction(i).getName());
            }
            if (actionNameComboxModel.getSize() > 0) {
                actionNameComboBox.setSelectedIndex(0);
            }
        }
    }

    /**
     * Modal dialog that asks for the name and type of a new tree node and builds the matching
     * empty definition.
     */
    class NewFaceDefDialog extends BaseDialog {
        /**
         * Names the typed name must not match; set by populate before the dialog is shown.
         */
        private List nameList;
        private JTextField nameTextField;
        private JRadioButton folderRadioButton;
        private JRadioButton urlRadioButton;
        private JRadioButton writeReportletRadioButton;
        private JRadioButton viewReportletRadioButton;
        private JRadioButton scheduleRadioButton;

        /**
         * The base dialog's components are created first, since the content pane is filled right
         * after.
         */
        public NewFaceDefDialog(JDialog owner) {
            super(owner);
            super.initComponents();
            JPanel centerPane = (JPanel)getContentPane();

            JPanel panel = new JPanel();
            centerPane.add(panel, BorderLayout.CENTER);
            double p = 6;
            double f = TableLayout.FILL;
            // Six-pixel gaps around a label column of preferred width and a filling field column;
            // rows hold the name line and the type buttons.
            double[][] size = {{p, TableLayout.PREFERRED, p, f, p}, // columns.
                    {8, TableLayout.PREFERRED, 8, TableLayout.PREFERRED, f} // rows.
            };
            panel.setLayout(new TableLayout(size));

            panel.add(new JLabel(Inter.getLocText("Name") + ":"), "1, 1");
            nameTextField = new JTextField(24);
            panel.add(nameTextField, "3, 1");

            panel.add(new JLabel(Inter.getLocText("Type") + ":"), "1, 3");
            JPanel typePanel = new JPanel();
            panel.add(typePanel, "3, 3");
            // Five radio buttons in a 2 by 3 grid, so the last cell stays empty.
            typePanel.setLayout(new GridLayout(2, 3, 5, 5));
            folderRadioButton = new JRadioButton(Inter.getLocText("Folder"));
            urlRadioButton = new JRadioButton("URL");
            writeReportletRadioButton = new JRadioButton(Inter.getLocText("Face_Write"));
            // The write reportlet type is selected when the dialog opens.
            writeReportletRadioButton.setSelected(true);

            viewReportletRadioButton = new JRadioButton(Inter.getLocText("Face_View"));
            scheduleRadioButton = new JRadioButton(Inter.getLocText("Scheduler"));

            typePanel.add(folderRadioButton);
            typePanel.add(urlRadioButton);
            typePanel.add(writeReportletRadioButton);
            typePanel.add(viewReportletRadioButton);
            typePanel.add(scheduleRadioButton);

            // The group makes the five types mutually exclusive, which createObject relies on.
            ButtonGroup bg = new ButtonGroup();
            bg.add(folderRadioButton);
            bg.add(urlRadioButton);
            bg.add(writeReportletRadioButton);
            bg.add(viewReportletRadioButton);
            bg.add(scheduleRadioButton);

            // control button pane.
            JPanel controlButtonPane = createControlButtonPane();
            centerPane.add(controlButtonPane, BorderLayout.SOUTH);
            // set title.
            this.setTitle(Inter.getLocText("Add"));
            // set size.
            this.setSize(400, 180);
            // modal.
            this.setModal(true);
            // set dialog center.
            GUIUtils.centerWindow(this);
        }

        /**
         * The list is kept by reference, not copied.
         */
        public void populate(List nameList) {
            this.nameList = nameList;
        }

        /**
         * 确定是否是合法的.
         */
        public void checkValid() throws Exception {
            // The check is an exact, case-sensitive match against the stored names; with no list
            // set, every name passes.
            if (nameList != null && nameTextField.getText() != null) {
                if (nameList.contains(nameTextField.getText())) {
                    throw new Exception("\"" + nameTextField.getText() + "\" " + Inter.getLocText("Utils-The_Name_has_been_existed") + ".");
                }
            }
        }

        /**
         * Builds a new definition of the selected type carrying the typed name. The buttons are
         * checked in a fixed order and the folder type is the fallback, so a folder is built
         * whenever none of the other four is selected.
         */
        public Object createObject() {
            Object nodeDef = null;
            String name = nameTextField.getText();
            if (writeReportletRadioButton.isSelected()) {
                WriteReportletDef writeReportletDef = new WriteReportletDef();
                writeReportletDef.setName(name);
                nodeDef = writeReportletDef;
            } else if (viewReportletRadioButton.isSelected()) {
                ViewReportletDef viewReportletDef = new ViewReportletDef();
                viewReportletDef.setName(name);
                nodeDef = viewReportletDef;
            } else if (scheduleRadioButton.isSelected()) {
                SchedulerNodeDef scheduleNodeDef = new SchedulerNodeDef();
                scheduleNodeDef.setName(name);
                nodeDef = scheduleNodeDef;
            } else if (urlRadioButton.isSelected()) {
                WebURLDef webURLDef = new WebURLDef();
                webURLDef.setName(name);
                nodeDef = webURLDef;
            } else {
                FolderDef folderDef = new FolderDef();
                folderDef.setName(name);
                nodeDef = folderDef;
            }

            return nodeDef;
        }
    }
}
