package com.fr.design.config.menu;

import com.fr.base.Inter;
import com.fr.design.config.MenuDef;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.DesignerFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * The Window menu's choice of layout: the designer page or the form page (the page showing is
 * checked), the parameter layout, and the default layout of the page showing. The items are made
 * in code each time the menu opens, so the conf file keeps only the class name.
 */
public class PerspectiveMenu extends MenuDef {

	public PerspectiveMenu() {
		super(Inter.getLocText("M_Window-Perspective"));
	}

	protected void fillPopupMenu(JPopupMenu popup) {
		// Entries from the conf file come first, then the items built here.
		super.fillPopupMenu(popup);
		final DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		// Until the designer frame exists, only the conf entries are shown.
		if (designerFrame == null) {
			return;
		}
		// A new group on every fill, so only one of the two pages is ever checked.
		ButtonGroup group = new ButtonGroup();
		JRadioButtonMenuItem designerItem = new JRadioButtonMenuItem(Inter.getLocText("M_Window-Perspective_Designer"),
				designerFrame.isShowingWindow(DesignerFrame.DESIGNERPAGE));
		designerItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				designerFrame.showActiveWindow(DesignerFrame.DESIGNERPAGE);
			}
		});
		group.add(designerItem);
		popup.add(designerItem);

		JRadioButtonMenuItem formItem = new JRadioButtonMenuItem(Inter.getLocText("M_Window-Perspective_Form"),
				designerFrame.isShowingWindow(DesignerFrame.FORMPAGE));
		formItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				designerFrame.showActiveWindow(DesignerFrame.FORMPAGE);
			}
		});
		group.add(formItem);
		popup.add(formItem);

		JMenuItem parameterItem = new JMenuItem(Inter.getLocText("M_Window-Perspective_Parameter"));
		parameterItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				designerFrame.parameterViewDockingLayout();
			}
		});
		popup.add(parameterItem);

		// The separator sets the default-layout item apart from the page choices.
		popup.addSeparator();
		JMenuItem defaultItem = new JMenuItem(Inter.getLocText("M_Window-Perspective_Restore_Default"));
		defaultItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The page is checked when the item is chosen, not when the menu was filled, so
				// the page showing at that moment is restored.
				if (designerFrame.isShowingWindow(DesignerFrame.FORMPAGE)) {
					designerFrame.defaultFormDockingLayout();
				} else {
					designerFrame.defaultViewDockingLayout();
				}
			}
		});
		popup.add(defaultItem);
	}
}
