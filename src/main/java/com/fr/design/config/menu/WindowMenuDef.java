package com.fr.design.config.menu;

import com.fr.design.config.MenuDef;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.DesignerFrame;
import com.fr.design.mainframe.mdi.MDIUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * The Window menu: its own entries, then a separator and one radio item per internal frame of
 * the designer's desktop, titled like the frame, the selected frame checked. Choosing an item
 * selects its frame. The list is made again each time the menu opens.
 */
public class WindowMenuDef extends MenuDef {

	/**
	 * The no-argument constructor lets the conf file reader make this class from its name.
	 */
	public WindowMenuDef() {
	}

	public WindowMenuDef(String name, char mnemonic) {
		super(name, mnemonic);
	}

	protected void fillPopupMenu(JPopupMenu popup) {
		super.fillPopupMenu(popup);
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		final JDesktopPane desktopPane = designerFrame == null ? null : designerFrame.getDesktopPane();
		if (desktopPane == null) {
			return;
		}
		JInternalFrame[] frames = desktopPane.getAllFrames();
		// With no frames there is no separator either, so the menu does not end in one.
		if (frames.length == 0) {
			return;
		}
		popup.addSeparator();
		// One group for all the items, so only one frame is ever checked.
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < frames.length; i++) {
			final JInternalFrame frame = frames[i];
			JRadioButtonMenuItem item = new JRadioButtonMenuItem(frame.getTitle(), frame.isSelected());
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					MDIUtils.selectFrame(desktopPane, frame);
				}
			});
			group.add(item);
			popup.add(item);
		}
	}
}
