package com.fr.design.actions.server;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.design.actions.cell.GlobalStyleMenuDef;
import com.fr.design.mainframe.DesignerContext;
import com.fr.dialog.BasicDialog;
import com.fr.dialog.BasicPane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Gives the selected cells one of the named cell styles of the current env.
 */
public class GlobalStyleAction extends ServerAction {

	public GlobalStyleAction() {
		setName(Inter.getLocText("M_Server-Global_Style"));
		setMnemonic('L');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_server/globalStyle.png"));
	}

	/**
	 * Lists the named styles in a dialog (or says there are none); after OK the chosen one is given to the selected cells as
	 * the Cell > Global Styles menu gives it.
	 */
	public void actionPerformed(ActionEvent e) {
		// With no named styles there is nothing to choose, so a message takes the place of the
		// list dialog.
		if (!FRContext.getConfigManager().hasStyle()) {
			JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(),
					Inter.getLocText("Style-No_Predefined_Styles"), getName(), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		DefaultListModel model = new DefaultListModel();
		// Names are listed in the order the manager's iterator gives them.
		for (Iterator<String> it = FRContext.getConfigManager().getStyleNameIterator(); it.hasNext();) {
			model.addElement(it.next());
		}
		JList nameList = new JList(model);
		nameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The first name is selected up front, so pressing OK without a click still applies a
		// style.
		nameList.setSelectedIndex(0);
		BasicPane pane = new BasicPane();
		pane.setLayout(new BorderLayout());
		pane.add(new JScrollPane(nameList), BorderLayout.CENTER);
		BasicDialog dialog = pane.showWindow(DesignerContext.getDesignerFrame(), getName(), 280, 320);
		dialog.setVisible(true);
		// The null check covers a list whose selection was cleared before OK; in that case no
		// style is applied.
		if (dialog.getReturnValue() == BasicDialog.OK_OPTION && nameList.getSelectedValue() != null) {
			GlobalStyleMenuDef.applyStyle((String) nameList.getSelectedValue());
		}
	}
}
