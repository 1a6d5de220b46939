/*
 * Connects a HyperlinkGroup to a JControlPane list. populate wraps each hyperlink in a NameObject
 * named after it, and update unwraps them and copies the list names back with setName. The two
 * creators put a new ReportletHyperlink or WebHyperlink into a new, unnamed NameObject. The nested
 * HyperlinkEditPane shows the card that matches the class of the selected entry's hyperlink. It
 * writes back by replacing that entry's object with a newly built hyperlink. checkValid reads the
 * same list that update does.
 */
package com.fr.design.format;

import com.fr.base.Inter;
import com.fr.base.Nameable;
import com.fr.cell.core.ParameterTableModel;
import com.fr.design.data.source.UpdatePane;
import com.fr.design.gui.NameObject;
import com.fr.design.gui.controlpane.AbstractNameableCreator;
import com.fr.design.gui.controlpane.JControlPane;
import com.fr.design.gui.controlpane.NameableCreator;
import com.fr.design.gui.core.DesignUtils;
import com.fr.design.gui.xpane.FILEChooserPane;
import com.fr.design.gui.xpane.FileFILE;
import com.fr.design.gui.xpane.TableEditorPane;
import com.fr.dialog.BasicPane;
import com.fr.report.parameter.Parameter;
import com.fr.report.web.Hyperlink;
import com.fr.report.web.HyperlinkGroup;
import com.fr.report.web.ReportletHyperlink;
import com.fr.report.web.WebHyperlink;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The hyperlinks of a cell, in a list with add (a reportlet or a web link), remove and move
 * buttons; the selected one is edited on the right. Names are edited in the list. update gives
 * null when the list is empty, and OK refuses a link without its reportlet or its address.
 */
public class HyperlinkGroupPane extends BasicPane {
	private JControlPane controlPane;

	public HyperlinkGroupPane() {
		setLayout(new BorderLayout());
		controlPane = new JControlPane(new NameableCreator[] {
				new AbstractNameableCreator() {
					public Nameable createNameable() {
						// Starts unnamed and empty; the user names it in the list and fills it in
						// the edit pane.
						return new NameObject<Hyperlink>("", new ReportletHyperlink());
					}

					public String menuName() {
						return Inter.getLocText("Hyperlink-Reportlet");
					}
				},
				new AbstractNameableCreator() {
					public Nameable createNameable() {
						return new NameObject<Hyperlink>("", new WebHyperlink());
					}

					public String menuName() {
						return Inter.getLocText("Hyperlink-Web");
					}
				}}, new HyperlinkEditPane(), null);
		add(controlPane, BorderLayout.CENTER);
	}

	public String getDialogTitle() {
		return Inter.getLocText("Hyperlink");
	}

	public int getDialogWidth() {
		return 640;
	}

	public int getDialogHeight() {
		return 420;
	}

	/**
	 * Lists the group's hyperlinks in its order; null lists none.
	 */
	public void populate(HyperlinkGroup group) {
		// A null group counts as empty, so populate also clears the list.
		int size = group == null ? 0 : group.size();
		NameObject[] nameObjects = new NameObject[size];
		for (int i = 0; i < size; i++) {
			Hyperlink hyperlink = group.getHyperlink(i);
			// A null name is listed as "", so update gives such a hyperlink the name "" unless the
			// user renames it.
			nameObjects[i] = new NameObject<Hyperlink>(hyperlink.getName() == null ? "" : hyperlink.getName(), hyperlink);
		}
		controlPane.populate(nameObjects);
	}

	/**
	 * The hyperlinks listed, each named as in the list, or null when there are none.
	 */
	public HyperlinkGroup update() {
		Nameable[] nameables = controlPane.update();
		// An empty list gives null rather than an empty group.
		if (nameables.length == 0) {
			return null;
		}
		Hyperlink[] hyperlinks = new Hyperlink[nameables.length];
		for (int i = 0; i < nameables.length; i++) {
			hyperlinks[i] = (Hyperlink) ((NameObject) nameables[i]).getObject();
			// Copies the list name onto the hyperlink object itself, which the new group then
			// holds.
			hyperlinks[i].setName(nameables[i].getName());
		}
		return new HyperlinkGroup(hyperlinks);
	}

	public void checkValid() throws Exception {
		Nameable[] nameables = controlPane.update();
		for (int i = 0; i < nameables.length; i++) {
			Object hyperlink = ((NameObject) nameables[i]).getObject();
			// Anything other than a ReportletHyperlink is read as a WebHyperlink, the only other
			// kind the creators make.
			String target = hyperlink instanceof ReportletHyperlink ? ((ReportletHyperlink) hyperlink).getReportletPath()
					: ((WebHyperlink) hyperlink).getURL();
			// Both null and "" fail. The edit pane trims on update, so a URL of only spaces ends
			// up as "" and fails too; the message names the list entry.
			if (target == null || target.length() == 0) {
				throw new Exception(Inter.getLocText("Hyperlink-Target_Empty") + ": " + nameables[i].getName());
			}
		}
	}

	/**
	 * Edits the hyperlink of the NameObject shown by its kind; update puts a new hyperlink of what
	 * is shown into the NameObject.
	 */
	private static class HyperlinkEditPane extends UpdatePane {
		private static final String REPORTLET_CARD = "REPORTLET";
		private static final String WEB_CARD = "WEB";

		private CardLayout cardLayout = new CardLayout();
		private JTextField reportletField = new JTextField();
		private TableEditorPane parameterPane;
		private JTextField urlField = new JTextField();
		/**
		 * Set by populate to the selected entry; update works on it, so update must come after
		 * populate.
		 */
		private NameObject nameObject;

		HyperlinkEditPane() {
			setLayout(cardLayout);

			JButton browseButton = new JButton("...");
			browseButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					browse();
				}
			});
			JPanel reportletRow = new JPanel(new BorderLayout(4, 0));
			reportletRow.add(new JLabel(Inter.getLocText("Hyperlink-Reportlet") + ":"), BorderLayout.WEST);
			reportletRow.add(reportletField, BorderLayout.CENTER);
			reportletRow.add(browseButton, BorderLayout.EAST);
			parameterPane = new TableEditorPane(new String[] {Inter.getLocText("Name"), Inter.getLocText("Value")},
					new int[] {TableEditorPane.ADDSMALLPARAMETERSTYLE, TableEditorPane.TESTSMALLEDITOR, TableEditorPane.DELETESTYLE});
			parameterPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Parameter")));
			JPanel reportletPane = new JPanel(new BorderLayout(0, 4));
			reportletPane.add(reportletRow, BorderLayout.NORTH);
			reportletPane.add(parameterPane, BorderLayout.CENTER);
			add(reportletPane, REPORTLET_CARD);

			JPanel urlRow = new JPanel(new BorderLayout(4, 0));
			urlRow.add(new JLabel(Inter.getLocText("Datasource-URL") + ":"), BorderLayout.WEST);
			urlRow.add(urlField, BorderLayout.CENTER);
			JPanel webPane = new JPanel(new BorderLayout());
			webPane.add(urlRow, BorderLayout.NORTH);
			add(webPane, WEB_CARD);
		}

		/**
		 * Lets the user choose a template in the current env's reportlets folder and shows its
		 * path relative to that folder, with "/" between the names; a file outside is refused.
		 */
		private void browse() {
			FILEChooserPane chooser = FILEChooserPane.getInstance(true);
			if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
				return;
			}
			// The cast expects the chooser's selection to be a FileFILE; getReportletPath gives
			// null for a file outside the reportlets folder.
			String path = DesignUtils.getReportletPath(((FileFILE) chooser.getSelectedFILE()).getFile());
			// Both a cancel and a refused file return before the field is set, so its text stays
			// as it was.
			if (path == null) {
				JOptionPane.showMessageDialog(this, Inter.getLocText("SubReport-Not_In_Reportlets"),
						Inter.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			reportletField.setText(path);
		}

		public void populate(Object object) {
			nameObject = (NameObject) object;
			Object hyperlink = nameObject.getObject();
			if (hyperlink instanceof ReportletHyperlink) {
				ReportletHyperlink reportlet = (ReportletHyperlink) hyperlink;
				reportletField.setText(reportlet.getReportletPath() == null ? "" : reportlet.getReportletPath());
				// The parameters are copied into a new table model, so editing the table leaves
				// the reportlet's array alone; update later builds a new reportlet instead.
				ParameterTableModel model = new ParameterTableModel();
				model.getList().addAll(Arrays.asList(reportlet.getParameters()));
				parameterPane.populate(model);
				cardLayout.show(this, REPORTLET_CARD);
			} else {
				String url = ((WebHyperlink) hyperlink).getURL();
				urlField.setText(url == null ? "" : url);
				cardLayout.show(this, WEB_CARD);
			}
		}

		public void update() {
			if (nameObject.getObject() instanceof ReportletHyperlink) {
				// Builds a new hyperlink from the fields instead of changing the shown one, and
				// trims the path.
				ReportletHyperlink reportlet = new ReportletHyperlink();
				reportlet.setReportletPath(reportletField.getText().trim());
				List list = parameterPane.update().getList();
				// The table list becomes a Parameter array of the same size, so its elements must
				// be Parameter objects.
				reportlet.setParameters((Parameter[]) list.toArray(new Parameter[list.size()]));
				// Replacing the object is what carries the edit into the NameObject.
				nameObject.setObject(reportlet);
			} else {
				WebHyperlink web = new WebHyperlink();
				web.setURL(urlField.getText().trim());
				nameObject.setObject(web);
			}
		}
	}
}
