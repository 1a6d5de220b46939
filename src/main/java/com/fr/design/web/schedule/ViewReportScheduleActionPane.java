/*
 * Edits the ReportletInfo of a ViewReportScheduleAction through a ReportletInfoPane placed below a
 * 4-pixel top gap. populate keeps a reference to the action and shows its info, and update writes
 * the pane's info back into that same action.
 */
package com.fr.design.web.schedule;

import com.fr.design.data.source.UpdatePane;
import com.fr.web.schedule.ReportletInfo;
import com.fr.web.schedule.ViewReportScheduleAction;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class ViewReportScheduleActionPane extends UpdatePane {
	private ViewReportScheduleAction reportletScheduleAction;
	private ReportletInfoPane templateDesPane;

	public ViewReportScheduleActionPane() {
		this.setLayout(new BorderLayout(0, 4));
		JPanel contentPanel = new JPanel();
		this.add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout());
		JPanel centerPanel = new JPanel();
		contentPanel.add(centerPanel, BorderLayout.CENTER);
		centerPanel.setLayout(new BorderLayout());
		centerPanel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
		templateDesPane = new ReportletInfoPane();
		centerPanel.add(templateDesPane, BorderLayout.CENTER);
	}
	
	public void populate(Object obj) {
		// Null or wrong-typed input is replaced by a new action, so a later update writes into
		// that new object rather than into anything the caller passed.
		if(obj == null || !(obj instanceof ViewReportScheduleAction)){
			obj = new ViewReportScheduleAction();
		}
		this.reportletScheduleAction = (ViewReportScheduleAction) obj;
		ReportletInfo info = this.reportletScheduleAction.getReportletInfo();
		this.templateDesPane.populate(info);
	}
	
	public void update() {
		// Does nothing if populate has never run.
		if(this.reportletScheduleAction == null){
			return;
		}
		// The action's info is replaced outright with whatever the pane returns.
		ReportletInfo reportletInfo = templateDesPane.update();
		this.reportletScheduleAction.setReportletInfo(reportletInfo);
	}

}
