/*
 * Shows a list of ReportletInfo entries in a table and lets the user add, edit, remove and reorder
 * them. Add and edit open a ReportletInfoDialog. On OK_OPTION the dialog's ReportletInfo is
 * written into the table model's list, and a full data-change event is fired. The affected row is
 * then reselected and the button states are recomputed. populate loads a caller's list into that
 * model list, and update copies the model list back out, so the model list is the state every
 * listener shares.
 */
package com.fr.design.web.schedule;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.core.GUICoreUtils;
import com.fr.cell.core.ListTableModel;
import com.fr.design.gui.core.DesignUtils;
import com.fr.dialog.BaseDialog;
import com.fr.web.schedule.ReportletInfo;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ReportletInfoListPane extends JPanel
{
	/**
	 * Its model is the ReportletInfoTableModel set in the constructor, and the getList() of that
	 * model is the list every add, edit, remove and move changes.
	 */
	private JTable reportletGroupTable;
	
	private AbstractButton addButton;
	private AbstractButton removeButton;
	private AbstractButton editButton;
	private AbstractButton moveUpButton;
	private AbstractButton moveDownButton;
	
	ActionListener addActionListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			ReportletInfoDialog rid = ReportletInfoDialog.showWindow(SwingUtilities.getWindowAncestor(ReportletInfoListPane.this));
			
			rid.setVisible(true);
			
			// OK_OPTION means the dialog was confirmed; any other value leaves the list
			// untouched.
			if(rid.getReturnValue() == BaseDialog.OK_OPTION){
				ReportletInfo rif = rid.update();
				ListTableModel model = (ListTableModel)reportletGroupTable.getModel();
				
				model.getList().add(rif);
				model.fireTableDataChanged();
				
				// After the append the new entry is the last row, so with three existing rows
				// index 3 is selected; reselecting is needed because a full data-change event
				// clears the JTable selection.
				if(model.getRowCount() > 0){
    								
					reportletGroupTable.getSelectionModel().
						   		setSelectionInterval(reportletGroupTable.getRowCount() - 1,
						   					reportletGroupTable.getRowCount() - 1);
				}
				checkButtonEnabled();
			}
		}
	};
	
	ActionListener editActionListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			editRow();
		}
	};
	
	ActionListener removeActionListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			 // Button states are recomputed only when the removal call returns true.
			 if(DesignUtils.removeJTableSelectedNodes(
		        		SwingUtilities.getWindowAncestor(reportletGroupTable), 
		        		reportletGroupTable)){
		        	checkButtonEnabled();
		     }
		}
	};
	
	public ReportletInfoListPane()
	{
		this.setLayout(new BorderLayout(2, 0));
		this.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Schedule-Reportlet_Group")));
		
		reportletGroupTable = new JTable();
		this.add(new JScrollPane(reportletGroupTable), BorderLayout.CENTER);
		
		reportletGroupTable.setModel(new ReportletInfoTableModel());
		reportletGroupTable.setAutoscrolls(true);
		
		// Every selection change recomputes which buttons are enabled, including changes caused by
		// the move buttons or by reselection after edits.
		reportletGroupTable.getSelectionModel()
		   .addListSelectionListener(new ListSelectionListener(){
								   		public void valueChanged(ListSelectionEvent e){
		   									checkButtonEnabled();
								   		}
		   });
		
		reportletGroupTable.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e){
				// Single clicks only select; a double click edits the row under the current
				// selection.
				if(e.getClickCount() < 2) return;
				
				editRow();
			}
		});
		
		JPanel buttonPanel = new JPanel();
		this.add(buttonPanel, BorderLayout.EAST);
		buttonPanel.setLayout(new BorderLayout());
		
		
		JPanel buttonGridPanel = new JPanel();
		buttonPanel.add(buttonGridPanel, BorderLayout.NORTH);
		// Five rows hold the five buttons added below, with 2 pixels between them.
		buttonGridPanel.setLayout(new GridLayout(5, 1, 0, 2));
		
		addButton = new JButton(Inter.getLocText("Add"));
		addButton.setIcon(BaseUtils.readIcon("/com/fr/cell/images/control/add.png"));
		addButton.setMnemonic('A');
		addButton.addActionListener(addActionListener);
		buttonGridPanel.add(addButton);
		
		removeButton = new JButton(Inter.getLocText("Remove"));
		removeButton.setIcon(BaseUtils.readIcon("/com/fr/cell/images/control/remove.png"));
		removeButton.setMnemonic('R');
		removeButton.addActionListener(removeActionListener);
		buttonGridPanel.add(removeButton);
		
		editButton = new JButton(Inter.getLocText("Edit"));
		editButton.setIcon(BaseUtils.readIcon("/com/fr/design/images/control/edit.png"));
		editButton.setMnemonic('E');
		editButton.addActionListener(editActionListener);
		buttonGridPanel.add(editButton);
		
		moveUpButton = GUICoreUtils.createMoveUpButton(reportletGroupTable);
		buttonGridPanel.add(moveUpButton);
				
		moveDownButton = GUICoreUtils.createMoveDownButton(reportletGroupTable);
		buttonGridPanel.add(moveDownButton);
	}
	
	/**
	 * Clears the four row buttons, then enables them from the selection; Add is never touched.
	 * With 3 rows, selecting row 0 enables remove, edit and down, and row 2 enables remove, edit
	 * and up.
	 */
	private void checkButtonEnabled(){
		removeButton.setEnabled(false);
		editButton.setEnabled(false);
		moveUpButton.setEnabled(false);
		moveDownButton.setEnabled(false);
		
		int row = reportletGroupTable.getSelectedRow();
		
		if(row != -1){
			int rows = reportletGroupTable.getRowCount(); 
			
			removeButton.setEnabled(true);
			editButton.setEnabled(true);
			
			if(row > 0){
				moveUpButton.setEnabled(true);
			}
			
			if(row < rows - 1){
				moveDownButton.setEnabled(true);
			}
		}
	}
	
	private void editRow()
	{
		int selectedIndex = reportletGroupTable.getSelectedRow();
		
		// With no selected row there is nothing to edit (Edit starts enabled on an empty table).
		if(selectedIndex == -1) return;
		
	    // The dialog is filled with the selected entry, so it opens showing the current values.
	    ReportletInfoDialog rid = ReportletInfoDialog.showWindow(SwingUtilities.getWindowAncestor(ReportletInfoListPane.this));
	    ReportletInfo rifo = (ReportletInfo)(((ListTableModel)reportletGroupTable.getModel()).getList().get(selectedIndex));
	    rid.populate(rifo);
		
		rid.setVisible(true);
		
		if(rid.getReturnValue() == BaseDialog.OK_OPTION){
		    rifo = rid.update();
		    
		    ListTableModel model = (ListTableModel)reportletGroupTable.getModel();
				
		    // The edited entry replaces the old one at the same index, and the same row is
		    // selected again after the data-change event clears the selection.
		    model.getList().set(selectedIndex, rifo);
			model.fireTableDataChanged();
			if(model.getRowCount() > 0){			
		    	reportletGroupTable.getSelectionModel().setSelectionInterval(selectedIndex, selectedIndex);
			}
			checkButtonEnabled();
		}
	}
	
	/**
	 * A null argument leaves the table as it is; otherwise the model list is cleared, each element
	 * is added in order, and the first row is selected if any exist.
	 */
	public void populate(List reportletInfoList)
	{
		if(reportletInfoList == null) return;
		
		ReportletInfoTableModel model = (ReportletInfoTableModel)reportletGroupTable.getModel();
		List list = model.getList();
		
		list.clear();
		
		for(int i = 0, size = reportletInfoList.size(); i < size; i++){
			list.add(reportletInfoList.get(i));
		}
		
		model.fireTableDataChanged();
		if(model.getRowCount() > 0){
			reportletGroupTable.setRowSelectionInterval(0, 0);
		}
	}
	
	/**
	 * Each call returns a new ArrayList holding the same ReportletInfo objects as the table; the
	 * cast throws ClassCastException for any element of another type.
	 */
	public List update()
	{
		List reportletInfoList = new ArrayList();
		
		List list = ((ReportletInfoTableModel)reportletGroupTable.getModel()).getList();
		
		for(int i = 0; i < list.size(); i++){
			reportletInfoList.add((ReportletInfo)list.get(i));
		}
		
		return reportletInfoList;
	}

}
