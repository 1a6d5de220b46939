package com.fr.design.parameter;

import com.fr.base.Inter;
import com.fr.design.mainframe.JReportInternalFrame;
import com.fr.dialog.BasicDialog;
import com.fr.dialog.BasicPane;
import com.fr.report.ReportTemplate;
import com.fr.report.core.ParameterHelper;
import com.fr.report.parameter.Parameter;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Asks for the values of a template's parameters before it is computed: its own parameters,
 * then those of its data sets, each with its default value filled in.
 */
public class ParameterInputPane extends BasicPane {
	private List<SimpleParameterPane> panes = new ArrayList<SimpleParameterPane>();

	private ParameterInputPane(List<Parameter> parameters) {
		// One column of panes, with 4 pixels between rows.
		JPanel list = new JPanel(new GridLayout(0, 1, 0, 4));
		for (int i = 0; i < parameters.size(); i++) {
			SimpleParameterPane pane = new SimpleParameterPane();
			pane.populate(parameters.get(i));
			panes.add(pane);
			list.add(pane);
		}
		list.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		add(list);
	}

	/**
	 * Ends the frame's edits (the parameter form's too) and asks for its template's parameters
	 * as askParameters(Component, ReportTemplate) does.
	 */
	public static Map<String, Object> askParameters(JReportInternalFrame frame) throws Exception {
		// The order matters: the cell edit in progress is ended first, then the form's parameters
		// are written into the template's attr, and only then are they read below.
		frame.stopEditing();
		frame.updateReportParameterAttr();
		return askParameters(frame, frame.getTemplate());
	}

	/**
	 * The values by name that the user gives for the template's parameters; none asked, and an
	 * empty map, when it has none. Cancel throws an exception with the message "cancel", which
	 * the callers take as the user's cancel. May be called from any thread.
	 */
	public static Map<String, Object> askParameters(final Component parent, ReportTemplate template) throws Exception {
		final List<Parameter> parameters = new ArrayList<Parameter>();
		Parameter[] own = template.getReportParameterAttr() == null ? new Parameter[0]
				: template.getReportParameterAttr().getParameters();
		for (int i = 0; i < own.length; i++) {
			// The parameters are cloned, so values typed in the dialog do not change the template.
			parameters.add((Parameter) own[i].clone());
		}
		List found = new ArrayList();
		// Only the first report's data sets are searched; a template with no reports passes null.
		ParameterHelper.addTableDataParameterToList(found, template.getReportCount() == 0 ? null : template.getReport(0), false);
		for (int i = 0; i < found.size(); i++) {
			Parameter parameter = (Parameter) found.get(i);
			// A parameter of the template wins over a data set parameter of the same name, and a
			// repeated data set name is asked for only once.
			if (!hasName(parameters, parameter.getName())) {
				parameters.add((Parameter) parameter.clone());
			}
		}
		final Map<String, Object> values = new HashMap<String, Object>();
		// Nothing to ask, so no dialog is shown.
		if (parameters.isEmpty()) {
			return values;
		}
		// A one-element array, so the Runnable can hand back its result.
		final boolean[] ok = new boolean[1];
		Runnable ask = new Runnable() {
			public void run() {
				ParameterInputPane pane = new ParameterInputPane(parameters);
				BasicDialog dialog = pane.showWindow(parent instanceof java.awt.Window ? (java.awt.Window) parent
						: SwingUtilities.getWindowAncestor(parent), Inter.getLocText("Parameters"), 400, 120 + 60 * parameters.size());
				dialog.setVisible(true);
				ok[0] = dialog.getReturnValue() == BasicDialog.OK_OPTION;
				// Values are read only after OK.
				for (int i = 0; ok[0] && i < pane.panes.size(); i++) {
					Parameter parameter = pane.panes.get(i).update();
					values.put(parameter.getName(), parameter.getValue());
				}
			}
		};
		// The dialog always runs on the event dispatch thread. invokeAndWait may not be called
		// from that thread, and elsewhere it waits, so ok and values are set before they are read.
		if (SwingUtilities.isEventDispatchThread()) {
			ask.run();
		} else {
			SwingUtilities.invokeAndWait(ask);
		}
		if (!ok[0]) {
			// Callers recognize the cancel by this exact message.
			throw new Exception("cancel");
		}
		return values;
	}

	private static boolean hasName(List<Parameter> parameters, String name) {
		for (int i = 0; i < parameters.size(); i++) {
			// A parameter without a name never matches.
			if (parameters.get(i).getName() != null && parameters.get(i).getName().equals(name)) {
				return true;
			}
		}
		return false;
	}
}
