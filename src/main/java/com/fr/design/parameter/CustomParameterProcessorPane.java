package com.fr.design.parameter;

import com.fr.report.parameter.CustomParameterProcessor;

import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Edits a custom parameter processor: the list of the parameters it gives.
 */
public class CustomParameterProcessorPane extends JPanel {
	private ParameterArrayPane parameterArrayPane = new ParameterArrayPane();

	public CustomParameterProcessorPane() {
		setLayout(new BorderLayout());
		add(parameterArrayPane, BorderLayout.CENTER);
	}

	/**
	 * The list of the parameter pane, through which the shown parameters can be selected.
	 */
	public JList getParameterList() {
		return parameterArrayPane.getNameableList();
	}

	public void populate(CustomParameterProcessor processor) {
		// The array pane shows copies, so the processor is not changed by editing.
		parameterArrayPane.populate(processor.getParameters());
	}

	/**
	 * A new custom processor of the parameters shown.
	 */
	public CustomParameterProcessor update() {
		// A new processor is returned, and the one given to populate stays as it was.
		CustomParameterProcessor processor = new CustomParameterProcessor();
		processor.setParameters(parameterArrayPane.updateParameters());
		return processor;
	}
}
