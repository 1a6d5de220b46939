/*
 * Drives a real JControlPane on the event dispatch thread. Each test builds the pane inside a
 * JFrame, works it through its buttons, Add menu, in-place name editor and confirmation dialog,
 * then reads its state back through update. All Swing work is wrapped in onEdt calls, and the
 * frame kept in the field is disposed after each test. The UpdatePane passed in either records or
 * edits what the pane shows, which lets the tests see when the pane calls populate and update on
 * it as the selection changes.
 */
package com.fr.design.gui.controlpane;

import static com.fr.test.SwingTestUtils.find;
import static com.fr.test.SwingTestUtils.findButton;
import static com.fr.test.SwingTestUtils.onEdt;
import static com.fr.test.SwingTestUtils.press;
import static com.fr.test.SwingTestUtils.startAndWaitForDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fr.base.Nameable;
import com.fr.design.data.source.UpdatePane;
import com.fr.design.gui.NameObject;
import com.fr.design.gui.xlist.JNameEdList;
import com.fr.design.gui.xlist.ModNameActionListener;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import org.junit.After;
import org.junit.Test;

/**
 * The demo's job (add from the creators' menu, show, rename, move, remove) and the rules of
 * JControlPane that its callers rely on. Runs under a display (xvfb-run).
 */
public class JControlPaneJobTest {
	/**
	 * Set by showInFrame and disposed by closeFrame after each test.
	 */
	private JFrame frame;
	private final List<String> shown = new ArrayList<String>();

	@After
	public void closeFrame() throws Exception {
		// Disposes on the EDT; the null check covers a test that failed before any frame was made.
		onEdt(new Runnable() {
			public void run() {
				if (frame != null) {
					frame.dispose();
				}
			}
		});
	}

	/** The demo's three creators and an update pane that records what populate shows. */
	private JControlPane createDemoPane() throws Exception {
		// One-slot holder that carries the pane out of the Runnable, because an anonymous class
		// can only read final locals.
		final JControlPane[] pane = new JControlPane[1];
		onEdt(new Runnable() {
			public void run() {
				UpdatePane updatePane = new UpdatePane() {
					// Each call appends "name:object", so the test can see which item was shown
					// and in what order.
					public void populate(Object object) {
						NameObject no = (NameObject) object;
						shown.add(no.getName() + ":" + no.getObject());
					}

					public void update() {
					}
				};
				// The three creators make the objects 1, 2 and 3, which is how the recorded
				// entries tell them apart.
				pane[0] = new JControlPane(new NameableCreator[]{creator("abc", 1), creator("bbs", 2), creator("ccd", 3)},
						updatePane, null);
				showInFrame(pane[0]);
			}
		});
		return pane[0];
	}

	private static NameableCreator creator(final String menuName, final Object object) {
		return new AbstractNameableCreator() {
			public Nameable createNameable() {
				// New items start with an empty name; the expected names such as bbs1 show that
				// JControlPane names them from the menu name plus a number.
				return new NameObject("", object);
			}

			public String menuName() {
				return menuName;
			}
		};
	}

	/** An update pane with a text field that edits the NameObject's value. */
	private static class TextUpdatePane extends UpdatePane {
		/**
		 * The field holds the shown item's value, and editing is the NameObject last given to
		 * populate, into which update writes the field text.
		 */
		JTextField field = new JTextField(10);
		NameObject editing;

		TextUpdatePane() {
			add(field);
		}

		public void populate(Object object) {
			editing = (NameObject) object;
			field.setText((String) editing.getObject());
		}

		public void update() {
			editing.setObject(field.getText());
		}
	}

	@Test
	public void demoJobAddShowRenameMoveRemove() throws Exception {
		final JControlPane pane = createDemoPane();
		final JNameEdList list = find(pane, JNameEdList.class);
		final List<String> renames = new ArrayList<String>();
		pane.addModNameActionListener(new ModNameActionListener() {
			public void nameModed(int index, String oldName, String newName) {
				renames.add(index + ":" + oldName + "->" + newName);
			}
		});

		assertEquals(List.of("abc", "bbs", "ccd"), addMenuTexts(pane));
		addFromMenu(pane, "bbs");
		addFromMenu(pane, "abc");
		addFromMenu(pane, "bbs");
		// Adding bbs, abc, bbs gives bbs1, abc1, bbs2: the number counts per menu name, not across
		// all items.
		assertEquals(List.of("bbs1", "abc1", "bbs2"), names(pane));
		// Each added item is selected and shown, so after three adds index 2 is selected and shown
		// holds each new item with its creator's object.
		assertEquals(2, list.getSelectedIndex());
		assertEquals(List.of("bbs1:2", "abc1:1", "bbs2:2"), shown);

		onEdt(new Runnable() {
			public void run() {
				list.setSelectedIndex(0);
			}
		});
		// Selecting index 0 shows bbs1 again, with object 2 from the bbs creator.
		assertEquals("bbs1:2", shown.get(shown.size() - 1));

		// The empty name is refused, so no rename event is recorded; renames only holds the later
		// change, with index 1 and the old name.
		rename(list, 1, "");
		assertEquals("an empty name is refused", List.of("bbs1", "abc1", "bbs2"), names(pane));
		rename(list, 1, "mine");
		assertEquals(List.of("bbs1", "mine", "bbs2"), names(pane));
		assertEquals(List.of("1:abc1->mine"), renames);

		// The double-click in rename leaves the selection at index 0, so Move Down moves bbs1
		// below mine and the selection follows it to index 1.
		click(pane, "Move Down");
		assertEquals(List.of("mine", "bbs1", "bbs2"), names(pane));
		assertEquals(1, list.getSelectedIndex());
		// Moves bbs1 back to index 0, with the selection following it.
		click(pane, "Move Up");
		assertEquals(List.of("bbs1", "mine", "bbs2"), names(pane));

		// Cancel in the confirmation keeps all three items; OK then removes the selected bbs1.
		removeSelected(pane, "Cancel");
		assertEquals(3, names(pane).size());
		removeSelected(pane, "OK");
		assertEquals(List.of("mine", "bbs2"), names(pane));
		// Once index 0 is removed, the item that moves into that index is selected and shown:
		// mine, whose object 1 came from the abc creator.
		assertEquals("the next item is selected", 0, list.getSelectedIndex());
		assertEquals("mine:1", shown.get(shown.size() - 1));
	}

	@Test
	public void populateAndUpdateKeepOrderNamesAndObjects() throws Exception {
		final TextUpdatePane updatePane = new TextUpdatePane();
		final JControlPane pane = createPane(updatePane);
		// The names are not in alphabetical order, so a pane that sorted its items would fail the
		// array comparison.
		final NameObject[] items = {new NameObject("c", "3"), new NameObject("a", "1"), new NameObject("b", "2")};
		onEdt(new Runnable() {
			public void run() {
				pane.populate(items);
			}
		});
		// assertSame checks that the editor received the very object passed in, not an equal copy.
		assertSame("populate shows the first item", items[0], updatePane.editing);
		assertArrayEquals(items, update(pane));

		onEdt(new Runnable() {
			public void run() {
				// An empty array must leave update returning nothing rather than the items of the
				// earlier populate.
				pane.populate(new Nameable[0]);
			}
		});
		assertEquals(0, update(pane).length);
	}

	@Test
	public void buttonsFollowTheSelection() throws Exception {
		final JControlPane pane = createPane(new TextUpdatePane());
		// With no items only Add is enabled; the three flags are the expected states of Remove,
		// Move Up and Move Down.
		assertEnabled(pane, false, false, false);
		onEdt(new Runnable() {
			public void run() {
				pane.populate(new NameObject[]{new NameObject("a", ""), new NameObject("b", ""), new NameObject("c", "")});
			}
		});
		// populate selects the first item, so Move Up is off while Remove and Move Down are on.
		assertEnabled(pane, true, false, true);
		onEdt(new Runnable() {
			public void run() {
				pane.setSelectedName("b");
			}
		});
		assertEnabled(pane, true, true, true);
		onEdt(new Runnable() {
			public void run() {
				pane.setSelectedName("c");
			}
		});
		// With the last item selected, Move Down turns off.
		assertEnabled(pane, true, true, false);
	}

	@Test
	public void editsAreWrittenBackBeforeAnotherItemIsShown() throws Exception {
		final TextUpdatePane updatePane = new TextUpdatePane();
		final JControlPane pane = createPane(updatePane);
		final NameObject first = new NameObject("first", "old1");
		final NameObject second = new NameObject("second", "old2");
		onEdt(new Runnable() {
			public void run() {
				pane.populate(new NameObject[]{first, second});
				// The field is edited and the selection then changes in the same EDT task; the
				// asserts expect first to hold the edit before second is shown.
				updatePane.field.setText("new1");
				pane.setSelectedName("second");
			}
		});
		assertEquals("new1", first.getObject());
		assertEquals("old2", updatePane.field.getText());

		onEdt(new Runnable() {
			public void run() {
				updatePane.field.setText("new2");
			}
		});
		// Without any selection change, update writes the shown item's field text back into that
		// item.
		update(pane);
		assertEquals("update writes the shown item back", "new2", second.getObject());

		onEdt(new Runnable() {
			public void run() {
				updatePane.field.setText("dropped");
				// A new populate discards the text typed while second was shown, so second keeps
				// new2.
				pane.populate(new NameObject[]{new NameObject("other", "x")});
			}
		});
		assertEquals("populate drops the pending edits of the old items", "new2", second.getObject());
	}

	@Test
	public void singleCreatorAddsWithoutMenuAndNamesAreUnique() throws Exception {
		final JControlPane[] pane = new JControlPane[1];
		onEdt(new Runnable() {
			public void run() {
				// With a single creator, Add is expected to create an item directly instead of
				// opening a menu; the existing Task2 is populated first.
				pane[0] = new JControlPane(new NameableCreator[]{creator("Task", "")}, new TextUpdatePane(), null);
				showInFrame(pane[0]);
				pane[0].populate(new NameObject[]{new NameObject("Task2", "")});
			}
		});
		click(pane[0], "Add");
		click(pane[0], "Add");
		// Two adds give Task1 and Task3: the number skips 2 because Task2 is taken, and new items
		// go after the existing one.
		assertEquals(List.of("Task2", "Task1", "Task3"), names(pane[0]));
	}

	private JControlPane createPane(final UpdatePane updatePane) throws Exception {
		final JControlPane[] pane = new JControlPane[1];
		onEdt(new Runnable() {
			public void run() {
				pane[0] = new JControlPane(new NameableCreator[]{creator("abc", "")}, updatePane, null);
				showInFrame(pane[0]);
			}
		});
		return pane[0];
	}

	/**
	 * The frame is made visible so components report isShowing and the Add popup has a showing
	 * invoker to open from.
	 */
	private void showInFrame(JControlPane pane) {
		frame = new JFrame();
		frame.getContentPane().add(pane);
		frame.setSize(400, 300);
		frame.setVisible(true);
	}

	/**
	 * Add is expected to be enabled in every state; only the other three buttons follow the
	 * selection.
	 */
	private void assertEnabled(JControlPane pane, boolean remove, boolean up, boolean down) throws Exception {
		assertTrue(button(pane, "Add").isEnabled());
		assertEquals(remove, button(pane, "Remove").isEnabled());
		assertEquals(up, button(pane, "Move Up").isEnabled());
		assertEquals(down, button(pane, "Move Down").isEnabled());
	}

	/**
	 * Runs update on the EDT and carries the array out through a one-slot holder.
	 */
	private static Nameable[] update(final JControlPane pane) throws Exception {
		final Nameable[][] result = new Nameable[1][];
		onEdt(new Runnable() {
			public void run() {
				result[0] = pane.update();
			}
		});
		return result[0];
	}

	/**
	 * The names come from update, so each call also writes the shown editor's value back into its
	 * item.
	 */
	private static List<String> names(JControlPane pane) throws Exception {
		List<String> names = new ArrayList<String>();
		Nameable[] nameables = update(pane);
		for (int i = 0; i < nameables.length; i++) {
			names.add(nameables[i].getName());
		}
		return names;
	}

	private static List<String> addMenuTexts(JControlPane pane) throws Exception {
		List<String> texts = new ArrayList<String>();
		JPopupMenu popup = openAddMenu(pane);
		for (MenuElement element : popup.getSubElements()) {
			texts.add(((JMenuItem) element).getText());
		}
		onEdt(new Runnable() {
			public void run() {
				// Clears the menu selection so the open popup closes before the next step.
				MenuSelectionManager.defaultManager().clearSelectedPath();
			}
		});
		return texts;
	}

	private static void addFromMenu(JControlPane pane, String menuName) throws Exception {
		// Opens the Add menu afresh and clicks the entry with the matching text; an unknown name
		// ends in an AssertionError.
		for (MenuElement element : openAddMenu(pane).getSubElements()) {
			final JMenuItem item = (JMenuItem) element;
			if (item.getText().equals(menuName)) {
				onEdt(new Runnable() {
					public void run() {
						item.doClick();
					}
				});
				return;
			}
		}
		throw new AssertionError("no menu entry " + menuName);
	}

	private static JPopupMenu openAddMenu(JControlPane pane) throws Exception {
		click(pane, "Add");
		final JPopupMenu[] popup = new JPopupMenu[1];
		onEdt(new Runnable() {
			public void run() {
				// The Add menu is taken from the MenuSelectionManager's current path; if the path
				// held several popups, the last one would win.
				for (MenuElement element : MenuSelectionManager.defaultManager().getSelectedPath()) {
					if (element instanceof JPopupMenu) {
						popup[0] = (JPopupMenu) element;
					}
				}
			}
		});
		assertNotNull("the add button opens a menu", popup[0]);
		return popup[0];
	}

	/** Double-clicks the item, types the name into the editor and presses Enter. */
	private static void rename(final JNameEdList list, final int index, final String name) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				// A synthetic click event with click count 2, placed 5 pixels inside the cell; the
				// count of 2 is what opens the name editor.
				Rectangle r = list.getCellBounds(index, index);
				list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
						r.x + 5, r.y + 5, 2, false, MouseEvent.BUTTON1));
				JTextField editor = find(list, JTextField.class);
				editor.setText(name);
				// postActionEvent acts as Enter; whether the name is taken or refused, the editor
				// must be hidden afterwards.
				editor.postActionEvent();
				assertFalse(editor.isShowing());
			}
		});
	}

	/** Presses Remove and answers the confirmation with the button of that text. */
	private static void removeSelected(JControlPane pane, String answer) throws Exception {
		final JButton remove = button(pane, "Remove");
		// startAndWaitForDialog runs the click and returns the confirmation dialog, and press then
		// clicks the button whose text is the answer.
		press(startAndWaitForDialog(new Runnable() {
			public void run() {
				remove.doClick();
			}
		}), answer);
	}

	private static void click(JControlPane pane, String text) throws Exception {
		final JButton button = button(pane, text);
		onEdt(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	private static JButton button(JControlPane pane, String text) {
		return (JButton) findButton(pane, text);
	}
}
