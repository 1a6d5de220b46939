package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.ReportAction;

import java.awt.event.ActionEvent;

/**
 * The web preview buttons of a report frame's toolbar: mode PREVIEW shows (again) the template in
 * the web browser through the report server, mode STOP stops that server.
 */
public class WebPreviewAction extends ReportAction {
	public static final int PREVIEW = 0;
	public static final int STOP = 2;

	private int mode;

	public WebPreviewAction(int mode) {
		this.mode = mode;
		if (mode == STOP) {
			setName(Inter.getLocText("M_File-Stop_Web_Preview"));
			setMnemonic('T');
			setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/stop.png"));
		} else {
			setName(Inter.getLocText("M_File-Web_Preview"));
			setMnemonic('W');
			setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/webPreview.png"));
		}
	}

	/**
	 * Previews the selected template in the web browser, or stops the preview server. Not done
	 * yet: the report server work brings it.
	 */
	public void actionPerformed(ActionEvent e) {
	}
}
