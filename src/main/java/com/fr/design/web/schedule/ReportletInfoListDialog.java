/*
 * Modal dialog holding a ReportletInfoListPane above the standard control buttons; populate and
 * update hand the list to and from the pane unchanged.
 */
package com.fr.design.web.schedule;

import com.fr.base.Inter;
import com.fr.cell.GUIUtils;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.List;

public class ReportletInfoListDialog extends BaseDialog{
    private ReportletInfoListPane reportletInfoListPane;

    /**
     * A Frame owner uses the Frame constructor, and any other window is cast to Dialog, so a
     * Window that is neither throws ClassCastException. The dialog is returned without being
     * shown.
     */
    public static ReportletInfoListDialog showWindow(Window window){
        if (window instanceof Frame){
            return new ReportletInfoListDialog((Frame)window);
        }else{
            return new ReportletInfoListDialog((Dialog)window);
        }
    }

    private ReportletInfoListDialog(Dialog dialog) {
        super(dialog);
        initComponents();
    }

    private ReportletInfoListDialog(Frame frame){
        super(frame);
        initComponents();
    }

    /**
     * Sized 580 by 400 before centering, taller than the single-item dialog, so that centering
     * uses the final size.
     */
    protected void initComponents(){
        super.initComponents();
        Container container = getContentPane();
        container.setLayout(new BorderLayout());
        this.reportletInfoListPane = new ReportletInfoListPane();
        container.add(this.reportletInfoListPane, BorderLayout.CENTER);
        container.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setTitle(Inter.getLocText("Schedule-Reportlet_Group"));
        this.setSize(580, 400);
        this.setModal(true);
        GUIUtils.centerWindow(this);
    }

    public void populate(List reportletInfoList){
        this.reportletInfoListPane.populate(reportletInfoList);
    }

    public List update(){
        return this.reportletInfoListPane.update();
    }
}
