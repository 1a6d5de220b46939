package com.fr.design.actions.server;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.file.CacheManager;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.web.EditCacheParameterPane;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.BasicDialog;

import java.awt.event.ActionEvent;

/**
 * Edits the report cache of the current env.
 */
public class CacheManagerAction extends ServerAction {

	public CacheManagerAction() {
		setName(Inter.getLocText("M_Server-Cache"));
		setMnemonic('A');
		setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_server/cache.png"));
	}

	/**
	 * Edits the env's cache settings in an EditCacheParameterPane; OK writes them into the
	 * CacheManager and saves cache.xml.
	 */
	public void actionPerformed(ActionEvent e) {
		CacheManager manager = FRContext.getCacheManager();
		EditCacheParameterPane pane = new EditCacheParameterPane();
		// The pane is filled from the live CacheManager.
		pane.populate(manager);
		BasicDialog dialog = pane.showWindow(DesignerContext.getDesignerFrame(), Inter.getLocText("M_Server-Cache"), 720, 460);
		dialog.setVisible(true);
		// Only OK calls update, so the manager changes and cache.xml is saved only then.
		if (dialog.getReturnValue() == BaseDialog.OK_OPTION) {
			pane.update(manager);
			saveManager(manager);
		}
	}
}
