/*
 * Shows a modal dialog that lists the given persons for a single choice. populate selects the
 * first person whose getRealName equals the given string, while update returns getName of the
 * selected person, or null when nothing is selected.
 */
package com.fr.design.web.privilege;

import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.cell.GUIUtils;
import com.fr.dialog.BaseDialog;
import com.fr.privilege.user.embed.Person;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

public class SelectedSingleUserDialog extends BaseDialog {
	private JList userList;
	
	public SelectedSingleUserDialog(JDialog parent, Person[] personArray) {
		super(parent);
		initComponents(personArray);
	}
	
	protected void initComponents(Person[] personArray) {
		super.initComponents();
		
		JPanel middlePane = (JPanel)getContentPane();
		middlePane.add(new JLabel(Inter.getLocText("Privilege-Select_User") + ":"), BorderLayout.NORTH);
		
		this.userList = new JList(personArray);
		JScrollPane scrollPane = new JScrollPane(this.userList);
		
		middlePane.add(scrollPane, BorderLayout.CENTER);
		
		JPanel buttonPane = createControlButtonPane();
		middlePane.add(buttonPane, BorderLayout.SOUTH);
		
		setModal(true);
		setSize(360, 420);
		setTitle(Inter.getLocText("Privilege-Select_User"));
		GUIUtils.centerWindow(this);
	}
	
	/**
	 * Each list element is cast to Person. A null name, or one that matches no person, leaves the
	 * current selection unchanged.
	 */
	public void populate(String selectedUserName){
		if(selectedUserName == null){
			return;
		}
		ListModel model = this.userList.getModel();
		int size = model.getSize();
		for(int i = 0; i < size; i++){
			if(ComparatorUtils.equals(((Person)model.getElementAt(i)).getRealName(), selectedUserName)){
				this.userList.setSelectedIndex(i);
				break;
			}
		}
	}
	
	/**
	 * Returns the Person's getName, which is not the getRealName value that populate compares
	 * against.
	 */
	public String update(){
		Object selectedValue = this.userList.getSelectedValue();
		
		if(selectedValue != null && selectedValue instanceof Person){
			Person person = (Person)selectedValue;
			return person.getName();
		}
		return null;
	}
}
