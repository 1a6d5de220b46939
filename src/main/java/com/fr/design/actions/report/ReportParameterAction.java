/*
 * Shows the template's parameter list and parameter processor as two tabs of one dialog, and
 * writes both back into the template's ReportParameterAttr only when OK is pressed. The attribute
 * is read once before the dialog opens and is created only after OK if the template had none.
 */
package com.fr.design.actions.report;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;
import com.fr.design.gui.core.DesignUtils;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.JReportInternalFrame;
import com.fr.design.parameter.ParameterArrayPane;
import com.fr.design.parameter.ParameterProcessorPane;
import com.fr.dialog.BasicDialog;
import com.fr.dialog.BasicPane;
import com.fr.report.ReportParameterAttr;
import com.fr.report.ReportTemplate;
import com.fr.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JTabbedPane;

/**
 * Edits the parameters of the template, for the template being edited.
 */
public class ReportParameterAction extends ReportAction {

	public ReportParameterAction() {
		setName(Inter.getLocText("M_Report-Report_Parameter"));
		setMnemonic('P');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_report/parameter.png"));
	}

	/**
	 * Edits the template's parameters (a list of names and default values) and their processor
	 * in two tabs; OK puts them into the template's ReportParameterAttr (made when it has none),
	 * marks the template changed and shows them in the parameter view.
	 */
	public void actionPerformed(ActionEvent e) {
		// Without a template frame being edited there is nothing to edit, so the action does
		// nothing.
		JReportInternalFrame frame = DesignUtils.getEditingReportFrame();
		if (frame == null) {
			return;
		}
		ReportTemplate template = frame.getTemplate();
		ReportParameterAttr attr = template.getReportParameterAttr();
		final ParameterArrayPane parameterPane = new ParameterArrayPane();
		final ParameterProcessorPane processorPane = new ParameterProcessorPane();
		// A template without a ReportParameterAttr fills both tabs from null.
		parameterPane.populate(attr == null ? null : attr.getParameters());
		processorPane.populate(attr == null ? null : attr.getParameterProcessor());

		// The dialog holds only this wrapper pane, so its checkValid runs the name check and the
		// processor check together.
		BasicPane pane = new BasicPane() {
			public void checkValid() throws Exception {
				parameterPane.checkNames();
				processorPane.checkValid();
			}
		};
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.addTab(Inter.getLocText("Parameter"), parameterPane);
		tabbedPane.addTab(Inter.getLocText("ParameterD-Parameters_Processor"), processorPane);
		pane.setLayout(new BorderLayout());
		pane.add(tabbedPane, BorderLayout.CENTER);
		BasicDialog dialog = pane.showWindow(DesignerContext.getDesignerFrame(), getName(), 640, 440);
		dialog.setVisible(true);
		if (dialog.getReturnValue() != BasicDialog.OK_OPTION) {
			return;
		}
		// The attribute is made only here, after OK, so Cancel never adds an empty attribute to
		// the template.
		if (attr == null) {
			attr = new ReportParameterAttr();
			template.setReportParameterAttr(attr);
		}
		// Clearing first makes the list match the dialog exactly, so removed parameters do not
		// linger and kept ones are not added twice.
		attr.clearParameters();
		Parameter[] parameters = parameterPane.updateParameters();
		for (int i = 0; i < parameters.length; i++) {
			attr.addParameter(parameters[i]);
		}
		processorPane.update(attr);
		// Marks the template changed, then refreshes the designer's parameter view so it shows the
		// new list.
		frame.getEditedReportPane().fireReportDataChanged();
		DesignerContext.getDesignerFrame().refreshParameterTreePane();
	}
}
