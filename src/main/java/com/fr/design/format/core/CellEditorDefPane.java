package com.fr.design.format.core;

import com.fr.base.Inter;
import com.fr.base.Nameable;
import com.fr.base.StringUtils;
import com.fr.data.impl.TreeAttr;
import com.fr.data.impl.TreeNodeAttr;
import com.fr.design.data.EnvWidgetConfigOP;
import com.fr.design.data.source.TreeDataCardPane;
import com.fr.design.gui.NameObject;
import com.fr.design.gui.controlpane.AbstractNameableCreator;
import com.fr.design.gui.controlpane.JControlPane;
import com.fr.design.gui.controlpane.NameableCreator;
import com.fr.report.web.ui.DateEditor;
import com.fr.report.web.ui.NameWidget;
import com.fr.report.web.ui.SubmitButton;
import com.fr.report.web.ui.TreeEditor;
import com.fr.report.web.ui.Widget;
import com.fr.report.web.ui.impl.write.AppendRowButton;
import com.fr.report.web.ui.impl.write.DeleteRowButton;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Chooses the widget that edits a cell on the web: a combo box of the widget kinds, and under it
 * the settings of the chosen kind (its name and whether it is disabled; for the date editor also
 * the date pattern, for the tree its root settings and layers, for a named widget the name of one
 * of the server's named widgets). update builds a new widget each time, so the caller can compare it with the
 * old one.
 */
public class CellEditorDefPane extends JPanel {
	/**
	 * These values are the combo box indices, the card names and the indices into settingsPanes
	 * all at once, so their order must match kindNames.
	 */
	private static final int DATE_EDITOR = 0;
	private static final int APPEND_ROW_BUTTON = 1;
	private static final int DELETE_ROW_BUTTON = 2;
	private static final int TREE_EDITOR = 3;
	private static final int SUBMIT_BUTTON = 4;
	private static final int NAMED_WIDGET = 5;

	private JComboBox<String> kindComboBox;
	private CardLayout cardLayout;
	private JPanel cardPane;
	private WidgetSettingsPane[] settingsPanes;
	/** The widget last populated, whose button cell is kept when its kind stays chosen. */
	private Widget populatedWidget;

	public CellEditorDefPane() {
		this.setLayout(new BorderLayout(0, 6));
		this.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

		String[] kindNames = new String[]{Inter.getLocText("Widget-Date_Editor"),
				Inter.getLocText("Widget-Append_Row_Button"), Inter.getLocText("Widget-Delete_Row_Button"),
				Inter.getLocText("Widget-Tree"), Inter.getLocText("Widget-Submit_Button"),
				Inter.getLocText("Widget-Named_Widget")};
		kindComboBox = new JComboBox<String>(kindNames);
		JPanel kindPane = new JPanel(new BorderLayout(4, 0));
		kindPane.add(new JLabel(Inter.getLocText("Widget-Type") + ":"), BorderLayout.WEST);
		kindPane.add(kindComboBox, BorderLayout.CENTER);
		JPanel northPane = new JPanel(new BorderLayout());
		northPane.add(kindPane, BorderLayout.WEST);
		this.add(northPane, BorderLayout.NORTH);

		cardLayout = new CardLayout();
		cardPane = new JPanel(cardLayout);
		cardPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Widget-Properties")));
		settingsPanes = new WidgetSettingsPane[kindNames.length];
		// Each card is named by its kind's index as text, the same name that the item listener and
		// populate pass to show.
		for (int i = 0; i < kindNames.length; i++) {
			settingsPanes[i] = new WidgetSettingsPane(i);
			cardPane.add(settingsPanes[i], String.valueOf(i));
		}
		this.add(cardPane, BorderLayout.CENTER);

		kindComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// A change of choice also fires a DESELECTED event for the old item; only the
				// SELECTED one switches the card.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					cardLayout.show(cardPane, String.valueOf(kindComboBox.getSelectedIndex()));
				}
			}
		});
	}

	/**
	 * Any widget that is not one of the five other classes maps to DATE_EDITOR, so callers must
	 * check for the offered kinds first.
	 */
	private static int kindOf(Widget widget) {
		if (widget instanceof AppendRowButton) {
			return APPEND_ROW_BUTTON;
		} else if (widget instanceof DeleteRowButton) {
			return DELETE_ROW_BUTTON;
		} else if (widget instanceof TreeEditor) {
			return TREE_EDITOR;
		} else if (widget instanceof SubmitButton) {
			return SUBMIT_BUTTON;
		} else if (widget instanceof NameWidget) {
			return NAMED_WIDGET;
		}
		return DATE_EDITOR;
	}

	/**
	 * Shows the widget's kind and settings; every other kind shows its defaults. Null, or a kind
	 * this pane does not offer, shows the first kind with its defaults.
	 */
	public void populate(Widget widget) {
		this.populatedWidget = widget;
		// Every pane is reset to its defaults first, so a kind chosen later shows defaults rather
		// than the settings of an earlier widget.
		for (int i = 0; i < settingsPanes.length; i++) {
			settingsPanes[i].populate(null);
		}
		int kind = DATE_EDITOR;
		// Only an offered kind fills a pane; otherwise kindOf would send an unknown widget's name
		// and disabled flag to the date pane.
		if (widget instanceof DateEditor || widget instanceof AppendRowButton || widget instanceof DeleteRowButton
				|| widget instanceof TreeEditor || widget instanceof SubmitButton || widget instanceof NameWidget) {
			kind = kindOf(widget);
			settingsPanes[kind].populate(widget);
		}
		kindComboBox.setSelectedIndex(kind);
		// The card is shown directly because setSelectedIndex fires no event when the index is
		// already selected.
		cardLayout.show(cardPane, String.valueOf(kind));
	}

	/**
	 * A new widget of the chosen kind with the settings shown.
	 */
	public Widget update() {
		// getSelectedIndex is -1 when nothing is selected; that falls back to the first kind.
		int kind = Math.max(0, kindComboBox.getSelectedIndex());
		Widget widget = settingsPanes[kind].update();
		// The old cell is carried over only for the exact same class, which also keeps the casts
		// below valid.
		if (populatedWidget != null && populatedWidget.getClass() == widget.getClass()) {
			if (widget instanceof AppendRowButton) {
				((AppendRowButton) widget).setOldCell(((AppendRowButton) populatedWidget).getOldCell());
			} else if (widget instanceof DeleteRowButton) {
				((DeleteRowButton) widget).setOldCell(((DeleteRowButton) populatedWidget).getOldCell());
			}
		}
		return widget;
	}

	/**
	 * Refuses a date pattern that SimpleDateFormat does not accept.
	 */
	public void checkValid() throws Exception {
		settingsPanes[Math.max(0, kindComboBox.getSelectedIndex())].checkValid();
	}

	/**
	 * The settings of one widget kind. An empty name or pattern is kept as null. The tree's are its
	 * root settings and its layers, in a list edited with TreeDataCardPane. The named widget's is
	 * a combo box of the names in the server's widget library, read each time it is populated.
	 */
	private static class WidgetSettingsPane extends JPanel {
		/**
		 * The kind is fixed at construction and decides which fields exist: formatTextField only
		 * for the date editor, layersPane only for the tree and configNameComboBox only for the
		 * named widget; the others stay null.
		 */
		private int kind;
		private JTextField nameTextField;
		private JCheckBox disabledCheckBox;
		private JTextField formatTextField;
		private JControlPane layersPane;
		private JComboBox<String> configNameComboBox;

		WidgetSettingsPane(int kind) {
			this.kind = kind;
			this.setLayout(new BorderLayout());
			JPanel fieldsPane = new JPanel(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new Insets(2, 2, 2, 2);
			c.anchor = GridBagConstraints.WEST;

			nameTextField = new JTextField(20);
			c.gridx = 0;
			c.gridy = 0;
			fieldsPane.add(new JLabel(Inter.getLocText("Widget-Name") + ":"), c);
			c.gridx = 1;
			fieldsPane.add(nameTextField, c);

			if (kind == DATE_EDITOR) {
				formatTextField = new JTextField(20);
				c.gridx = 0;
				c.gridy++;
				fieldsPane.add(new JLabel(Inter.getLocText("Widget-Date_Format") + ":"), c);
				c.gridx = 1;
				fieldsPane.add(formatTextField, c);
			}

			if (kind == NAMED_WIDGET) {
				configNameComboBox = new JComboBox<String>();
				c.gridx = 0;
				c.gridy++;
				fieldsPane.add(new JLabel(Inter.getLocText("Widget-Named_Widget") + ":"), c);
				c.gridx = 1;
				fieldsPane.add(configNameComboBox, c);
			}

			disabledCheckBox = new JCheckBox(Inter.getLocText("Widget-Disabled"));
			c.gridx = 1;
			// The check box always goes one row below the last row added, whichever optional rows
			// came before it.
			c.gridy++;
			fieldsPane.add(disabledCheckBox, c);

			JPanel northPane = new JPanel(new BorderLayout());
			northPane.add(fieldsPane, BorderLayout.WEST);
			this.add(northPane, BorderLayout.NORTH);
			if (kind == TREE_EDITOR) {
				layersPane = new JControlPane(new NameableCreator[] {new AbstractNameableCreator() {
					public Nameable createNameable() {
						// A new layer starts with an empty name and a default TreeNodeAttr.
						return new NameObject<TreeNodeAttr>("", new TreeNodeAttr());
					}

					public String menuName() {
						return Inter.getLocText("Widget-Tree_Layer");
					}
				}}, new TreeDataCardPane(), null);
				this.add(layersPane, BorderLayout.CENTER);
			}
		}

		private Widget createWidget() {
			if (kind == APPEND_ROW_BUTTON) {
				return new AppendRowButton();
			} else if (kind == DELETE_ROW_BUTTON) {
				return new DeleteRowButton();
			} else if (kind == TREE_EDITOR) {
				return new TreeEditor();
			} else if (kind == SUBMIT_BUTTON) {
				return new SubmitButton();
			} else if (kind == NAMED_WIDGET) {
				return new NameWidget();
			}
			return new DateEditor();
		}

		/**
		 * Shows the widget's settings; null shows those of a new widget of this kind.
		 */
		void populate(Widget widget) {
			if (widget == null) {
				widget = createWidget();
			}
			// A null name shows as empty; update turns empty text back into null.
			nameTextField.setText(widget.getWidgetName() == null ? "" : widget.getWidgetName());
			disabledCheckBox.setSelected(widget.isDisabled());
			if (formatTextField != null && widget instanceof DateEditor) {
				String formatText = ((DateEditor) widget).getFormatText();
				formatTextField.setText(formatText == null ? "" : formatText);
			}
			if (widget instanceof TreeEditor) {
				TreeNodeAttr[] layers = ((TreeEditor) widget).getLayers();
				// Item 0 is the root and the layers follow, numbered from 1; two layers give three
				// items: root, layer 1 and layer 2.
				NameObject[] items = new NameObject[layers.length + 1];
				items[0] = new NameObject<TreeAttr>(Inter.getLocText("Widget-Tree_Root"), ((TreeEditor) widget).getTreeAttr());
				for (int i = 0; i < layers.length; i++) {
					items[i + 1] = new NameObject<TreeNodeAttr>(Inter.getLocText("Widget-Tree_Layer") + (i + 1), layers[i]);
				}
				layersPane.populate(items);
			}
			if (widget instanceof NameWidget) {
				// a name no longer in the library is kept, so the cell does not lose it unseen
				DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>(new EnvWidgetConfigOP().getWidgetConfigNames());
				String configName = ((NameWidget) widget).getConfigName();
				if (configName != null) {
					if (model.getIndexOf(configName) < 0) {
						model.addElement(configName);
					}
					// With no config name, the model keeps its own first name selected, or none if
					// the library is empty.
					model.setSelectedItem(configName);
				}
				configNameComboBox.setModel(model);
			}
		}

		Widget update() {
			Widget widget = createWidget();
			// The name is trimmed, and whitespace only is stored as null.
			widget.setWidgetName(textOrNull(nameTextField));
			widget.setDisabled(disabledCheckBox.isSelected());
			if (widget instanceof DateEditor) {
				((DateEditor) widget).setFormatText(textOrNull(formatTextField));
			} else if (widget instanceof TreeEditor) {
				Nameable[] items = layersPane.update();
				List<TreeNodeAttr> layers = new ArrayList<TreeNodeAttr>();
				for (int i = 0; i < items.length; i++) {
					Object item = ((NameObject) items[i]).getObject();
					// Items are told apart by the type of their object, not by position: a
					// TreeAttr becomes the root, and every other item is cast to a layer in list
					// order.
					if (item instanceof TreeAttr) {
						((TreeEditor) widget).setTreeAttr((TreeAttr) item);
					} else {
						layers.add((TreeNodeAttr) item);
					}
				}
				((TreeEditor) widget).setLayers(layers.toArray(new TreeNodeAttr[layers.size()]));
			} else if (widget instanceof NameWidget) {
				((NameWidget) widget).setConfigName((String) configNameComboBox.getSelectedItem());
			}
			return widget;
		}

		void checkValid() throws Exception {
			// Only the date pane has a format field, so every other kind always passes.
			String pattern = formatTextField == null ? null : textOrNull(formatTextField);
			if (pattern != null) {
				try {
					// The format is built only to test the pattern and is then discarded; a bad
					// pattern is reported with the localized message followed by the pattern.
					new SimpleDateFormat(pattern);
				} catch (IllegalArgumentException e) {
					throw new Exception(Inter.getLocText("Widget-Invalid_Date_Format") + ": " + pattern);
				}
			}
		}

		private static String textOrNull(JTextField textField) {
			String text = textField.getText().trim();
			return StringUtils.isEmpty(text) ? null : text;
		}
	}
}
