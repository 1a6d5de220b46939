/*
 * Edits the to, cc and bcc mail addresses of a ReportletInfo in three labelled text fields.
 * populate remembers the object it was given, and update writes the field texts back into that
 * same object, so the caller's object is changed in place. clear empties the fields but keeps the
 * remembered object.
 */
package com.fr.design.web.schedule;

import com.fr.base.Inter;
import com.fr.cell.core.layout.TableLayouts;
import com.fr.dialog.BasicPane;
import com.fr.web.schedule.ReportletInfo;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class MailSendPane extends BasicPane {
    private JTextField toAddressTextField;
    private JTextField ccAddressTextField;
    private JTextField bccAddressTextField;
    private ReportletInfo reportletInfo;

    public MailSendPane() {
        this.setLayout(new BorderLayout());
        this.toAddressTextField = new JTextField(10);
        this.ccAddressTextField = new JTextField(10);
        this.bccAddressTextField = new JTextField(10);
        // Each row pairs a label with its field; the row and column size arrays below need three
        // and two entries to match.
        Component [][]components = new Component[][]{
                                                    {new JLabel(Inter.getLocText("Mail-Send_Adress") + ":"), this.toAddressTextField},
                                                    {new JLabel(Inter.getLocText("Mail-Copy_Adress") + ":"), this.ccAddressTextField},
                                                    {new JLabel(Inter.getLocText("Mail-BCopy_Adress") + ":"), this.bccAddressTextField}};
        // table layout sizes: -2 preferred, -1 fill
        double preferred = -2.0;
        double fill = -1.0;
        this.add(TableLayouts.createTableLayoutPane(components,
                                                        new double[]{preferred, preferred, preferred},
                                                        new double[]{preferred, fill}),
                BorderLayout.CENTER);

    }

    /**
     * A null argument returns early, keeping both the current field texts and any object
     * remembered from an earlier call.
     */
    public void populate(ReportletInfo reportletInfo){
        if(reportletInfo == null){
            return;
        }
        this.reportletInfo = reportletInfo;
        this.toAddressTextField.setText(reportletInfo.getMailToAdd());
        this.ccAddressTextField.setText(reportletInfo.getMailCcAddress());
        this.bccAddressTextField.setText(reportletInfo.getMailBccAddress());
    }

    /**
     * Writes the fields into the populated ReportletInfo and returns it; if nothing was populated,
     * into a new one that later calls keep.
     */
    public ReportletInfo update(){
        if(this.reportletInfo == null){
            this.reportletInfo = new ReportletInfo();
        }
        this.reportletInfo.setMailToAdd(this.toAddressTextField.getText());
        this.reportletInfo.setMailCcAddress(this.ccAddressTextField.getText());
        this.reportletInfo.setMailBccAddress(this.bccAddressTextField.getText());
        return reportletInfo;
    }

    /**
     * A following update writes empty strings into the remembered ReportletInfo.
     */
    public void clear(){
        this.toAddressTextField.setText("");
        this.ccAddressTextField.setText("");
        this.bccAddressTextField.setText("");
    }
}
