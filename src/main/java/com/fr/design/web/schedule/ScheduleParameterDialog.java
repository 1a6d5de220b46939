/*
 * Modal dialog for editing a single Parameter through a ReportletParameterPane, with the base
 * dialog's control buttons below it. populate loads a parameter into the pane, update reads it
 * back, and checkValid rejects a parameter whose name is null or empty. The Report and list
 * arguments reach initComponents but are not read there.
 */
package com.fr.design.web.schedule;

import com.fr.base.Inter;
import com.fr.cell.GUIUtils;
import com.fr.design.gui.ReportletParameterPane;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;
import com.fr.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.List;

import javax.swing.JPanel;

public class ScheduleParameterDialog extends BaseDialog {
	private ReportletParameterPane parameterPane;
	
	/**
	 * Same parent dispatch as the other dialogs: a Frame uses the Frame constructor, and anything
	 * else is cast to Dialog.
	 */
	public static ScheduleParameterDialog showWindow(Window parent, Report wr, List usedNameList) {
        if (parent instanceof Frame) {
        	return new ScheduleParameterDialog((Frame)parent, wr, usedNameList);
        } else{
        	return new ScheduleParameterDialog((Dialog)parent, wr, usedNameList);
        }
    }
	
    private ScheduleParameterDialog(Frame parent, Report wr, List usedNameList){
        super(parent);
        initComponents(wr, usedNameList);
    }
    
    private ScheduleParameterDialog(Dialog parent, Report wr, List usedNameList){
        super(parent);
        initComponents(wr, usedNameList);
    }
	
    protected void initComponents(Report wr, List usedNameList) {
    	super.initComponents();
        JPanel mainPane=(JPanel)this.getContentPane();
        parameterPane = new ReportletParameterPane();
        mainPane.add(parameterPane, BorderLayout.CENTER);
        mainPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        setTitle(Inter.getLocText("Parameter"));
        this.setModal(true);
        setSize(280, 170);
        GUIUtils.centerWindow(ScheduleParameterDialog.this);
	}

	public void populate(Parameter parameter) {
    	parameterPane.populate(parameter);
    }
    
    /**
     * A new Parameter is read from the pane on each call; checkValid relies on this to validate
     * the current input.
     */
    public Parameter update() {
    	return this.parameterPane.update();
    }
    
    @Override
	public void checkValid() throws Exception {
		Parameter parameter = this.update();
		// A name of "" has length 0 and is rejected with the localized message plus a period; a
		// name of " " has length 1 and passes.
		if(parameter.getName() == null || parameter.getName().length() <= 0){
			throw new Exception(Inter.getLocText("ParameterD-Parameter_name_cannot_be_null") + ".");
		}
	}

}
