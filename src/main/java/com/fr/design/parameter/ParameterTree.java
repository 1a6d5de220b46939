/*
 * Shows the parameters available to the template being edited as a Swing tree, grouped under up to
 * five category nodes: template parameters, parameter-processor parameters, template data set
 * parameters, global parameters and server data set parameters. initData rebuilds every category
 * from its source, and creates a category node only when it has at least one parameter. Each
 * created node is kept in a field, so later code tells a selected parameter's category by
 * comparing its parent node with those fields. Mouse presses select the row under the cursor, then
 * show a context menu on right click or open the edit dialog on double click. add, edit and remove
 * write to the model, mark the template changed and rebuild the tree.
 */
package com.fr.design.parameter;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.file.DatasourceManager;
import com.fr.cell.comp.ExpandMutableTreeNode;
import com.fr.cell.core.GUICoreUtils;
import com.fr.data.TableData;
import com.fr.design.actions.UpdateAction;
import com.fr.design.config.MenuDef;
import com.fr.design.gui.core.DesignUtils;
import com.fr.design.mainframe.drag.SerializableTransferable;
import com.fr.design.web.privilege.core.DesignerPrivilegeUtils;
import com.fr.dialog.BasicDialog;
import com.fr.report.Report;
import com.fr.report.ReportParameterAttr;
import com.fr.report.core.ParameterHelper;
import com.fr.report.parameter.CustomParameterProcessor;
import com.fr.report.parameter.Parameter;
import com.fr.report.parameter.ParameterProcessor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * 参数树
 */
public class ParameterTree extends JTree {

    private MenuDef addParameter;

    /**
     * These four action fields are replaced by new instances each time createPopupMenu builds a
     * menu.
     */
    private AddReportParameterAction addAction;
    private RenameParameterAction renameParameterAction;

    private EditParameterAction editParameterAction;

    private RemoveParameterAction removeParameterAction;


    /**
     * Category nodes are null whenever their category had no parameters at the last initData, and
     * are compared by identity with a selected node's parent.
     */
    private ExpandMutableTreeNode reportParaTreeNode;
    private ExpandMutableTreeNode processorParaTreeNode;
    private ExpandMutableTreeNode reportTabledataParaTreeNode;
    private ExpandMutableTreeNode globalParaTreeNode;
    private ExpandMutableTreeNode globalTabledataParaTreeNode;


    /**
     * Parameter nodes display the parameter's name, while category nodes fall back to the default
     * rendering of their String label.
     */
    private DefaultTreeCellRenderer parameterCellRenderer = new DefaultTreeCellRenderer() {
        @Override
        public Component getTreeCellRendererComponent(JTree jtree, Object o, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            super.getTreeCellRendererComponent(jtree, o, sel, expanded, leaf, row, hasFocus);
            ExpandMutableTreeNode node = (ExpandMutableTreeNode) o;
            Object obj = node.getUserObject();
            if (obj instanceof Parameter) {
                setText(((Parameter) obj).getName());
            }
            return this;
        }
    };


    /**
     * Copies each expand or collapse into the node's own expanded flag, which initData also sets
     * and reloadExpandTreeNode hands to expandCurrentTreeNode.
     */
    private TreeExpansionListener treeExpansionListener = new TreeExpansionListener(){
        public void treeExpanded(TreeExpansionEvent treeExpansionEvent) {
            TreePath path = treeExpansionEvent.getPath();
            if(path == null){
                return;
            }
            ExpandMutableTreeNode node = (ExpandMutableTreeNode)path.getLastPathComponent();
            node.setExpanded(true);
        }

        public void treeCollapsed(TreeExpansionEvent treeExpansionEvent) {
            TreePath path = treeExpansionEvent.getPath();
            if(path == null){
                return;
            }
            ExpandMutableTreeNode node = (ExpandMutableTreeNode)path.getLastPathComponent();
            node.setExpanded(false);
        }
    };

    private MouseListener treeMouseListener = new MouseAdapter(){
        @Override
        public void mousePressed(MouseEvent mouseEvent) {
            // Presses below the last row or beside every node are ignored, so the selection is
            // left unchanged.
            if(getRowForLocation(mouseEvent.getX(), mouseEvent.getY()) == -1){
                return;
            }
            TreePath path = getPathForLocation(mouseEvent.getX(), mouseEvent.getY());

            if(path == null || path.getLastPathComponent() == null){
                return;
            }
            Object selectedObject = path.getLastPathComponent();

            if(selectedObject instanceof ExpandMutableTreeNode){
                ExpandMutableTreeNode node = (ExpandMutableTreeNode)selectedObject;
                // Selecting the pressed node first matters because createPopupMenu, edit and the
                // drag source all read getSelectionPath rather than the mouse position.
                setSelectionPath(GUICoreUtils.getTreePath(node));

                // Category nodes hold a String label, so they get no menu and no edit dialog.
                if(node.getUserObject() instanceof Parameter){
                    if (SwingUtilities.isRightMouseButton(mouseEvent)){
                        GUICoreUtils.showPopupMenu(createPopupMenu(), ParameterTree.this, mouseEvent.getX() - 1, mouseEvent.getY() - 1);
                    } else if(mouseEvent.getClickCount() > 1) {
                        edit();
                    }
                }
            }
        }
    };



    public ParameterTree() {
        // The root is an empty-labelled node that setRootVisible(false) hides, so the category
        // nodes appear as top-level rows.
        super(new DefaultTreeModel(new ExpandMutableTreeNode("")));
        this.initComponents();
        this.initData();
    }


    private void initComponents(){
        // This is the Metal look-and-feel client property that draws angled connecting lines
        // between nodes.
        this.putClientProperty("JTree.lineStyle", "Angled");
        this.setShowsRootHandles(true);

        this.setRootVisible(false);

        this.setCellRenderer(parameterCellRenderer);

        this.addTreeExpansionListener(treeExpansionListener);

        this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        this.addMouseListener(treeMouseListener);

        ParameterTreeCellEditor treeCellEditor = new ParameterTreeCellEditor();
        treeCellEditor.setClickCountToStart(2);
        // The editor listens to itself so its editingStopped can mark the template changed after
        // an in-place rename.
        treeCellEditor.addCellEditorListener(treeCellEditor);
        this.setCellEditor(treeCellEditor);
        // Editing must be enabled for rename's startEditingAtPath to work, and
        // ParameterTreeCellEditor.isCellEditable then restricts editing to template parameters.
        this.setEditable(true);

        // The constructor registers the drag recognizer on this tree, so no reference needs to be
        // kept here.
        new ParameterDragSource(this, DnDConstants.ACTION_COPY);
    }

    private void initData(){
        ExpandMutableTreeNode rootNode = (ExpandMutableTreeNode) ((DefaultTreeModel)this.getModel()).getRoot();
        rootNode.setExpanded(true);
        // Children are dropped and every category field is reset to null, so a category emptied
        // since the last build can't match a stale node.
        rootNode.removeAllChildren();

        reportParaTreeNode = null;
        processorParaTreeNode = null;
        reportTabledataParaTreeNode = null;
        globalParaTreeNode = null;
        globalTabledataParaTreeNode = null;

        Report originTpl = null;
        // With no editing frame, originTpl stays null, and the template sections are skipped while
        // the global sections below are still built.
        if (DesignUtils.getEditingReportFrame() != null) {
            originTpl = DesignUtils.getEditingReportFrame().getEditedReportPane().getEditingReport();
        }

        // 模板参数 report.getReportParameterAttr()->ReportParameterAttr.getParameters()
        if (originTpl != null) {
            // When the report belongs to a workbook, the workbook's parameter attribute is used;
            // add, edit and remove make the same choice.
            ReportParameterAttr viewAttr = originTpl.getWorkBook() == null ?
                    originTpl.getReportParameterAttr() : originTpl.getWorkBook().getReportParameterAttr();
            if (viewAttr != null) {
                Parameter[] viewPs = viewAttr.getParameters();
                //有parameter
                if (viewPs.length > 0) {
                    //“模板参数”节点
                    reportParaTreeNode = new ExpandMutableTreeNode(Inter.getLocText("ParameterD-Report_Parameter"));
                    rootNode.add(reportParaTreeNode);
                    // Only this category is flagged expanded; the other category nodes are created
                    // without setting the flag.
                    reportParaTreeNode.setExpanded(true);

                    Parameter tmpParam;
                    ExpandMutableTreeNode parameterNode;
                    for (int i = 0; i < viewPs.length; i++) {
                        tmpParam = viewPs[i];
                        if (tmpParam != null) {
                            parameterNode = new ExpandMutableTreeNode(tmpParam);
                            reportParaTreeNode.add(parameterNode);
                        }
                    }
                }
            }
        }

        // 模板中参数处理类中的参数 ParameterProcessor->Parameter
        if (originTpl != null && originTpl.getReportParameterAttr() != null) {
            // Unlike the section above, the processor is read from the report's own attribute even
            // when the report belongs to a workbook.
            ParameterProcessor paramProcessor = originTpl.getReportParameterAttr().getParameterProcessor();
            // Only a CustomParameterProcessor exposes parameters here; other processor types add
            // no category.
            if (paramProcessor instanceof CustomParameterProcessor) {
                Parameter[] processorPs = ((CustomParameterProcessor) paramProcessor).getParameters();
                //有parameter
                if (processorPs != null && processorPs.length > 0) {
                    //“报表类中的参数”节点
                    processorParaTreeNode = new ExpandMutableTreeNode(Inter.getLocText("Processor_Parameter"));
                    rootNode.add(processorParaTreeNode);

                    Parameter tmpParam;
                    ExpandMutableTreeNode parameterNode;
                    for (int i = 0; i < processorPs.length; i++) {
                        tmpParam = processorPs[i];
                        if (tmpParam != null) {
                            parameterNode = new ExpandMutableTreeNode(tmpParam);
                            processorParaTreeNode.add(parameterNode);
                        }
                    }
                }

            }
        }

        //模板数据集参数
        try {
            List allTPNeeded = new ArrayList();
            // This call is also reached when originTpl is null; any exception from this block is
            // swallowed, so the global categories below are still built.
            ParameterHelper.addTableDataParameterToList(allTPNeeded, originTpl, false);
            //有parameter
            if (allTPNeeded.size() > 0) {
                //“模板数据集参数”节点
                reportTabledataParaTreeNode = new ExpandMutableTreeNode(Inter.getLocText("Report") + Inter.getLocText("Datasource-Datasource") + Inter.getLocText("Parameter"));
                rootNode.add(reportTabledataParaTreeNode);

                Parameter tmpParam;
                ExpandMutableTreeNode parameterNode;
                for (int i = 0; i < allTPNeeded.size(); i++) {
                    tmpParam = (Parameter) allTPNeeded.get(i);
                    if(tmpParam != null){
                        parameterNode = new ExpandMutableTreeNode(tmpParam);
                        reportTabledataParaTreeNode.add(parameterNode);
                    }
                }
            }
        } catch (Exception e) {
            // do nothing.
        }

        //全局参数
        Parameter[] srvPs = FRContext.getConfigManager().getGlobal_Parameters();
        if (srvPs != null && srvPs.length > 0) {
            //“全局参数”节点
            globalParaTreeNode = new ExpandMutableTreeNode(Inter.getLocText("M_Server-Global_Parameters"));
            rootNode.add(globalParaTreeNode);
            Parameter tmpParam;
            ExpandMutableTreeNode parameterNode;
            for (int i = 0; i < srvPs.length; i++) {
                tmpParam = srvPs[i];
                if(tmpParam != null){
                    parameterNode = new ExpandMutableTreeNode(tmpParam);
                    globalParaTreeNode.add(parameterNode);
                }
            }
        }



        //全局数据集参数
        String dsName;
        DatasourceManager dsMgr = FRContext.getDatasourceManager();
        // When designer privileges apply, only the data set names from DesignerPrivilegeUtils are
        // walked, otherwise every name the manager holds; both paths look the table data up in
        // dsMgr.
        Iterator allTDIt =DesignerPrivilegeUtils.needPrivilege()?DesignerPrivilegeUtils.getGlobalTableDataNameList().iterator(): dsMgr.getTableDataNameIterator();
        while (allTDIt.hasNext()) {
            dsName = (String)allTDIt.next();
            TableData tableData = dsMgr.getTableData(dsName);
            // A data set with a null or empty parameter array is skipped, so a server with no
            // parameterised data sets gets no category node.
            if (tableData.getParameters() == null
                    || tableData.getParameters().length < 1) {
                continue;
            }

            // The category node is created lazily on the first data set that has parameters.
            if (globalTabledataParaTreeNode == null) {
                //“服务器数据集参数”节点
                globalTabledataParaTreeNode = new ExpandMutableTreeNode(Inter.getLocText("Server") + Inter.getLocText("Datasource-Datasource") + Inter.getLocText("Parameter"));
                rootNode.add(globalTabledataParaTreeNode);
            }
            Parameter tmpParam;
            ExpandMutableTreeNode parameterNode;
            // 遍历所有的参数
            for (int i = 0; i < tableData.getParameters().length; i++) {
                tmpParam = tableData.getParameters()[i];
                if(tmpParam != null){
                    parameterNode = new ExpandMutableTreeNode(tmpParam);
                    globalTabledataParaTreeNode.add(parameterNode);
                }
            }
        }

        // Reloading from the root makes the JTree pick up the rebuilt children, and
        // expandCurrentTreeNode then reapplies the expansion flags.
        this.reloadExpandTreeNode(rootNode);
    }

    /**
     * 填充
     *
     */
    public void populate(){

    }

    /**
     * 更新
     *
     * @return 替换和更新的list
     */
    public List update(){

        return null;
    }

    private void reloadExpandTreeNode(ExpandMutableTreeNode tNode){
        DefaultTreeModel model = (DefaultTreeModel) this.getModel();
        // Without a model there is nothing to reload, so expansion is skipped as well.
        if(model == null){
            return;
        }
        model.reload(tNode);
        tNode.expandCurrentTreeNode(this);
    }

    /**
     * Menu contents depend on the selected node's category, and the code relies on mousePressed
     * having selected the node first.
     */
    private JPopupMenu createPopupMenu(){
        JPopupMenu jPopupMenu = new JPopupMenu();
        this.addAction = new AddReportParameterAction();
        this.renameParameterAction = new RenameParameterAction();
        this.editParameterAction = new EditParameterAction();
        this.removeParameterAction = new RemoveParameterAction();

        // For example, a leaf under reportParaTreeNode gets add, rename, edit and remove, a data
        // set parameter gets only edit, and a processor or global parameter gets an empty menu.
        if(this.getSelectionPath().getParentPath().getLastPathComponent() == this.reportParaTreeNode){
            jPopupMenu.add(addAction);
            jPopupMenu.add(this.renameParameterAction);
            jPopupMenu.add(this.editParameterAction);
            jPopupMenu.add(this.removeParameterAction);
        } else if(this.getSelectionPath().getParentPath().getLastPathComponent() == this.reportTabledataParaTreeNode
                || this.getSelectionPath().getParentPath().getLastPathComponent() == this.globalTabledataParaTreeNode){
            jPopupMenu.add(this.editParameterAction);
        }

        return jPopupMenu;
    }


    /**
     * 刷新报表参数
     **/
    public void refreshParameter() {

        // Every category node and leaf is recreated, so node references taken before the call no
        // longer belong to the tree.
        this.initData();
    }

    /**
     * Marks the template being edited as changed.
     */
    private void fireParameterChanged() {
        // Without an editing frame nothing is marked changed.
        if (DesignUtils.getEditingReportFrame() != null) {
            DesignUtils.getEditingReportFrame().getEditedReportPane().fireReportDataChanged();
        }
    }

    /**
     * 添加参数
     */
    public void add() {
        Report originTpl = null;
        if (DesignUtils.getEditingReportFrame() != null) {
            originTpl = DesignUtils.getEditingReportFrame().getEditedReportPane().getEditingReport();
        }
        // Without an open template there is nowhere to store a parameter, so the dialog is not
        // shown.
        if (originTpl == null) {
            return;
        }

        ParameterPane parameterPane = new ParameterPane();
        parameterPane.setNameEditable(true);
        // A blank Parameter is shown with an editable name, so the user names the new parameter in
        // the dialog.
        parameterPane.populate(new Parameter());
        final BasicDialog pdlg = parameterPane.showWindow(SwingUtilities.getWindowAncestor(this), Inter.getLocText("Parameter"), 400, 300);
        pdlg.setVisible(true);
        // The return value is read right after setVisible returns; anything but OK leaves the
        // template untouched.
        if (pdlg.getReturnValue() != JOptionPane.OK_OPTION) {
            return;
        }
        Parameter newParam = parameterPane.update();
        ReportParameterAttr viewAttr = originTpl.getWorkBook() == null?
                originTpl.getReportParameterAttr() : originTpl.getWorkBook().getReportParameterAttr();
        // A missing attribute is created and attached to the same owner it was read from, so the
        // next initData finds the new parameter.
        if (viewAttr == null) {
            viewAttr = new ReportParameterAttr();
            if (originTpl.getWorkBook() != null) {
                originTpl.getWorkBook().setReportParameterAttr(viewAttr);
            } else {
                originTpl.setReportParameterAttr(viewAttr);
            }
        }

        viewAttr.addParameter(newParam);
        this.fireParameterChanged();
        this.refreshParameter();

    }

    /**
     * 重命名参数
     */
    public void rename() {
        TreePath path = this.getSelectionPath();
        // Only template parameters can be renamed; a selected category node has the hidden root as
        // parent and is also rejected.
        if(path == null || path.getParentPath().getLastPathComponent() != this.reportParaTreeNode){
            return;
        }

        // This path is the only way editing starts, because ParameterTreeCellEditor.isCellEditable
        // accepts only the null event this call passes.
        this.startEditingAtPath(path);

    }

    /**
     * 编辑参数
     */
    public void edit() {
        TreePath path = this.getSelectionPath();
        if(path == null){
            return;
        }
        // Processor and global parameters, and category nodes, are not editable here.
        if(path.getParentPath().getLastPathComponent() != this.reportParaTreeNode &&
                path.getParentPath().getLastPathComponent() != this.reportTabledataParaTreeNode &&
                path.getParentPath().getLastPathComponent() != this.globalTabledataParaTreeNode){
            return;
        }

        ExpandMutableTreeNode treeNode = (ExpandMutableTreeNode)path.getLastPathComponent();
        Parameter editedParam =  (Parameter) treeNode.getUserObject();
        if(editedParam == null){
            return;
        }
        ParameterPane parameterPane = new ParameterPane();
        parameterPane.populate(editedParam);
        final BasicDialog pdlg = parameterPane.showWindow(SwingUtilities.getWindowAncestor(this), Inter.getLocText("Parameter"), 450, 200);

        // The name stays read-only for data set parameters, which matters because the sync below
        // finds the data set's parameter by name.
        if(path.getParentPath().getLastPathComponent() == this.reportParaTreeNode){
            parameterPane.setNameEditable(true);
        }

        pdlg.setVisible(true);
        if (pdlg.getReturnValue() != JOptionPane.OK_OPTION) {
            return;
        }
        Parameter newParam =  parameterPane.update();

        // parameter发生修改之后需要同步数据集的定义。
        if(path.getParentPath().getLastPathComponent() != this.reportParaTreeNode){
            // A server data set's parameter is edited into the server's data sets, which are then
            // written to datasource.xml; a report data set's into the template's.
            DatasourceManager dsMgr = path.getParentPath().getLastPathComponent() == this.globalTabledataParaTreeNode ? FRContext.getDatasourceManager() : null;
            Report originTpl = dsMgr != null ? null : DesignUtils.getEditingReportFrame().getEditedReportPane().getEditingReport();
            // The name iterator comes from the same source that the table data is later fetched
            // from, the workbook being preferred when present.
            Iterator tdnameIt = dsMgr != null ? dsMgr.getTableDataNameIterator() : originTpl.getWorkBook() == null ? originTpl.getTableDataNameIterator() : originTpl.getWorkBook().getTableDataNameIterator();
            // The parameter is searched for data set by data set, and the loop stops at the first
            // data set that has a parameter of that name. For example, if "area" appears in ds1
            // and ds2 and ds1 comes first, only ds1's entry is replaced.
            while (tdnameIt.hasNext()) {
                boolean found = false;
                Parameter[] parameters = new Parameter[0];
                try {
                    // Each branch of the conditional calls next() exactly once, so each iteration
                    // advances by one data set name.
                    parameters = FRContext.getCurrentEnv().getTableDataParameters(dsMgr != null ? dsMgr.getTableData((String)tdnameIt.next()) : originTpl.getWorkBook() == null ?
                            originTpl.getTableData((String)tdnameIt.next()) : originTpl.getWorkBook().getTableData((String)tdnameIt.next()));
                } catch (Exception ex) {
                    // On failure, parameters stays empty, so that data set is skipped and the
                    // search moves on.
                    FRContext.getLogger().log(Level.WARNING, ex.getMessage(), ex);
                }
                for (int i = 0; i < parameters.length; i++) {
                    if (newParam.getName().equals(parameters[i].getName())) {
                        parameters[i] = newParam;
                        found = true;
                        break;
                    }
                }
                if (found) {
                    break;
                }
            }
            // Only the server branch writes a resource; the template branch relies on
            // fireParameterChanged to mark the template as modified.
            if (dsMgr != null) {
                try {
                    FRContext.getCurrentEnv().writeResource(dsMgr, DatasourceManager.FILE_NAME);
                } catch (Exception ex) {
                    FRContext.getLogger().log(Level.WARNING, ex.getMessage(), ex);
                }
            }
        } else {
            Report originTpl = null;
            if (DesignUtils.getEditingReportFrame() != null) {
                originTpl = DesignUtils.getEditingReportFrame().getEditedReportPane().getEditingReport();
            }

            // The edited parameter is swapped for the dialog's result inside the same attribute
            // that initData listed it from, adding the new one before clearing the old.
            ReportParameterAttr viewAttr = originTpl.getWorkBook() == null ?
                    originTpl.getReportParameterAttr() : originTpl.getWorkBook().getReportParameterAttr();

            viewAttr.addParameter(newParam);
            viewAttr.clearParameter(editedParam);
        }
        // Both branches mark the template changed and rebuild the tree, so the leaf shows the
        // updated parameter.
        this.fireParameterChanged();
        this.refreshParameter();
    }

    /**
     * 删除选中的参数
     */
    public void remove() {
        TreePath path = this.getSelectionPath();
        // Only template parameters can be removed, and only after the user confirms.
        if(path != null && path.getParentPath().getLastPathComponent() == this.reportParaTreeNode){
            if(path.getLastPathComponent() == null){
                return;
            }
            Object selectedNode = path.getLastPathComponent();
            if(!(selectedNode instanceof ExpandMutableTreeNode)){
                return;
            }

            if(JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(this),
                    Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item") + "?",
                    Inter.getLocText("Remove"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION){

                DefaultTreeModel model = (DefaultTreeModel) this.getModel();
                ExpandMutableTreeNode treeNode = (ExpandMutableTreeNode)selectedNode;
                Parameter editedParam =  (Parameter) treeNode.getUserObject();

                Report originTpl = null;
                if (DesignUtils.getEditingReportFrame() != null) {
                    originTpl = DesignUtils.getEditingReportFrame().getEditedReportPane().getEditingReport();
                }
                ReportParameterAttr viewAttr = originTpl.getWorkBook() == null ?
                        originTpl.getReportParameterAttr() : originTpl.getWorkBook().getReportParameterAttr();
                // The parameter is cleared from the attribute, and the tree is rebuilt instead of
                // removing the node from the model directly.
                viewAttr.clearParameter(editedParam);
                fireParameterChanged();

                refreshParameter();
            }


        }
    }

    /**
     * Each action is a thin wrapper that routes a menu click to the matching public method of the
     * enclosing tree.
     */
    private class AddReportParameterAction extends UpdateAction {
        public AddReportParameterAction() {
            this.setName(Inter.getLocText("Add")+Inter.getLocText("ParameterD-Report_Parameter"));
            this.setSmallIcon(BaseUtils.readIcon("/com/fr/cell/images/control/add.png"));
        }

        public void actionPerformed(ActionEvent e) {
            add();
        }
    }

    private class RenameParameterAction extends UpdateAction {
        public RenameParameterAction() {
            this.setName(Inter.getLocText("Rename"));
            this.setSmallIcon(BaseUtils.readIcon("/com/fr/cell/images/control/rename.png"));
        }

        public void actionPerformed(ActionEvent e) {
            rename();
        }
    }

    private class EditParameterAction extends UpdateAction {
        public EditParameterAction() {
            this.setName(Inter.getLocText("Edit"));
            this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/control/edit.png"));
        }

        public void actionPerformed(ActionEvent e) {
            edit();
        }
    }

    private class RemoveParameterAction extends UpdateAction {
        public RemoveParameterAction() {
            this.setName(Inter.getLocText("Remove"));
            this.setSmallIcon(BaseUtils.readIcon("/com/fr/cell/images/control/remove.png"));
            // The Delete key is set as the accelerator shown for this menu item.
            this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        }

        public void actionPerformed(ActionEvent evt) {
            remove();
        }
    }

    /**
     * Lets a Parameter leaf be dragged out of the tree as a copy, with a serializable transferable
     * wrapping the parameter.
     */
    class ParameterDragSource extends DragSourceAdapter implements DragGestureListener{
        private DragSource source;

        public ParameterDragSource(JTree tree, int action){
            source = new DragSource();
            source.createDefaultDragGestureRecognizer(tree, action, this);
        }

        /**
         * STEP-1: DRAG A USER OBJECT
         * @param e
         */
        public void dragGestureRecognized(DragGestureEvent e){
            Component comp = e.getComponent();
            if(comp == null || !(comp instanceof ParameterTree)){
                return;
            }
            TreePath selectedPath = ((ParameterTree) comp).getSelectionPath();
            if(selectedPath == null){
                return;
            }

            // The dragged node is taken from the selection, which mousePressed set to the pressed
            // row before the gesture is recognised.
            ExpandMutableTreeNode treeNode = (ExpandMutableTreeNode)selectedPath.getLastPathComponent();
            Object obj = treeNode.getUserObject();
            Parameter userObj = null;
            if(obj instanceof Parameter){
                userObj = (Parameter) obj;
            }
            // Category nodes hold no Parameter, so dragging them starts nothing.
            if(userObj != null){
                source.startDrag(e, DragSource.DefaultLinkDrop, new SerializableTransferable(userObj), this);
            }
        }
    }


    /**
     * In-place editor that renames a template parameter by setting the name on the Parameter held
     * by the selected node.
     */
    private class ParameterTreeCellEditor extends DefaultCellEditor implements TreeCellEditor, CellEditorListener {

        private Parameter parameter;
        private String oldName;
        private String newName;


        private JTextField jTextField;

        public ParameterTreeCellEditor() {
            super(new JTextField());
            // DefaultCellEditor keeps the JTextField passed to super as editorComponent, so the
            // cast is to that same field.
            this.jTextField = (JTextField) this.editorComponent;
        }

        public Component getTreeCellEditorComponent(JTree tree, Object value,
                                                    boolean isSelected, boolean expanded, boolean leaf, int row) {
            // The parameter comes from the selection rather than the value argument; rename starts
            // editing on the selected path, so the two agree.
            parameter = (Parameter) ((ExpandMutableTreeNode)ParameterTree.this.getSelectionPath().getLastPathComponent()).getUserObject();
            this.oldName = parameter.getName();
            this.delegate.setValue(this.oldName);// 填充文字。

            if(this.jTextField != null){
                // Losing focus commits the edit through stopCellEditing, so clicking elsewhere
                // keeps the typed name.
                this.jTextField.addFocusListener(new FocusAdapter(){

                    @Override
                    public void focusLost(FocusEvent e) {
                        ParameterTreeCellEditor.this.stopCellEditing();
                    }
                });

            }

            // The editor is widened to the tree's preferred width, so a long name is visible while
            // typing.
            this.editorComponent.setPreferredSize(new Dimension(ParameterTree.this.getPreferredSize().width, this.editorComponent.getPreferredSize().height));
            return editorComponent;
        }


        /**
         *  编辑与否
         * @param anEvent 事件
         * @return 是否
         */
        public boolean isCellEditable(EventObject anEvent) {
            if(ParameterTree.this.getSelectionPath() == null){
                return false;
            }
            if(ParameterTree.this.getSelectionPath().getParentPath().getLastPathComponent() != ParameterTree.this.reportParaTreeNode){
                return false;
            }

            // Mouse and key events never start editing; only the null event from
            // startEditingAtPath does.
            return anEvent == null;
        }

        /**
         * 文本域的文本值。
         * @return 文本内容
         */
        public Object getCellEditorValue() {
            // The name is written into the Parameter itself, which is then returned as the new
            // cell value, so the node keeps the same Parameter object.
            this.newName = super.getCellEditorValue().toString();
            parameter.setName(this.newName);
            // 名称为空时恢复原名称
            if(this.newName.equals("") || this.newName == null){
                parameter.setName(this.oldName);
            }
            return parameter;
        }

        public void editingCanceled(ChangeEvent e) {
        }

        public void editingStopped(ChangeEvent e) {
            // The template is marked changed only when the name differs from the one captured when
            // editing started; no tree rebuild is needed because the node already holds the
            // renamed Parameter.
            if (!this.oldName.equals(parameter.getName())) {
                ParameterTree.this.fireParameterChanged();
            }
        }
    }
}
