package com.fr.design.actions.server;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.file.FaceManager;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.web.FaceTreeDefPane;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.BasicDialog;
import com.fr.dialog.BasicPane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.logging.Level;

/**
 * Edits the looks of the report's web pages in the current env.
 */
public class FaceManagerAction extends ServerAction {

	public FaceManagerAction() {
		setName(Inter.getLocText("M_Server-Web_Faces"));
		setMnemonic('E');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_server/face.png"));
	}

	/**
	 * Edits a copy of the env's start page tree in a FaceTreeDefPane, so Cancel leaves the tree as
	 * it was; OK puts the edited tree back and saves face.xml.
	 */
	public void actionPerformed(ActionEvent e) {
		FaceManager manager = FRContext.getFaceManager();
		FaceManager copy;
		try {
			// The pane edits this clone, never the live manager, so Cancel needs no rollback.
			copy = (FaceManager) manager.clone();
		} catch (CloneNotSupportedException ex) {
			// When cloning fails, the dialog is not shown and the cause is logged as a warning.
			FRContext.getLogger().log(Level.WARNING, ex.getMessage(), ex);
			return;
		}
		FaceTreeDefPane treePane = new FaceTreeDefPane();
		treePane.populate(copy);
		BasicPane pane = new BasicPane();
		pane.setLayout(new BorderLayout());
		pane.add(treePane, BorderLayout.CENTER);
		BasicDialog dialog = pane.showWindow(DesignerContext.getDesignerFrame(), getName(), 760, 500);
		dialog.setVisible(true);
		if (dialog.getReturnValue() == BaseDialog.OK_OPTION) {
			// The update goes into the live manager, not the copy, so the edits reach the env that
			// saveManager writes.
			treePane.update(manager);
			saveManager(manager);
		}
	}
}
