/*
 * Checks the Server > Functions dialog and its link to the formula dialog in one test. Two
 * definitions are loaded, one whose class cannot load. OK is refused until that class is changed,
 * and then both definitions are saved to the env. After the env is set again, the function manager
 * holds them and the formula dialog lists the first. A double click on it puts a call into the
 * formula. The saved list is cleared at the end so other tests do not see it.
 */
package com.fr.design.web;

import static com.fr.test.SwingTestUtils.find;
import static com.fr.test.SwingTestUtils.findButton;
import static com.fr.test.SwingTestUtils.onEdt;
import static com.fr.test.SwingTestUtils.press;
import static com.fr.test.SwingTestUtils.startAndWaitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.base.FRContext;
import com.fr.base.FunctionDef;
import com.fr.base.Inter;
import com.fr.base.file.FunctionManager;
import com.fr.design.actions.server.FunctionManagerAction;
import com.fr.design.gui.controlpane.JControlPane;
import com.fr.design.insert.formula.FormulaDialog;
import com.fr.test.DesignerFixture;

import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.Test;

/**
 * Server > Functions: OK refuses a function whose class does not load; the functions kept in
 * functions.xml are listed in the formula dialog, a double click inserting a call.
 */
public class FunctionManagerJobTest extends DesignerFixture {

	@Test
	public void functionsWhoseClassesLoadAreKeptAndListedInTheFormulaDialog() throws Exception {
		final FunctionDef good = new FunctionDef();
		good.setName("TEXT");
		final FunctionDef bad = new FunctionDef();
		bad.setName("BAD");
		bad.setClassName("no.such.Function");
		final JDialog dialog = startAndWaitForDialog(new Runnable() {
			public void run() {
				new FunctionManagerAction().actionPerformed(null);
			}
		});
		final JControlPane controlPane = find(dialog, JControlPane.class);
		onEdt(new Runnable() {
			public void run() {
				// The class name and description typed next end up on TEXT, the definition at
				// index 0.
				controlPane.populate(new FunctionDef[] {good, bad});
				find(dialog, JTextField.class).setText("java.lang.String");
				find(dialog, JTextArea.class).setText("Makes a text");
			}
		});
		// With BAD's class unloadable, OK opens a message owned by the dialog. That message is
		// closed with the look and feel's OK text, and the dialog stays open.
		press(startAndWaitForDialog(new Runnable() {
			public void run() {
				findButton(dialog, Inter.getLocText("OK")).doClick();
			}
		}, dialog), UIManager.getString("OptionPane.okButtonText"));
		assertTrue(dialog.isShowing());
		onEdt(new Runnable() {
			public void run() {
				// Selects BAD so the field now edits its class name, which is given one that
				// loads.
				controlPane.getNameableList().setSelectedIndex(1);
				find(dialog, JTextField.class).setText("java.lang.Integer");
			}
		});
		press(dialog, Inter.getLocText("OK"));

		// Sets the env again, so the function manager checked below comes from the env after the
		// dialog saved.
		FRContext.setCurrentEnv(FRContext.getCurrentEnv());
		FunctionManager manager = FRContext.getFunctionManager();
		assertEquals(2, manager.getFunctionDefCount());
		assertEquals("java.lang.String", manager.getFunctionDef(0).getClassName());
		assertEquals("Makes a text", manager.getFunctionDef(0).getDescription());
		assertEquals("java.lang.Integer", manager.getFunctionDef(1).getClassName());

		String content = onEdt(new Callable<String>() {
			public String call() {
				FormulaDialog formulaDialog = FormulaDialog.showWindow(frame);
				formulaDialog.populate(null);
				JList list = find(formulaDialog, JList.class);
				assertEquals("TEXT", list.getModel().getElementAt(0));
				// A MOUSE_CLICKED event with a click count of 2 acts as a double click on the
				// list, which inserts a call to TEXT into the formula.
				list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 2, false));
				// The window is disposed first, and the formula content is read from the dialog
				// afterwards.
				formulaDialog.dispose();
				return formulaDialog.update().getContent();
			}
		});
		assertEquals("=TEXT()", content);
		// Writes the now empty function list back to the env's resource file.
		manager.clearFunctionDefs();
		FRContext.getCurrentEnv().writeResource(manager, manager.fileName());
	}
}
