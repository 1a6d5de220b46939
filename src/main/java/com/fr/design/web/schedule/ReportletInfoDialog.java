/*
 * Modal dialog that places a ReportletInfoPane above the standard control buttons and passes
 * populate and update straight through to that pane.
 */
package com.fr.design.web.schedule;

import com.fr.base.Inter;
import com.fr.cell.GUIUtils;
import com.fr.dialog.BaseDialog;
import com.fr.web.schedule.ReportletInfo;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

public class ReportletInfoDialog extends BaseDialog{
    private ReportletInfoPane reportletInfoPane;

    /**
     * Picks the constructor by owner type. A Frame owner uses the Frame constructor, and any other
     * window is cast to Dialog, so a Window that is neither, such as a JWindow, throws
     * ClassCastException. The dialog is returned without being shown.
     */
    public static ReportletInfoDialog showWindow(Window window){
        if (window instanceof Frame){
            return new ReportletInfoDialog((Frame)window);
        }else{
            return new ReportletInfoDialog((Dialog)window);
        }
    }

    private ReportletInfoDialog(Dialog dialog) {
        super(dialog);
        initComponents();
    }

    private ReportletInfoDialog(Frame frame){
        super(frame);
        initComponents();
    }

    /**
     * Called once from each private constructor. The size is set before centerWindow so that
     * centering uses the final 580 by 250 size.
     */
    protected void initComponents(){
        super.initComponents();
        Container container = getContentPane();
        container.setLayout(new BorderLayout());
        this.reportletInfoPane = new ReportletInfoPane(false);
        container.add(this.reportletInfoPane, BorderLayout.CENTER);
        container.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setTitle(Inter.getLocText("Schedule-Reportlet_Info"));
        this.setSize(580, 250);
        this.setModal(true);
        GUIUtils.centerWindow(this);
    }

    public void populate(com.fr.web.schedule.ReportletInfo reportletInfo){
        this.reportletInfoPane.populate(reportletInfo);
    }

    public com.fr.web.schedule.ReportletInfo update(){
        return this.reportletInfoPane.update();
    }
}
