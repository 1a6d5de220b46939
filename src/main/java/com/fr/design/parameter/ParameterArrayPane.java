package com.fr.design.parameter;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.Nameable;
import com.fr.design.data.source.UpdatePane;
import com.fr.design.gui.controlpane.AbstractNameableCreator;
import com.fr.design.gui.controlpane.JControlPane;
import com.fr.design.gui.controlpane.NameableCreator;
import com.fr.design.gui.xlist.ModNameActionListener;
import com.fr.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.util.logging.Level;

/**
 * Edits a list of parameters: the selected one's name and default value in a SimpleParameterPane
 * beside the list. The pane edits copies of the parameters it is given; updateParameters gives
 * them back in list order.
 */
public class ParameterArrayPane extends JControlPane {

	public ParameterArrayPane() {
		this(new ParameterUpdatePane());
	}

	private ParameterArrayPane(final ParameterUpdatePane updatePane) {
		super(new NameableCreator[] {new AbstractNameableCreator() {
			public Nameable createNameable() {
				// a String, so the value editor does not keep showing the parameter shown before
				return new Parameter(null, "");
			}

			public String menuName() {
				return Inter.getLocText("Parameter");
			}
		}}, updatePane, null);
		// a name changed in the list is shown in the pane, whose own name field would undo it
		addModNameActionListener(new ModNameActionListener() {
			public void nameModed(int index, String oldName, String newName) {
				updatePane.showName();
			}
		});
	}

	/**
	 * Shows copies of the parameters, the first one selected.
	 */
	public void populate(Parameter[] parameters) {
		// A null array shows an empty list.
		Parameter[] copies = new Parameter[parameters == null ? 0 : parameters.length];
		for (int i = 0; i < copies.length; i++) {
			try {
				copies[i] = (Parameter) parameters[i].clone();
			} catch (CloneNotSupportedException e) {
				FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
			}
		}
		super.populate(copies);
	}

	/**
	 * The edited parameters in list order.
	 */
	public Parameter[] updateParameters() {
		Nameable[] nameables = update();
		Parameter[] parameters = new Parameter[nameables.length];
		// The array copy checks types at run time: an item that is not a Parameter throws
		// ArrayStoreException.
		System.arraycopy(nameables, 0, parameters, 0, nameables.length);
		return parameters;
	}

	/**
	 * A SimpleParameterPane, with its name editable, on the shown parameter.
	 */
	private static class ParameterUpdatePane extends UpdatePane {
		private SimpleParameterPane parameterPane = new SimpleParameterPane();
		private Parameter parameter;

		ParameterUpdatePane() {
			setLayout(new BorderLayout());
			parameterPane.setNameEditable(true);
			add(parameterPane, BorderLayout.NORTH);
		}

		public void populate(Object object) {
			parameter = (Parameter) object;
			parameterPane.populate(parameter);
		}

		public void update() {
			parameterPane.update();
		}

		/**
		 * Shows the parameter's name again, keeping the value being edited.
		 */
		void showName() {
			// Nothing to do before a parameter has been shown.
			if (parameter == null) {
				return;
			}
			// The order matters: update also writes the pane's old name field into the parameter,
			// so the name from the list is saved before and set again after, while the value being
			// edited is kept.
			String name = parameter.getName();
			parameterPane.update();
			parameter.setName(name);
			parameterPane.populate(parameter);
		}
	}
}
