package com.fr.design.config.menu;

import com.fr.base.Inter;
import com.fr.design.DesignerEnvManager;
import com.fr.design.config.MenuDef;
import com.fr.design.gui.xpane.FileFILE;
import com.fr.design.mainframe.DesignerContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The sub-menu of the template files opened last, newest first; choosing one opens it again.
 */
public class OpenRecentReportMenuDef extends MenuDef {

	public OpenRecentReportMenuDef() {
		super(Inter.getLocText("M_File-Open_Recent"), 'R');
		setIconPath("/com/fr/design/images/m_file/openRecent.png");
	}

	/**
	 * Lists the recent files as they are now in DesignerEnvManager; with none, a single disabled
	 * "None" item.
	 */
	protected void fillPopupMenu(JPopupMenu popup) {
		// Read each time the menu is filled, so a file opened since the last fill shows up.
		List<String> paths = DesignerEnvManager.getEnvManager().getRecentOpenedFilePathList();
		// With no paths, one disabled None item keeps the sub-menu from being empty.
		if (paths.isEmpty()) {
			JMenuItem noneItem = new JMenuItem(Inter.getLocText("None"));
			noneItem.setEnabled(false);
			popup.add(noneItem);
			return;
		}
		for (int i = 0; i < paths.size(); i++) {
			// Each listener keeps its own final copy of the path, so each item opens its own file.
			final String path = paths.get(i);
			JMenuItem item = new JMenuItem(path);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					DesignerContext.getDesignerFrame().openReport(new FileFILE(new File(path)));
				}
			});
			popup.add(item);
		}
	}
}
