/*
 * Shows a ListTableModel in a JTable, with a column of action buttons on its east side. Each
 * button wraps a TableEditorPaneAction, either built from a style code by getStyleAction or passed
 * in by the caller. initComponent gives each action this pane before its button exists. On a
 * click, an action reads the selected view row and converts it to a model row with modelRow. It
 * then calls update() to commit any open cell edit and get the current model, changes the model's
 * list, and fires a data change. A double click on a row of a ParameterTableModel opens a dialog
 * to edit that Parameter.
 */
package com.fr.design.gui.xpane;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.cell.core.ListTableModel;
import com.fr.cell.core.ParameterTableModel;
import com.fr.design.chart.comp.ChartHotParameterEditPane;
import com.fr.design.gui.ReportletParameterPane;
import com.fr.design.insert.formula.FormulaDialog;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.parameter.ParameterPane;
import com.fr.dialog.BasicDialog;
import com.fr.report.cellElement.Formula;
import com.fr.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * 包含GUI条和Table列表的Pane。
 */
public class TableEditorPane extends JPanel{
	
	/**
	 * The table is created once in initComponent. populate and setTableModel later swap its model,
	 * so the actions read the live model from the table through update() instead of from a field.
	 */
	private JTable editTable;
	private JPanel buttonPane;
	/**
	 * Holds one button per action, in the same order as the action array. It is empty when no
	 * actions were given.
	 */
	private JButton[] button;
	private ListTableModel tableModel;
	
	//预定的Action样式
	public static int ADDONESTYLE = 1;
	public static int ADDTWOSTYLE = 2;
	public static int ADDPARAMETERSTYLE = 3;
	public static int ADDSMALLPARAMETERSTYLE = 4;
	/**
	 * getStyleAction turns these codes into actions: 1 to 4 and 11 give an AddAction, 5, 9 and 12
	 * an EditAction, 6 delete, 7 move up, 8 move down and 10 formula.
	 */
	public static int ADDCHARTLINKPARAMETER = 11;
	public static int CHARTLINKEDITOR = 12;
	public static int TESTEDITOR = 5;
	public static int TESTSMALLEDITOR = 9;
	
	public static int DELETESTYLE = 6;
	public static int MOVEUPSTYLE = 7;
	public static int MOVEDOWNSTYLE = 8;
	public static int FORMULASTYLE = 10;
	
	/**
	 * 构造函数
	 */
	public TableEditorPane(String[] head,TableEditorPaneAction[] action){
		super();
		initComponent(head,action);
	}
	
	/**
	 * 构造函数
	 */
	public TableEditorPane(String[] head,int[] style){
		// A null style array gives a table with no buttons. Each code must be one that
		// getStyleAction knows, because a null action would reach setEditorPane in initComponent.
		super();
		if(style == null){
			initComponent(head,null);
		}else{
			TableEditorPaneAction[] action = new TableEditorPaneAction[style.length];
			for(int i = 0; i < style.length; i ++){
				action[i] = getStyleAction(style[i]);
			}
			initComponent(head,action);
		}
	}
	
	/**
	 * 构造函数。可以初始化如何定义额外的Action。
	 */
	public TableEditorPane(String[] head,int[] style, TableEditorPaneAction[] action){
		super();
		initAction(head, style, action, null);
	}
	
	/**
	 * 构造函数。可以初始化额外的预定Action。
	 */
	public TableEditorPane(String[] head,TableEditorPaneAction[] action,int[] extraStyle){
		super();
		initAction(head, null, action, extraStyle);
	}
	
	/**
	 * 构造函数。可以初始化如何定义额外的Action和额外的预定Action。
	 */
	public TableEditorPane(String[] head,int[] style, TableEditorPaneAction[] action,int[] extraStyle){
		super();
		initAction(head, style, action, extraStyle);
	}

	/**
	 * @param head
	 * @param style
	 * @param action
	 * @param extraStyle
	 * 初始化Action相关信息
	 */
	public void initAction(String[] head,int[] style, TableEditorPaneAction[] action,int[] extraStyle){
		// Buttons come out in a fixed order: the preset styles first, then the caller's actions,
		// then the extra styles. For example, style {6}, two actions a0 and a1, and extraStyle {7,
		// 8} give Delete, a0, a1, MoveUp, MoveDown.
		if(style == null && action == null && extraStyle == null){
			initComponent(head, null);
		}else{
			int styleLength = style == null ? 0 : style.length;
			int extraStyleLength = extraStyle == null ? 0 : extraStyle.length;
			int actionLength = action == null ? 0 : action.length;
			
			TableEditorPaneAction[] action2 = new TableEditorPaneAction[styleLength + actionLength +extraStyleLength];
			for(int i = 0; i < styleLength + actionLength +extraStyleLength; i ++){
				if(i < styleLength && style != null){
					action2[i] = getStyleAction(style[i]);
				}else if(i < styleLength + actionLength && action != null){
					action2[i] = action[i - styleLength];
				}else if(i < styleLength + actionLength + extraStyleLength && extraStyle != null){
					action2[i] = getStyleAction(extraStyle[i - styleLength - actionLength]);
				}
			}
			initComponent(head,action2);
		}
	}
	
	/**
	 * 数据列表数组 还有按钮的相关信息
	 */
	public void initComponent(String[] head,TableEditorPaneAction[] action){
		// Builds the whole layout. The table sits in a scroll pane in the center and can select
		// several row ranges. The double-click listener is attached to the table itself, so it
		// keeps working after the model is swapped.
		setLayout(new BorderLayout());
		tableModel = new ListTableModel(head);
		editTable = new JTable(tableModel);
		editTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		editTable.addMouseListener(editorListener);
        add(new JScrollPane(editTable), BorderLayout.CENTER);
        
        buttonPane = new JPanel();
        //config the action;
        button = new JButton[action == null ? 0 : action.length];
        if(action != null){
        	// One column with one row per action and 2-pixel gaps, so the buttons are stacked
        	// vertically in the given order.
        	buttonPane.setLayout(new GridLayout(action.length,1,2,2));
        	for(int i = 0; i < action.length; i++){
        		// Each action finds this pane through getEditorPane when it runs, so the pane is
        		// set here before any button can fire it.
        		action[i].setEditorPane(this);
        		JButton button1 = new JButton(action[i]);
        		buttonPane.add(button1);
        		button[i] = button1;
        	}
        }
        
        // buttonPaneN keeps JPanel's default FlowLayout, which ignores the NORTH constraint.
        // Wrapping the grid this way keeps the buttons at their preferred height at the top,
        // instead of stretching them over the whole east side.
        JPanel buttonPaneN = new JPanel();
        buttonPaneN.add(buttonPane,BorderLayout.NORTH);
        add(buttonPaneN,BorderLayout.EAST);
	}
	
	/**
	 * The index in the model of the table's row at that place in the view (which a click on a
	 * header may have sorted), or -1 for -1.
	 */
	private static int modelRow(JTable table, int viewRow) {
		return viewRow < 0 ? viewRow : table.convertRowIndexToModel(viewRow);
	}

	public JButton[] getButton(){
		return button;
	}
	
	/**
	 * 得到预定的Action的样式
	 */
	public TableEditorPaneAction getStyleAction(int style){
		// Each call builds a new action instance. A code not listed here returns null.
		if(style == TESTEDITOR){
			return new EditAction(TESTEDITOR);
		}else if(style == TESTSMALLEDITOR){
			return new EditAction(TESTSMALLEDITOR);
		}else if(style == CHARTLINKEDITOR){
			return new EditAction(CHARTLINKEDITOR);
		}else if(style == ADDONESTYLE){
			return new AddAction(ADDONESTYLE);
		}else if(style == ADDTWOSTYLE){
			return new AddAction(ADDTWOSTYLE);
		}else if(style == ADDPARAMETERSTYLE){
			return new AddAction(ADDPARAMETERSTYLE);
		}else if(style == ADDSMALLPARAMETERSTYLE) {
			return new AddAction(ADDSMALLPARAMETERSTYLE);
		}else if(style == ADDCHARTLINKPARAMETER){
			return new AddAction(ADDCHARTLINKPARAMETER);
		}else if(style == DELETESTYLE){
			return new DeleteAction();
		}else if(style == MOVEUPSTYLE){
			return new MoveUpAction();
		}else if(style == MOVEDOWNSTYLE){
			return new MoveDownAction();
		}else if(style == FORMULASTYLE){
			return new FormulaAction();
		}
		return null;	
	}
	
	/**
	 * 刷新 用于编辑域属性
	 */
	public void populate(ListTableModel tableModel){
		// A new TableRowSorter is made for each model passed in, so any earlier sort order is
		// dropped. The table's parent is the scroll pane's viewport, which is validated so a
		// change in row count shows.
		editTable.setModel(tableModel);
		TableRowSorter<ListTableModel> sorter = new TableRowSorter<ListTableModel>(tableModel);
		editTable.setRowSorter(sorter);
		editTable.getParent().validate();
		editTable.repaint();
	}
	
	/**
	 * 刷新数据
	 */
	public ListTableModel update(){
		// Stops any active cell editor first, so a value still being typed is written into the
		// model before the caller reads the list. If stopping fails, the error is logged and the
		// model is still returned.
		if(editTable.getCellEditor() != null){
			try{
				editTable.getCellEditor().stopCellEditing();
			}catch (Exception e) {
				FRContext.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}
		// The cast needs the current model to be a ListTableModel. A model of another type set
		// through setTableModel makes this throw ClassCastException.
		return (ListTableModel)editTable.getModel();
	}
	
	public JTable getEditTable(){
		return editTable;
	}
	
	
	public void setTableModel(TableModel tm){
		// Unlike populate, this installs no new row sorter and does not revalidate.
		editTable.setModel(tm);
	}

	MouseListener editorListener = new MouseAdapter(){
		public void mouseClicked(MouseEvent e){
			// Only double clicks are handled, and only when the model is a ParameterTableModel.
			// The selected Parameter is edited in a dialog. It is replaced in the list only when
			// the dialog returns OK, then setList and fireTableDataChanged redraw the table.
			if(e.getClickCount() >= 2){
				if(!(editTable.getModel() instanceof ParameterTableModel)){
					return ;
				}
				ParameterTableModel newTableModel = (ParameterTableModel)editTable.getModel();
				// The selected view row is converted to a model index, so the Parameter edited is
				// the one shown even after a header click has sorted the view.
				int row = modelRow(editTable, editTable.getSelectedRow());
				List  list = newTableModel.getList();
				if(row >= 0 && row < list.size()){
					Parameter para = (Parameter)list.get(row);
					ReportletParameterPane rpp = new ReportletParameterPane();
					rpp.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Parameter")));
					rpp.populate(para);
					// The dialog's owner is the window that contains this pane's parent.
					BasicDialog editPart = rpp.showWindow(SwingUtilities.getWindowAncestor(TableEditorPane.this.getParent()), Inter.getLocText("Parameter"), 450, 300);
					editPart.setModal(true);
					editPart.setVisible(true);
					
					if(editPart.getReturnValue() == BasicDialog.OK_OPTION){
						list.set(row, rpp.update());
						newTableModel.setList(list);
						newTableModel.fireTableDataChanged();
					}
					editTable.validate();
				}
			}else{
				return ;
			}
		}
	};
	
	
	/**
	 * 插入动作
	 */
	private class AddAction extends TableEditorPaneAction{
		/**
		 * The no-argument constructor keeps this default, so it inserts two-cell rows.
		 */
		private int style = ADDTWOSTYLE;
		
		public AddAction(){
			super();
			initNameIcon();
		}
		
		public AddAction(int style){
			super();
			this.style = style;
			initNameIcon();
		}
		
		public void initNameIcon(){
			this.setName(Inter.getLocText("Insert"));
			this.setSmallIcon(BaseUtils.readIcon("/com/fr/cell/images/control/add.png"));
		}
		
		public void actionPerformed(ActionEvent e){
			TableEditorPane editorPane = getEditorPane();
			// With no selection, selectIndex is -1 and the new row goes in at index 0. With model
			// row 2 selected, it goes in at index 3.
			int selectIndex = modelRow(editorPane.getEditTable(), editorPane.getEditTable().getSelectedRow());
			ListTableModel backTableModel = editorPane.update();
			if(editorPane.getEditTable().getCellEditor() != null){
				try{
					editorPane.getEditTable().getCellEditor().stopCellEditing();
				}catch (Exception e2) {
					FRContext.getLogger().log(Level.SEVERE, e2.getMessage(), e2);
				}
			}
			List list = backTableModel.getList();
			if(style == ADDONESTYLE){
				// ADDONESTYLE and ADDTWOSTYLE insert an empty row of one or two cells. The
				// parameter styles insert a row only when their dialog returns OK. In every case
				// the row just below the selection is selected afterwards.
				list.add(selectIndex + 1, new Object[1]);
			}else if(style == ADDTWOSTYLE){
				list.add(selectIndex + 1, new Object[2]);
			}else if(style == ADDPARAMETERSTYLE){
				ParameterPane pp = new ParameterPane();
				Parameter paras = new Parameter();
				pp.populate(paras);
				pp.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Parameter")));
				// The full ParameterPane dialog is owned by the designer frame and is taller than
				// the small ReportletParameterPane dialog below.
				BasicDialog editPart = pp.showWindow(DesignerContext.getDesignerFrame(), Inter.getLocText("Parameter"), 450,510);
				editPart.setVisible(true);
				if(editPart.getReturnValue() == BasicDialog.OK_OPTION){
					list.add(selectIndex + 1,pp.update());
				}
			}else if(style == ADDSMALLPARAMETERSTYLE){
				ReportletParameterPane pp = new ReportletParameterPane();
				Parameter paras = new Parameter();
				pp.populate(paras);
				BasicDialog editPart = pp.showWindow(DesignerContext.getDesignerFrame(), Inter.getLocText("Parameter"), 450, 300);
				editPart.setVisible(true);
				if(editPart.getReturnValue() == BasicDialog.OK_OPTION){
					list.add(selectIndex + 1,pp.update());
				}
			}
			else if(style == ADDCHARTLINKPARAMETER){
				ChartHotParameterEditPane pp = new ChartHotParameterEditPane();
				Parameter paras = new Parameter();
				pp.populate(paras);
				BasicDialog editPart = pp.showWindow(DesignerContext.getDesignerFrame(), Inter.getLocText("Parameter"), 280, 170);
				editPart.setVisible(true);
				if(editPart.getReturnValue() == BasicDialog.OK_OPTION){
					list.add(selectIndex + 1,pp.update());
				}
			}
			// Fired even when a dialog was cancelled and nothing was added. The selection then
			// still moves one row down.
			backTableModel.fireTableDataChanged();
			editorPane.getEditTable().getSelectionModel().setSelectionInterval(selectIndex + 1, selectIndex + 1);
		}
	}
	
	/**
	 * 删除动作
	 */
	private class DeleteAction extends TableEditorPaneAction{
		
		public DeleteAction(){
			super();
			this.setName(Inter.getLocText("Delete"));
			this.setSmallIcon(BaseUtils.readIcon("/com/fr/cell/images/control/remove.png"));
		}
		
		public void actionPerformed(ActionEvent e){
			TableEditorPane editorPane = getEditorPane();
			// Selected view rows are converted to model rows and sorted in ascending order, so the
			// removal loop can correct for earlier deletions.
			int[] selectIndexs = editorPane.getEditTable().getSelectedRows();
			for (int i = 0; i < selectIndexs.length; i++) {
				selectIndexs[i] = modelRow(editorPane.getEditTable(), selectIndexs[i]);
			}
			Arrays.sort(selectIndexs);
			ListTableModel backTableModel = editorPane.update();	
			if(editorPane.getEditTable().getCellEditor() != null){
				try{
					editorPane.getEditTable().getCellEditor().stopCellEditing();
				}catch (Exception e2) {
					FRContext.getLogger().log(Level.SEVERE, e2.getMessage(), e2);
				}
			}
			// An empty list or an empty selection returns before the confirmation dialog appears.
			if(backTableModel.getList().size() < 1 || selectIndexs.length < 1){
				return ;
			}
			int flag = JOptionPane.showConfirmDialog(DesignerContext.getDesignerFrame(),
					Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item")+"?",
					Inter.getLocText("Remove"),JOptionPane.OK_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE);
			
			// JOptionPane.OK_OPTION and YES_OPTION share the value 0, so pressing OK passes this
			// check.
			if(flag != JOptionPane.YES_OPTION){
				return ;
			}
			// Each removal shifts the later rows up by one, so the i-th index is reduced by i. For
			// example, rows {1, 3, 4} are removed at 1, then 2 (3 - 1), then 2 (4 - 2). The
			// selection moves to the row just above each removed one.
			for(int i = 0; i < selectIndexs.length; i ++){
				if(selectIndexs[i] - i >= 0){
					backTableModel.removeRow(selectIndexs[i] - i);
					editorPane.getEditTable().getSelectionModel().setSelectionInterval(selectIndexs[i] - i - 1, selectIndexs[i] - i - 1);
				}				
			}
		}
	}
	
	/**
	 * 上移动作
	 */
	private class MoveUpAction extends TableEditorPaneAction{
		
		public MoveUpAction(){
			super();
			this.setName(Inter.getLocText("Utils-Move_Up"));
			this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/control/up.png"));
		}
		
		public void actionPerformed(ActionEvent e){
			TableEditorPane editorPane = getEditorPane();
			int selectIndex = modelRow(editorPane.getEditTable(), editorPane.getEditTable().getSelectedRow());
			// update() commits any open edit before the rows are swapped, so the edited value
			// moves with its row.
			ListTableModel backTableModel = editorPane.update();
			// A list of fewer than two rows, the first row or no row is left unchanged. Otherwise
			// the row swaps with the one above and the selection follows it, so selecting row 3
			// moves it to row 2.
			if(backTableModel.getList().size() < 2 || selectIndex <= 0){
				return ;
			}else{
				// The swap is made on the list that getList returns, and fireTableDataChanged then
				// redraws the table.
				Collections.swap(backTableModel.getList(), selectIndex, selectIndex - 1);
				backTableModel.fireTableDataChanged();
				editorPane.getEditTable().getSelectionModel().setSelectionInterval(selectIndex - 1, selectIndex - 1);
			}
		}
	}
	
	/**
	 * 下移动作
	 */
	private class MoveDownAction extends TableEditorPaneAction{
		
		public MoveDownAction(){
			super();
			this.setName(Inter.getLocText("Utils-Move_Down"));
			this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/control/down.png"));
		}
		
		public void actionPerformed(ActionEvent e){
			TableEditorPane editorPane = getEditorPane();
			int selectIndex = modelRow(editorPane.getEditTable(), editorPane.getEditTable().getSelectedRow());
			ListTableModel backTableModel = editorPane.update();
			// A list of fewer than two rows, the last row or no row is left unchanged. Otherwise the
			// row swaps with the one below and the selection follows it.
			if(backTableModel.getList().size() < 2 || selectIndex < 0 || selectIndex == backTableModel.getRowCount() - 1){
				return ;
			}else{
				Collections.swap(backTableModel.getList(), selectIndex, selectIndex + 1);
				backTableModel.fireTableDataChanged();	
				editorPane.getEditTable().getSelectionModel().setSelectionInterval(selectIndex + 1, selectIndex + 1);
			}
		}
	}
	
	/**
	 * Edit操作
	 */
	private class EditAction extends TableEditorPaneAction{
		/**
		 * The no-argument constructor edits with the full ParameterPane dialog.
		 */
		private int editStyle = TESTEDITOR;
		
		public EditAction(){
			super();
			initEditAction();
		}
		
		public EditAction(int style){
			super();
			this.editStyle = style;
			initEditAction();
		}
		
		public void initEditAction(){
			this.setName(Inter.getLocText("Edit"));
			this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/control/edit.png"));
		}
		
		public void actionPerformed(ActionEvent e){
			TableEditorPane editorPane = getEditorPane();
			int selectIndex = modelRow(editorPane.getEditTable(), editorPane.getEditTable().getSelectedRow());
			ListTableModel backTableModel = editorPane.update();
			if(editorPane.getEditTable().getCellEditor() != null){
				try{
					editorPane.getEditTable().getCellEditor().stopCellEditing();
				}catch (Exception e2) {
					FRContext.getLogger().log(Level.SEVERE, e2.getMessage(), e2);
				}
			}
			// No row, or a row that does not hold a Parameter, is ignored. editStyle picks the
			// dialog. The list entry is replaced only when that dialog returns OK.
			if(selectIndex < 0 || !(backTableModel.getList().get(selectIndex) instanceof Parameter)){
				return ;
			}
			Parameter paras = (Parameter)backTableModel.getList().get(selectIndex);
			// TESTEDITOR uses ParameterPane with a titled border. TESTSMALLEDITOR uses
			// ReportletParameterPane. CHARTLINKEDITOR uses ChartHotParameterEditPane. All three
			// dialogs are owned by the designer frame and sized 450 by 300.
			if(editStyle == TESTEDITOR){
				ParameterPane pp = new ParameterPane();
				pp.populate(paras);
				pp.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Parameter")));
				BasicDialog editPart = pp.showWindow(DesignerContext.getDesignerFrame(), Inter.getLocText("Parameter"), 450, 300);
				editPart.setVisible(true);
				if(editPart.getReturnValue() == BasicDialog.OK_OPTION){
					backTableModel.getList().set(selectIndex, pp.update());
				}
			}else if(editStyle == TESTSMALLEDITOR){
				ReportletParameterPane rpp = new ReportletParameterPane();
				rpp.populate(paras);
				BasicDialog editPart1 = rpp.showWindow(DesignerContext.getDesignerFrame(), Inter.getLocText("Parameter"), 450, 300);
				editPart1.setVisible(true);
				if(editPart1.getReturnValue() == BasicDialog.OK_OPTION){
					backTableModel.getList().set(selectIndex, rpp.update());
				}
			}else if(editStyle == TableEditorPane.CHARTLINKEDITOR){
				ChartHotParameterEditPane rpp = new ChartHotParameterEditPane();
				rpp.populate(paras);
				BasicDialog editPart1 = rpp.showWindow(DesignerContext.getDesignerFrame(), Inter.getLocText("Parameter"), 450, 300);
				editPart1.setVisible(true);
				if(editPart1.getReturnValue() == BasicDialog.OK_OPTION){
					backTableModel.getList().set(selectIndex, rpp.update());
				}
				
			}
			// Fired after every dialog, whether or not a new Parameter was stored.
			backTableModel.fireTableDataChanged();
		}
	}
	
	/**
	 * Edits the value in column 0 of the selected row as a formula in a FormulaDialog, and writes
	 * the result back only on OK.
	 */
	private class FormulaAction extends TableEditorPaneAction{
		public FormulaAction(){
			super();
			this.setName(Inter.getLocText("Insert-Formula_Edit"));
			this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/control/edit.png"));
		}
		
		public void actionPerformed(ActionEvent e){
			TableEditorPane editorPane = getEditorPane();
			int selectIndex = modelRow(editorPane.getEditTable(), editorPane.getEditTable().getSelectedRow());
			ListTableModel backTableModel = editorPane.update();
			// With no row selected there is no formula to edit.
			if(selectIndex < 0){
				return ;
			}

			// The dialog is created before the cell is read, so the code below can fill it and
			// then show it.
			FormulaDialog formulaPane = FormulaDialog.showWindow(SwingUtilities.getWindowAncestor(TableEditorPane.this.getParent()));
			String valueStr = null;
			try{
				// A null or empty cell opens an empty formula. A value starting with "=" loses
				// that sign, so "=SUM(A1)" opens as "SUM(A1)". Any other string is used as it is.
				if(backTableModel.getValueAt(selectIndex, 0)!=null && !ComparatorUtils.equals(backTableModel.getValueAt(selectIndex, 0), "")){
					if(((String)backTableModel.getValueAt(selectIndex, 0)).startsWith("=")){
						valueStr = ((String)backTableModel.getValueAt(selectIndex, 0)).substring(1);
						formulaPane.populate(new Formula(valueStr));
					}else{
						valueStr = (String)backTableModel.getValueAt(selectIndex, 0);
						formulaPane.populate(new Formula(valueStr));
					}
				}else{
					formulaPane.populate(new Formula(""));
				}
				formulaPane.setVisible(true);
			}catch (ArrayIndexOutOfBoundsException e1) {
				e1.printStackTrace();
			}
			
			// Only OK writes the formula content back into column 0.
			// Re-populating installs the model again with a new row sorter.
			if(formulaPane.getReturnValue() == FormulaDialog.OK_OPTION){
				backTableModel.setValueAt(formulaPane.update().getContent(), selectIndex, 0);
			}
			// Runs after OK and cancel alike, so the table is always reinstalled with a fresh,
			// unsorted row sorter.
			editorPane.populate(backTableModel);
		}
	}
					
}
