package com.fr.design.actions.server;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.Nameable;
import com.fr.base.Style;
import com.fr.base.file.ConfigManager;
import com.fr.design.data.source.UpdatePane;
import com.fr.design.format.StylePane;
import com.fr.design.gui.NameObject;
import com.fr.design.gui.controlpane.AbstractNameableCreator;
import com.fr.design.gui.controlpane.JControlPane;
import com.fr.design.gui.controlpane.NameableCreator;
import com.fr.design.mainframe.DesignerContext;
import com.fr.dialog.BasicDialog;
import com.fr.dialog.BasicPane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


/**
 * Edits the named cell styles of the current env.
 */
public class StyleListAction extends ServerAction {

	public StyleListAction() {
		setName(Inter.getLocText("M_Server-Predefined_Styles"));
		setMnemonic('Y');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_server/styleList.png"));
	}

	/**
	 * Edits the named styles in a list with a StylePane for the selected one; OK puts them into the
	 * ConfigManager in the list's order and saves config.xml, a failure being shown and logged.
	 */
	public void actionPerformed(ActionEvent e) {
		final ConfigManager manager = FRContext.getConfigManager();
		List<NameObject> nameObjects = new ArrayList<NameObject>();
		for (Iterator<String> it = manager.getStyleNameIterator(); it.hasNext();) {
			String name = it.next();
			// Each entry wraps the manager's Style for that name, in the manager's iteration
			// order.
			nameObjects.add(new NameObject<Style>(name, manager.getStyle(name)));
		}
		final StyleUpdatePane updatePane = new StyleUpdatePane();
		final JControlPane controlPane = new JControlPane(new NameableCreator[] { new AbstractNameableCreator() {
			public Nameable createNameable() {
				// A new entry starts with an empty name and a fresh default Style.
				return new NameObject<Style>("", Style.getInstance());
			}

			public String menuName() {
				return Inter.getLocText("Style-Named_Style");
			}
		} }, updatePane, null);
		controlPane.populate(nameObjects.toArray(new NameObject[nameObjects.size()]));

		BasicPane pane = new BasicPane() {
			/**
			 * Refuses a name used twice and a pattern the shown style's format does not take.
			 */
			public void checkValid() throws Exception {
				// The StylePane holds only the selected entry's style, so its check is made only
				// while that pane is showing.
				if (updatePane.isShowing()) {
					updatePane.stylePane.checkValid();
				}
				// The style is checked before the names, so a style error is reported first.
				controlPane.checkNames();
			}
		};
		pane.setLayout(new BorderLayout());
		pane.add(controlPane, BorderLayout.CENTER);
		BasicDialog dialog = pane.showWindow(DesignerContext.getDesignerFrame(), getName(), 720, 460);
		dialog.setVisible(true);
		if (dialog.getReturnValue() != BasicDialog.OK_OPTION) {
			return;
		}
		// The update is read only after OK. Its array order is the order in which the styles are
		// put back.
		Nameable[] nameables = controlPane.update();
		// Clearing first makes styles deleted or renamed in the list disappear, so the manager
		// ends up holding exactly the list's entries.
		manager.clearAllStyle();
		for (int i = 0; i < nameables.length; i++) {
			// The cast holds because every entry comes either from the populate above or from the
			// creator, and both make a NameObject.
			manager.putStyle(nameables[i].getName(), (Style) ((NameObject) nameables[i]).getObject());
		}
		saveManager(manager);
	}

	/**
	 * A StylePane on the style of a NameObject; update puts the edited style into it.
	 */
	private static class StyleUpdatePane extends UpdatePane {
		private final StylePane stylePane = new StylePane();
		private NameObject nameObject;

		StyleUpdatePane() {
			setLayout(new BorderLayout());
			add(stylePane, BorderLayout.CENTER);
		}

		public void populate(Object object) {
			// The pane keeps the very NameObject the list holds, so update writes into the list's
			// entry.
			nameObject = (NameObject) object;
			stylePane.populate((Style) nameObject.getObject());
		}

		public void update() {
			// This replaces the entry's style with the edited one; it is read back when the styles
			// are put into the manager.
			nameObject.setObject(stylePane.update());
		}
	}
}
