/*
 * Shows a modal dialog that lists the given roles for a single choice. populate selects the first
 * role whose name equals the given string, and update returns the selected role's name, or null
 * when nothing is selected.
 */
package com.fr.design.web.privilege;

import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.cell.GUIUtils;
import com.fr.dialog.BaseDialog;
import com.fr.privilege.user.embed.Role;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

public class SelectedSingleRoleDialog extends BaseDialog {
	private JList roleList;
	
	public SelectedSingleRoleDialog(JDialog parent, Role[] roleArray) {
		super(parent);
		initComponents(roleArray);
	}
	
	protected void initComponents(Role[] roleArray) {
		super.initComponents();
		
		JPanel middlePane = (JPanel)getContentPane();
		middlePane.add(new JLabel(Inter.getLocText("Privilege-Select_Roles") + ":"), BorderLayout.NORTH);
		
		this.roleList = new JList(roleArray);
		JScrollPane scrollPane = new JScrollPane(this.roleList);
		
		middlePane.add(scrollPane, BorderLayout.CENTER);
		
		JPanel buttonPane = createControlButtonPane();
		middlePane.add(buttonPane, BorderLayout.SOUTH);
		
		setModal(true);
		setSize(360, 420);
		setTitle(Inter.getLocText("Privilege-Select_Roles"));
		GUIUtils.centerWindow(this);
	}
	
	/**
	 * Each list element is cast to Role. A null name, or one that matches no role, leaves the
	 * current selection unchanged.
	 */
	public void populate(String selectedRoleName){
		if(selectedRoleName == null){
			return;
		}
		ListModel model = this.roleList.getModel();
		int size = model.getSize();
		for(int i = 0; i < size; i++){
			if(ComparatorUtils.equals(((Role)model.getElementAt(i)).getName(), selectedRoleName)){
				this.roleList.setSelectedIndex(i);
				break;
			}
		}
	}
	
	/**
	 * The instanceof test also covers the null case, so an empty selection gives null.
	 */
	public String update(){
		Object selectedValue = this.roleList.getSelectedValue();
		
		if(selectedValue != null && selectedValue instanceof Role){
			Role role = (Role)selectedValue;
			return role.getName();
		}
		return null;
	}
}
