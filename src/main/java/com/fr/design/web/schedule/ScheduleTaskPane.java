/*
 * Editor for one ScheduleTask. A FrequencyPane at the top edits its frequency, and an "Actions"
 * JControlPane below lists its ScheduleActions. Two creators add view-type or fill-type actions,
 * and ScheduleCardPane switches to the editor that matches the selected action's type. populate
 * stores the task reference and loads its frequency and actions. update writes both back into that
 * same stored object, so it does nothing until a ScheduleTask has been populated.
 */
package com.fr.design.web.schedule;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.Nameable;
import com.fr.design.data.source.UpdatePane;
import com.fr.design.gui.controlpane.AbstractNameableCreator;
import com.fr.design.gui.controlpane.JControlPane;
import com.fr.design.gui.controlpane.NameableCreator;
import com.fr.web.schedule.FillReportScheduleAction;
import com.fr.web.schedule.ScheduleAction;
import com.fr.web.schedule.ScheduleTask;
import com.fr.web.schedule.ViewReportScheduleAction;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public class ScheduleTaskPane extends UpdatePane {
	private ScheduleTask scheduleTask;
	private FrequencyPane frequencyPane;
	private JControlPane controlPane;

	public ScheduleTaskPane() {
		initComponents();
	}

	protected void initComponents() {
		setLayout(new BorderLayout());
		frequencyPane = new FrequencyPane();
		add(frequencyPane, BorderLayout.NORTH);
		final JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Actions")));
		// Creator order sets the order of the add menu; each creator's icon is the same one the
		// renderer below uses for that action type.
		controlPane = new JControlPane(new NameableCreator[]{
				new AbstractNameableCreator(){

					public Nameable createNameable() {
						return new ViewReportScheduleAction();
					}

					public String menuName() {
						return Inter.getLocText("Reportlet-Schedule-Action");
					}
					
					public Icon menuIcon() {
						return BaseUtils.readIcon("/com/fr/web/images/preview.png");
					}
				},	
				new AbstractNameableCreator(){
					
					public Nameable createNameable() {
						return new FillReportScheduleAction();
					}

					public String menuName() {
						return Inter.getLocText("Reporting-Schedule-Action");
					}
					
					public Icon menuIcon() {
						return BaseUtils.readIcon("/com/fr/web/images/reportlet.png");
					}
				}
			}, new ScheduleCardPane(), scheduleActionCellRenderer);
		panel.add(controlPane, BorderLayout.CENTER);
		controlPane.setJNameEdListHasIcon(true);
		add(panel, BorderLayout.CENTER);
	}


	/**
	 * Any other input returns early, leaving the previously populated task and the field contents
	 * unchanged.
	 */
	public void populate(Object ob) {
		if(!(ob instanceof ScheduleTask)){
			return;
		}
		this.scheduleTask = (ScheduleTask) ob;
		frequencyPane.populate(this.scheduleTask.getFrequency());
		List<ScheduleAction> scheduleActionArray = new ArrayList<ScheduleAction>();
		for(int i = 0, len = this.scheduleTask.getScheduleActionCount(); i < len; i++){
			scheduleActionArray.add(this.scheduleTask.getScheduleAction(i));
		}
		controlPane.populate(scheduleActionArray.toArray(new ScheduleAction[scheduleActionArray.size()]));
	}
	
	public void update() {
		if(this.scheduleTask == null){
			return;
		}
		// The frequency is written before the actions are rebuilt; both go into the object given
		// to the last populate.
		this.scheduleTask.setFrequency(frequencyPane.update());
		Nameable[] nameables = controlPane.update();
		ScheduleAction[] scheduleActions = new ScheduleAction[nameables.length];
		// The array length matches nameables, so it is filled in place; an entry that is not a
		// ScheduleAction throws ArrayStoreException.
		Arrays.asList(nameables).toArray(scheduleActions);
		// Clearing and re-adding leaves the task with exactly the pane's actions, in the pane's
		// order.
		this.scheduleTask.clearScheduleActions();
		for (int i = 0; i < scheduleActions.length; i++) {
			this.scheduleTask.addScheduleAction(scheduleActions[i]);
		}
	}
	/**
	 * Holds one editor per action type in a CardLayout keyed by the two name strings. populate
	 * chooses the card by the action's runtime type, and update writes back through whichever card
	 * is currently visible.
	 */
	private class ScheduleCardPane extends UpdatePane{
		
		private CardLayout cardLayout = new CardLayout();
		private ViewReportScheduleActionPane viewReportScheduleActionPane;
		private FillReportScheduleActionPane fillReportScheduleActionPane;

		public ScheduleCardPane(){
			super();
			// The layout must be set before the named adds, because add(String, Component)
			// registers each name with the current layout manager.
			this.setLayout(cardLayout);
			viewReportScheduleActionPane = new ViewReportScheduleActionPane();
			this.add("ViewReportScheduleActionPane", viewReportScheduleActionPane);
			fillReportScheduleActionPane = new FillReportScheduleActionPane();
			this.add("FillReportScheduleActionPane", fillReportScheduleActionPane);
		}
		
		public void populate(Object ob){
			// Null or non-action input returns early and leaves the current card; a ScheduleAction
			// of any other subtype also changes nothing.
			if(ob == null || !(ob instanceof ScheduleAction)){
				return;
			}
			ScheduleAction scheduleAction = (ScheduleAction) ob;
			if(scheduleAction instanceof ViewReportScheduleAction){
				viewReportScheduleActionPane.populate((ViewReportScheduleAction) scheduleAction);
				cardLayout.show(this, "ViewReportScheduleActionPane");
			}
			else if(scheduleAction instanceof FillReportScheduleAction){
				fillReportScheduleActionPane.populate((FillReportScheduleAction) scheduleAction);
				cardLayout.show(this, "FillReportScheduleActionPane");
			}
		}
		
		public void update(){
			// isVisible follows the CardLayout's current card. Until another card is shown, the
			// first card added (the view editor) is the visible one, so its update runs.
			if(viewReportScheduleActionPane.isVisible()){
				viewReportScheduleActionPane.update();
			}
			else if(fillReportScheduleActionPane.isVisible()){
				fillReportScheduleActionPane.update();
			}
		}
	}
	
	/**
	 * View actions get the preview icon and fill actions get the reportlet icon, each with its
	 * name as text; other values keep the default rendering.
	 */
	ListCellRenderer scheduleActionCellRenderer = new DefaultListCellRenderer(){

		public Component getListCellRendererComponent(JList list, Object obj, int index,
				boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, obj, index,
					isSelected, cellHasFocus);
			if(obj instanceof ViewReportScheduleAction){
				this.setIcon(BaseUtils.readIcon("/com/fr/web/images/preview.png"));
				this.setText(((ScheduleAction)obj).getName());
			}
			else if(obj instanceof FillReportScheduleAction){
				this.setIcon(BaseUtils.readIcon("/com/fr/web/images/reportlet.png"));
				this.setText(((ScheduleAction)obj).getName());
			}
			return this;
		}
		
	};
}
