/*
 * Works the parameter jobs through their dialogs and through the ParameterTree of the Parameter
 * view, which @Before selects for every test. group reads the tree after flush and returns the
 * child nodes of the root group whose label matches. onNode selects one of those nodes and runs a
 * tree job that opens a dialog, and editFirst uses it to fill the edit dialog's ParameterPane and
 * press OK. fill populates a ParameterArrayPane. refused presses OK on a dialog that must stay
 * open and dismisses the messages it raises. Tests that change FRContext's shared managers set
 * them back at the end.
 */
package com.fr.design.parameter;

import static com.fr.test.SwingTestUtils.find;
import static com.fr.test.SwingTestUtils.findAll;
import static com.fr.test.SwingTestUtils.findButton;
import static com.fr.test.SwingTestUtils.onEdt;
import static com.fr.test.SwingTestUtils.press;
import static com.fr.test.SwingTestUtils.startAndWaitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.file.DatasourceManager;
import com.fr.data.impl.DBTableData;
import com.fr.design.actions.file.SaveReportAction;
import com.fr.design.actions.report.ReportParameterAction;
import com.fr.design.actions.server.GlobalParameterAction;
import com.fr.cell.comp.ExpandMutableTreeNode;
import com.fr.design.gui.xpane.FileFILE;
import com.fr.design.mainframe.DesignerFrame;
import com.fr.design.mainframe.JReportInternalFrame;
import com.fr.report.ReportParameterAttr;
import com.fr.report.WorkSheet;
import com.fr.report.io.TemplateIOUtils;
import com.fr.report.parameter.ClassParameterProcessor;
import com.fr.report.parameter.Parameter;
import com.fr.report.parameter.ParameterProcessor;
import com.fr.test.DesignerFixture;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.Test;

/**
 * The parameter jobs: the report parameters in their dialog and in the Parameter view, the
 * processor, the global parameters and the parameters of a data set's SQL.
 */
public class ParameterJobTest extends DesignerFixture {
	/**
	 * The look and feel's own OK text, used on option-pane messages, unlike the localized OK of
	 * the designer's dialogs.
	 */
	private static final String OK = UIManager.getString("OptionPane.okButtonText");

	/** A processor class of the program, as a user's class would be. */
	public static class Processor implements ParameterProcessor {
	}

	@Before
	public void showTheParameterView() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				frame.checkSelectView(DesignerFrame.PARAMETER_ID);
			}
		});
	}

	private static ParameterTree tree() {
		return find(frame, ParameterTree.class);
	}

	/**
	 * The nodes of the view's group of that label (none when the group is not shown), once the
	 * view shows the last change.
	 */
	private static List<ExpandMutableTreeNode> group(String label) throws Exception {
		// flush lets the view catch up with the last change before its nodes are read.
		flush();
		ExpandMutableTreeNode root = (ExpandMutableTreeNode) tree().getModel().getRoot();
		List<ExpandMutableTreeNode> nodes = new ArrayList<ExpandMutableTreeNode>();
		for (int i = 0; i < root.getChildCount(); i++) {
			// Groups are matched by their shown text, and a label that matches no group gives an
			// empty list.
			if (label.equals(root.getChildAt(i).toString())) {
				for (int j = 0; j < root.getChildAt(i).getChildCount(); j++) {
					nodes.add((ExpandMutableTreeNode) root.getChildAt(i).getChildAt(j));
				}
			}
		}
		return nodes;
	}

	/** Selects the group's node and starts the tree's job on it, which opens a dialog. */
	private static JDialog onNode(String label, int index, final Runnable job) throws Exception {
		final ExpandMutableTreeNode node = group(label).get(index);
		return startAndWaitForDialog(new Runnable() {
			public void run() {
				// The node is selected before the job runs, so the job finds it as the tree's
				// selection.
				tree().setSelectionPath(new TreePath(node.getPath()));
				job.run();
			}
		});
	}

	/** Edits the group's first node into the parameter in the tree's dialog and presses OK. */
	private static void editFirst(String label, final Parameter parameter) throws Exception {
		JDialog dialog = onNode(label, 0, new Runnable() {
			public void run() {
				tree().edit();
			}
		});
		// The dialog is already showing here, so its pane can be looked up and filled before OK is
		// pressed.
		final ParameterPane pane = find(dialog, ParameterPane.class);
		onEdt(new Runnable() {
			public void run() {
				pane.populate(parameter);
			}
		});
		press(dialog, Inter.getLocText("OK"));
	}

	private static JDialog open(final javax.swing.Action action) throws Exception {
		return startAndWaitForDialog(new Runnable() {
			public void run() {
				action.actionPerformed(null);
			}
		});
	}

	private static void fill(JDialog dialog, final Parameter[] parameters) throws Exception {
		final ParameterArrayPane pane = find(dialog, ParameterArrayPane.class);
		onEdt(new Runnable() {
			public void run() {
				pane.populate(parameters);
			}
		});
	}

	/** Presses OK on a dialog that refuses, and dismisses the messages that follow. */
	private static void refused(final JDialog dialog, int messages) throws Exception {
		Runnable ok = new Runnable() {
			public void run() {
				findButton(dialog, Inter.getLocText("OK")).doClick();
			}
		};
		for (int i = 0; i < messages; i++) {
			// Only the first round clicks OK, which raises the first message; later rounds start
			// an empty job and just wait for the next message. With messages = 2, one click brings
			// two messages, each answered with the option pane's OK.
			press(startAndWaitForDialog(i == 0 ? ok : new Runnable() {
				public void run() {
				}
			}, dialog), OK);
		}
		// The dialog still showing is what proves the OK was refused.
		assertTrue(dialog.isShowing());
	}

	@Test
	public void reportParametersAreListedRenamedEditedRemovedAndSaved() throws Exception {
		final JReportInternalFrame report = newReport(new WorkSheet());
		JDialog dialog = open(new ReportParameterAction());
		// A parameter with an empty name is refused with one message.
		fill(dialog, new Parameter[] {new Parameter("", "x")});
		refused(dialog, 1);
		fill(dialog, new Parameter[] {new Parameter("year", Integer.valueOf(2024)), new Parameter("region", "North")});
		press(dialog, Inter.getLocText("OK"));
		String label = Inter.getLocText("ParameterD-Report_Parameter");
		// The group lists the names in the order they were entered.
		assertEquals("[year, region]", group(label).toString());

		final ExpandMutableTreeNode region = group(label).get(1);
		onEdt(new Runnable() {
			public void run() {
				tree().setSelectionPath(new TreePath(region.getPath()));
				// rename opens an in-place editor. Its text field takes the new name, and
				// stopEditing commits it and marks the report as changed.
				tree().rename();
				find(tree(), JTextField.class).setText("area");
				tree().stopEditing();
			}
		});
		assertTrue(report.isDataChanged());
		editFirst(label, new Parameter("year", Integer.valueOf(2025)));
		// After the edit the renamed node comes first, so index 0 below is "area".
		assertEquals("[area, year]", group(label).toString());
		press(onNode(label, 0, new Runnable() {
			public void run() {
				tree().remove();
			}
		}), OK);
		assertEquals("[year]", group(label).toString());

		String name = "params" + System.nanoTime();
		saveThroughChooser(new SaveReportAction(), name);
		Parameter[] saved = new FileFILE(new File(reportlets(), name + ".cpt")).readTemplate()
				.getReportParameterAttr().getParameters();
		assertEquals(1, saved.length);
		// Only the edited year parameter is saved, with its new value.
		assertEquals(Integer.valueOf(2025), saved[0].getValue());
	}

	@Test
	public void aClassProcessorMustBeAParameterProcessorAndIsKept() throws Exception {
		WorkSheet sheet = new WorkSheet();
		newReport(sheet);
		JDialog dialog = open(new ReportParameterAction());
		final ParameterProcessorPane pane = find(dialog, ParameterProcessorPane.class);
		final List<JTextField> fields = findAll(pane, JTextField.class);
		// Three tries: a class that cannot be found, a class that is not a ParameterProcessor, and
		// the Processor above. Only the last is accepted.
		for (final String className : new String[] {"no.such.Processor", "java.lang.Object", Processor.class.getName()}) {
			onEdt(new Runnable() {
				public void run() {
					// The class-processor choice is clicked on each round, and the pane's last
					// text field takes the class name.
					findButton(pane, Inter.getLocText("Class_Processor")).doClick();
					fields.get(fields.size() - 1).setText(className);
				}
			});
			if (className.equals(Processor.class.getName())) {
				press(dialog, Inter.getLocText("OK"));
			} else {
				// Each refused class raises two messages.
				refused(dialog, 2);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The dialog wrote the processor into sheet itself, so writing sheet to memory and reading
		// it back shows that the class name is kept.
		TemplateIOUtils.writeTemplate(sheet, out);
		ReportParameterAttr read = TemplateIOUtils.readTemplate(new ByteArrayInputStream(out.toByteArray()))
				.getReportParameterAttr();
		assertEquals(Processor.class.getName(), ((ClassParameterProcessor) read.getParameterProcessor()).getClassName());
	}

	@Test
	public void globalParametersAreKeptInTheConfigAndListed() throws Exception {
		JDialog dialog = open(new GlobalParameterAction());
		fill(dialog, new Parameter[] {new Parameter("company", "ACME")});
		press(dialog, Inter.getLocText("OK"));
		// The current env is set again before reading, so the check covers the value as the config
		// manager then holds it.
		FRContext.setCurrentEnv(FRContext.getCurrentEnv());
		assertEquals("ACME", FRContext.getConfigManager().getGlobal_Parameters()[0].getValue());
		onEdt(new Runnable() {
			public void run() {
				// The group is read only after refreshParameter, since the parameter was added
				// through the config and not through the view.
				tree().refreshParameter();
			}
		});
		assertEquals("[company]", group(Inter.getLocText("M_Server-Global_Parameters")).toString());
		// Global parameters are shared configuration, so they are set back to null for later
		// tests.
		FRContext.getConfigManager().setGlobal_Parameters(null);
	}

	@Test
	public void theParametersOfAnAddedDataSetAreListedAndEditedIntoIt() throws Exception {
		final WorkSheet sheet = new WorkSheet();
		final JReportInternalFrame report = newReport(sheet);
		onEdt(new Runnable() {
			public void run() {
				// The ${region} placeholder in the SQL puts a region parameter in the data set,
				// and firing data-changed lets the view list it.
				sheet.putTableData("sales", new DBTableData(null, "select * from SALES where REGION = '${region}'"));
				report.getEditedReportPane().fireReportDataChanged();
			}
		});
		// The group label is built from three localized words, in this order.
		String label = Inter.getLocText("Report") + Inter.getLocText("Datasource-Datasource") + Inter.getLocText("Parameter");
		assertEquals("[region]", group(label).toString());
		editFirst(label, new Parameter("region", "South"));
		// The edit lands in the data set's own parameters and marks the report as changed.
		assertEquals("South", sheet.getTableData("sales").getParameters()[0].getValue());
		assertTrue(report.isDataChanged());
	}

	@Test
	public void theParameterOfAServerDataSetIsEditedIntoItAndSaved() throws Exception {
		DatasourceManager manager = FRContext.getDatasourceManager();
		// A server data set, held by the shared datasource manager rather than by a report.
		manager.putTableData("cities", new DBTableData(null, "select * from CITY where NAME = '${city}'"));
		onEdt(new Runnable() {
			public void run() {
				tree().refreshParameter();
			}
		});
		String label = Inter.getLocText("Server") + Inter.getLocText("Datasource-Datasource") + Inter.getLocText("Parameter");
		editFirst(label, new Parameter("city", "Oslo"));
		// flush lets the edit finish before the env is set again and the manager is fetched anew.
		flush();
		FRContext.setCurrentEnv(FRContext.getCurrentEnv());
		manager = FRContext.getDatasourceManager();
		assertEquals("Oslo", manager.getTableData("cities").getParameters()[0].getValue());
		// All server table data are cleared and written back to the env, so later tests do not see
		// "cities".
		manager.clearAllTableData();
		FRContext.getCurrentEnv().writeResource(manager, DatasourceManager.FILE_NAME);
	}
}
