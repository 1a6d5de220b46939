/*
 * Shows a modal dialog that pairs one role from a list with one organization path from a combo
 * box. Choosing a role refills the combo with every organization path the helper builds from the
 * embedded user manager's root Org; each path is a String[] of names and is shown joined by "->".
 * The order of calls in populate matters: it selects the role first, which fires the listener that
 * fills the combo, and only then looks for the organization. update returns the role name and the
 * chosen path together.
 */
package com.fr.design.web.privilege;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.cell.GUIUtils;
import com.fr.dialog.BaseDialog;
import com.fr.privilege.user.embed.EmbeddedUserManager;
import com.fr.privilege.user.embed.Role;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectedSingleRoleAndOrganizationDialog extends BaseDialog {
	/**
	 * Elements come from the constructor's Role array; populate and update cast or test them as
	 * Role.
	 */
	private JList roleList;
	/**
	 * Items are String[] paths; the combo is empty until a role has been selected.
	 */
	private JComboBox organizationComboBox;
	
	public SelectedSingleRoleAndOrganizationDialog(JDialog parent, Role[] roleArray) {
		super(parent);
		initComponents(roleArray);
	}
	
	protected void initComponents(Role[] roleArray) {
		super.initComponents();
		
		JPanel middlePane = (JPanel)getContentPane();
		JPanel centerPane = new JPanel();
		middlePane.add(centerPane, BorderLayout.CENTER);
		centerPane.setLayout(new BorderLayout(0, 4));
		
		centerPane.add(new JLabel(Inter.getLocText("Privilege-Select_Roles") + ":"), BorderLayout.NORTH);
		
		this.roleList = new JList(roleArray);
		JScrollPane scrollPane = new JScrollPane(this.roleList);
		
		centerPane.add(scrollPane, BorderLayout.CENTER);
		
		// The null check guards against events fired before the combo box is created later in
		// initComponents. Picking a role lists again every organisation of the embedded users.
		this.roleList.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e) {
				if(SelectedSingleRoleAndOrganizationDialog.this.organizationComboBox == null){
					return;
				}
				Object selectedValue = SelectedSingleRoleAndOrganizationDialog.this.roleList.getSelectedValue();
				if(selectedValue instanceof Role){
					Role role = (Role)selectedValue;
					//选中的是role，则修改整个组织下拉框。
					DefaultComboBoxModel model = (DefaultComboBoxModel)SelectedSingleRoleAndOrganizationDialog.this.organizationComboBox.getModel();
					// The combo is rebuilt on every role change, and the previous organization
					// choice is dropped. The rebuilt contents do not depend on which role was
					// picked.
					model.removeAllElements();
					List paths = new ArrayList();
					EmbeddedUserManager userManager = PrivilegeHelper.getEmbeddedUserManager(FRContext.getPrivilegeManager());
					// Starts from an empty name prefix, so each path collected is the full list of
					// names from the root down.
					PrivilegeHelper.constructOrganizationPaths(userManager == null ? null : userManager.getOrg(), new String[0], paths);
					for (int i = 0; i < paths.size(); i++) {
						model.addElement(paths.get(i));
					}
				}
			}
		});
		
		JPanel bottomPane = new JPanel();
		centerPane.add(bottomPane, BorderLayout.SOUTH);
		bottomPane.setLayout(new BorderLayout(0, 4));
		bottomPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 16, 0));
		
		JLabel orgLabel = new JLabel(Inter.getLocText("Privilege-Select_Organization") + ":");
		bottomPane.add(orgLabel, BorderLayout.NORTH);
		
		this.organizationComboBox = new JComboBox(new DefaultComboBoxModel());
		bottomPane.add(this.organizationComboBox, BorderLayout.CENTER);
		this.organizationComboBox.setRenderer(new DefaultListCellRenderer(){
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				// For ["HQ","Sales"] this shows "HQ->Sales"; values that are not String[] keep the
				// default text.
				if(value instanceof String[]){
					String[] paths = (String[])value;
					StringBuffer buffer = new StringBuffer();
					for(int i = 0; i < paths.length; i++){
						if(i != 0){
							buffer.append("->");
						}
						buffer.append(paths[i]);
					}
					setText(buffer.toString());
				}
				return this;
			}
		});
		
		JPanel buttonPane = createControlButtonPane();
		middlePane.add(buttonPane, BorderLayout.SOUTH);
		
		setModal(true);
		setSize(360, 400);
		setTitle(Inter.getLocText("Privilege-Select_Roles"));
		GUIUtils.centerWindow(this);
	}
	
	public void populate(String selectedRole, String[] selectedOrganization){
		if(selectedRole == null){
			return;
		}
		ListModel model = this.roleList.getModel();
		int size = model.getSize();
		// Selecting the first role whose name matches fires the listener, so the combo is full
		// before the loop below runs. If no role matches, the combo stays empty and no
		// organization gets selected.
		for(int i = 0; i < size; i++){
			if(ComparatorUtils.equals(((Role)model.getElementAt(i)).getName(), selectedRole)){
				this.roleList.setSelectedIndex(i);
				break;
			}
		}
		// The entry with the same names is selected: arrays compare by identity in the combo.
		for(int i = 0; selectedOrganization != null && i < this.organizationComboBox.getItemCount(); i++){
			// The loop does not stop at a match, so if two entries are equal the last one stays
			// selected.
			if(Arrays.equals((Object[])this.organizationComboBox.getItemAt(i), selectedOrganization)){
				this.organizationComboBox.setSelectedIndex(i);
			}
		}
	}
	
	/**
	 * Returns {roleName, selected String[] path}, where the path is null if the combo is empty;
	 * returns null when no role is selected.
	 */
	public Object[] update(){
		Object selectedValue = this.roleList.getSelectedValue();
		
		if(selectedValue != null && selectedValue instanceof Role){
			Role role = (Role)selectedValue;
			Object[] objects = new Object[2];
			objects[0] = role.getName();
			objects[1] = this.organizationComboBox.getSelectedItem();
			return objects;
		}
		return null;
	}
}
