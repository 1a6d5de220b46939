package com.fr.design.actions.server;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.file.WidgetManager;
import com.fr.design.gui.NameObject;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.NameWidgetConfigDialog;
import com.fr.dialog.BaseDialog;
import com.fr.report.web.ui.WidgetConfig;

import java.awt.event.ActionEvent;

/**
 * Adds a named widget to the widget library of the current env.
 */
public class WidgetManagerAction extends ServerAction {

	public WidgetManagerAction() {
		setName(Inter.getLocText("M_Server-Widgets"));
		setMnemonic('W');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_server/widget.png"));
	}

	/**
	 * Opens a NameWidgetConfigDialog for a new widget, proposed under the name "widget" and the
	 * first number not yet used; OK adds it to the env's widgets.xml and shows it in the designer's
	 * widget library.
	 */
	public void actionPerformed(ActionEvent e) {
		WidgetManager manager = FRContext.getWidgetManager();
		// This proposes the first free name: with widget1 and widget2 taken, the loop stops at
		// widget3. The dialog may still change it.
		String name = "widget1";
		for (int i = 2; manager.getWidgetConfig(name) != null; i++) {
			name = "widget" + i;
		}
		NameWidgetConfigDialog dialog = NameWidgetConfigDialog.showWindow(DesignerContext.getDesignerFrame());
		// There is no widget config yet; the dialog starts empty under the proposed name.
		dialog.populate(new NameObject<WidgetConfig>(name, null), null);
		dialog.setVisible(true);
		if (dialog.getReturnValue() == BaseDialog.OK_OPTION) {
			NameObject<WidgetConfig> no = dialog.update();
			// The name comes from the dialog's result, not the proposal, so a name the user typed
			// is the one stored.
			manager.putWidgetConfig(no.getName(), no.getObject());
			saveWidgetManager();
		}
	}

	/**
	 * Writes the env's named widgets into its widgets.xml and shows them again in the designer's
	 * widget library.
	 */
	public static void saveWidgetManager() {
		saveManager(FRContext.getWidgetManager());
		// The library view is refreshed even when the save failed, since saveManager does not
		// throw.
		DesignerContext.getDesignerFrame().refreshWidgetConfigTreePane();
	}
}
