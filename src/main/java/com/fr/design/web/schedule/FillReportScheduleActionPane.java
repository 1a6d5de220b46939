/*
 * Swing pane that edits the reportlet info of a fill-report schedule action through a
 * ReportletInfoPane placed in its center.
 */
package com.fr.design.web.schedule;

import com.fr.design.data.source.UpdatePane;
import com.fr.web.schedule.FillReportScheduleAction;
import com.fr.web.schedule.ReportletInfo;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;

/**
 * 填报任务计划
 */
public class FillReportScheduleActionPane extends UpdatePane {
    private FillReportScheduleAction reportingScheduleAction;
    private ReportletInfoPane reportletInfoPane;

    public FillReportScheduleActionPane() {
        setLayout(new BorderLayout(0, 4));
        setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
        this.reportletInfoPane = new ReportletInfoPane();
        this.add(reportletInfoPane, BorderLayout.CENTER);

    }

    @Override
    public void populate(Object scheduleAction) {
        // A null or differently typed argument is replaced by a fresh action, so later update
        // calls write into that new object rather than the caller's.
        if (scheduleAction == null || !(scheduleAction instanceof FillReportScheduleAction)) {
            scheduleAction = new FillReportScheduleAction();
        }
        this.reportingScheduleAction = (FillReportScheduleAction) scheduleAction;

        ReportletInfo reportletInfo = reportingScheduleAction.getReportletInfo();
        reportletInfoPane.populate(reportletInfo);

    }

    @Override
    public void update() {
        // Before any populate there is no action to write to, so update does nothing.
        if (reportingScheduleAction == null) {
            return;
        }
        reportingScheduleAction.setReportletInfo(reportletInfoPane.update());
    }
}
