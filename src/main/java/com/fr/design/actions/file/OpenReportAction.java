/*
 * Lets the user pick a template in a FILEChooserPane dialog and hands the choice to the designer
 * frame, which does the opening.
 */
package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.gui.xpane.FILEChooserPane;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.DesignerFrame;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JFileChooser;
import javax.swing.KeyStroke;

/**
 * Opens a template file; always enabled.
 */
public class OpenReportAction extends UpdateAction {

	public OpenReportAction() {
		setName(Inter.getLocText("M_File-Open"));
		setMnemonic('O');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/open.png"));
		// Ctrl+O runs the action from the keyboard as well as from the menu.
		setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_DOWN_MASK));
	}

	/**
	 * Opens the template chosen in a file dialog that starts in the env's reportlets folder.
	 */
	public void actionPerformed(ActionEvent e) {
		// The same frame parents the dialog and then opens the chosen file.
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		FILEChooserPane fileChooser = FILEChooserPane.getInstance(true);
		// Cancelling or closing the dialog gives something other than APPROVE_OPTION, so nothing
		// is opened.
		if (fileChooser.showOpenDialog(designerFrame) == JFileChooser.APPROVE_OPTION) {
			designerFrame.openReport(fileChooser.getSelectedFILE());
		}
	}
}
