package com.fr.design.config.menu;

import com.fr.base.Inter;
import com.fr.design.config.MenuDef;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.DesignerFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

/**
 * The Window menu's list of the designer's docking views: one check box per view, checked while
 * the view is shown; choosing one shows or closes the view. The items are made in code each time
 * the menu opens, so the conf file keeps only the class name.
 */
public class ShowViewMenuDef extends MenuDef {
	/**
	 * VIEW_IDS and VIEW_TITLE_KEYS are parallel: entry i of one belongs with entry i of the other,
	 * so keep their order and length equal.
	 */
	private static final int[] VIEW_IDS = new int[]{
			DesignerFrame.R_TABLEDATA_ID,
			DesignerFrame.S_TABLEDATA_ID,
			DesignerFrame.Template_ID,
			DesignerFrame.LOG_ID,
			DesignerFrame.DESKTOP_ID,
			DesignerFrame.Expand_ID,
			DesignerFrame.PARAMETER_ID,
			DesignerFrame.WIDGET_TREE_ID};
	// the keys of the views' titles in DesignerFrame, in the order of VIEW_IDS
	private static final String[] VIEW_TITLE_KEYS = new String[]{
			"DS-Report_TableData",
			"DS-Server_TableData",
			"Template",
			"Log",
			"Desktop",
			"ExpandD-Cell_Expand_Attributes",
			"Parameter",
			"ServerM-Widget_Manager"};

	public ShowViewMenuDef() {
		super(Inter.getLocText("M_Window-Show_View"));
	}

	protected void fillPopupMenu(JPopupMenu popup) {
		super.fillPopupMenu(popup);
		final DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		// The designer builds its menus before its views, and its desktop pane with the views:
		// until the desktop is there, there are no views to list.
		if (designerFrame == null || designerFrame.getDesktopPane() == null) {
			return;
		}
		for (int i = 0; i < VIEW_IDS.length; i++) {
			final int viewID = VIEW_IDS[i];
			JCheckBoxMenuItem item = new JCheckBoxMenuItem(Inter.getLocText(VIEW_TITLE_KEYS[i]),
					designerFrame.isViewDisplayable(viewID));
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					designerFrame.checkSelectView(viewID);
				}
			});
			popup.add(item);
		}
	}
}
