/*
 * Modal dialog for editing the list of ScheduleTasks held by a ScheduleManager. A JControlPane
 * lists the tasks, creates new ones through a single creator, and edits the selected task with a
 * ScheduleTaskPane. populate copies the manager's tasks into the pane in index order, and update
 * replaces the manager's tasks with the pane's current list. Callers obtain the dialog from
 * showWindow, call populate, and call update once the user confirms.
 */
package com.fr.design.web.schedule;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.Nameable;
import com.fr.base.file.ScheduleManager;
import com.fr.cell.GUIUtils;
import com.fr.design.gui.controlpane.AbstractNameableCreator;
import com.fr.design.gui.controlpane.JControlPane;
import com.fr.design.gui.controlpane.NameableCreator;
import com.fr.dialog.BaseDialog;
import com.fr.web.schedule.ScheduleTask;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ScheduleManagerDialog extends BaseDialog {
	private JControlPane controlPane;
	/**
	 * Picks the constructor by parent type; a null parent goes to the Dialog constructor, and a
	 * Window that is neither Frame nor Dialog fails the cast with ClassCastException.
	 */
	public static ScheduleManagerDialog showWindow(Window parent) {
		if (parent instanceof Frame) {
			return new ScheduleManagerDialog((Frame)parent);
		}
		else {
			return new ScheduleManagerDialog((Dialog)parent);
		}
	}
	
	private ScheduleManagerDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	private ScheduleManagerDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		Container container = getContentPane();
		container.setLayout(new BorderLayout(0, 4));
		// taskCellRenderer is declared further down, but as an instance field initializer it is
		// assigned before the constructor body calls this method.
		controlPane = new JControlPane(new NameableCreator[]{
				new AbstractNameableCreator(){

					@Override
					public Nameable createNameable() {
						return new ScheduleTask();
					}

					@Override
					public String menuName() {
						return Inter.getLocText("Task");
					}
					
				}
		}, new ScheduleTaskPane(), taskCellRenderer);
		container.add(controlPane, BorderLayout.CENTER);
		// Turns on icons in the name list, matching the schedule icon the renderer sets for each
		// task.
		controlPane.setJNameEdListHasIcon(true);
		container.add(createControlButtonPane(), BorderLayout.SOUTH);
		setTitle(Inter.getLocText("Schedule-Scheduled_Task_Manager"));
		this.setSize(850, 600);
		setModal(true);
		GUIUtils.centerWindow(this);
	}

	public void populate(ScheduleManager scheduleManager){
		List<ScheduleTask> scheduleTaskArray = new ArrayList<ScheduleTask>();
		// The length is read once, so the loop copies tasks 0 to len-1 in the manager's order.
		for(int i = 0, len = scheduleManager.getScheduleTaskCount(); i < len; i++){
			scheduleTaskArray.add(scheduleManager.getScheduleTask(i));
		}
		controlPane.populate(scheduleTaskArray.toArray(new ScheduleTask[scheduleTaskArray.size()]));
	}
	
	public void update(ScheduleManager scheduleManager){
		Nameable[] nameables = controlPane.update();
		ScheduleTask[] scheduleTaskArray = new ScheduleTask[nameables.length];
		// Copies into the typed array, which has exactly the right length; an entry that is not a
		// ScheduleTask throws ArrayStoreException.
		Arrays.asList(nameables).toArray(scheduleTaskArray);
		// Clearing first makes the manager end with exactly the pane's tasks, in the pane's order,
		// so tasks deleted in the pane are dropped.
		scheduleManager.clearScheduleTasks();
		for (int i = 0; i < scheduleTaskArray.length; i++) {
			scheduleManager.addScheduleTask(scheduleTaskArray[i]);
		}
	}

	/**
	 * Only ScheduleTask entries get the schedule icon and their name as text; any other value
	 * keeps the default rendering from super.
	 */
	ListCellRenderer taskCellRenderer = new DefaultListCellRenderer(){

		public Component getListCellRendererComponent(JList list, Object obj, int index,
				boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, obj, index,
					isSelected, cellHasFocus);
			if(obj instanceof ScheduleTask){
				this.setIcon(BaseUtils.readIcon("/com/fr/design/images/m_web/schedule.png"));
				this.setText(((ScheduleTask)obj).getName());
			}
			return this;
		}
		
	};
}
