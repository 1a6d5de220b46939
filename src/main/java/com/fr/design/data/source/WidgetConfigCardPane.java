package com.fr.design.data.source;

import com.fr.base.Inter;
import com.fr.base.StringUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.cell.core.GUICoreUtils;
import com.fr.design.format.core.WidgetConstants;
import com.fr.design.gui.NameObject;
import com.fr.report.web.ui.CombWidgetConfig;
import com.fr.report.web.ui.CustomWidgetConfig;
import com.fr.report.web.ui.UserDefinedWidgetConfig;
import com.fr.report.web.ui.Widget;
import com.fr.report.web.ui.WidgetConfig;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * The settings of a named widget: a combo box of the kinds (user-defined, the user's own class,
 * combo box) and under it the settings of the chosen kind. The kind can be chosen only for a new
 * widget; a widget being edited keeps its kind.
 */
public class WidgetConfigCardPane extends JPanel {
	/**
	 * These values are both the indexes of the kind combo box and the names of the cards. Their
	 * order must match the array at 146.
	 */
	private static final int USER_DEFINED = 0;
	private static final int CUSTOM = 1;
	private static final int COMB = 2;

	private JComboBox<String> kindComboBox;
	private CardLayout cardLayout = new CardLayout();
	private JPanel cardPane = new JPanel(cardLayout);
	private UserDefinedWidgetConfigPane userDefinedPane = new UserDefinedWidgetConfigPane();
	private JTextField classNameTextField = new JTextField(30);
	private JTextArea valuesTextArea = new JTextArea();
	private NameObject<WidgetConfig> no;

	public WidgetConfigCardPane() {
		this.setLayout(new BorderLayout(0, 4));
		kindComboBox = new JComboBox<String>(new String[] {WidgetConstants.USER_DEFINED_WIDGETCONFIG,
				WidgetConstants.CUSTOM_WIDGETCONFIG, WidgetConstants.COMB_WIDGETCONFIG});
		JPanel northPane = new JPanel(new BorderLayout());
		northPane.add(GUICoreUtils.createNamedPane(kindComboBox, Inter.getLocText("Widget-Kind") + ":"), BorderLayout.WEST);
		northPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 0, 4));
		this.add(northPane, BorderLayout.NORTH);

		JPanel customPane = new JPanel(new BorderLayout());
		customPane.add(GUICoreUtils.createNamedPane(classNameTextField, Inter.getLocText("DS-Class_Name") + ":"), BorderLayout.NORTH);
		JPanel combPane = new JPanel(new BorderLayout(0, 4));
		combPane.add(GUICoreUtils.createNamedPane(new JPanel(), Inter.getLocText("Values") + ":"), BorderLayout.NORTH);
		combPane.add(new JScrollPane(valuesTextArea), BorderLayout.CENTER);
		cardPane.add(userDefinedPane, String.valueOf(USER_DEFINED));
		cardPane.add(customPane, String.valueOf(CUSTOM));
		cardPane.add(combPane, String.valueOf(COMB));
		cardPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		this.add(cardPane, BorderLayout.CENTER);

		kindComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// A change of choice fires DESELECTED and then SELECTED. Acting only on SELECTED
				// shows the card once.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					cardLayout.show(cardPane, String.valueOf(kindComboBox.getSelectedIndex()));
				}
			}
		});
	}

	/**
	 * Shows the kind and settings of the object's config; a null config is a new widget, shown as
	 * a user-defined one whose kind the user may change.
	 */
	public void populate(NameObject<WidgetConfig> no) {
		this.no = no;
		WidgetConfig config = no.getObject();
		// A null config matches no instanceof, so a new widget is shown as USER_DEFINED.
		int kind = config instanceof CustomWidgetConfig ? CUSTOM : config instanceof CombWidgetConfig ? COMB : USER_DEFINED;
		// The user-defined card always gets a config. A blank one is used when the widget is of
		// another kind, so switching a new widget to this kind starts empty.
		userDefinedPane.populate(config instanceof UserDefinedWidgetConfig ? (UserDefinedWidgetConfig) config
				: new UserDefinedWidgetConfig());
		String className = kind == CUSTOM ? ((CustomWidgetConfig) config).getClassName() : null;
		classNameTextField.setText(className == null ? "" : className);
		valuesTextArea.setText(kind == COMB ? String.join("\n", ((CombWidgetConfig) config).getValues()) : "");
		// setSelectedIndex does not fire an item event when the index stays the same, so the card
		// is also shown directly below.
		kindComboBox.setSelectedIndex(kind);
		// Only a new widget, with a null config, may change its kind.
		kindComboBox.setEnabled(config == null);
		cardLayout.show(cardPane, String.valueOf(kind));
	}

	/**
	 * Puts a new config of the chosen kind with the settings shown into the populated object. The
	 * combo box gets the values of the lines that are not blank.
	 */
	public void update() {
		int kind = kindComboBox.getSelectedIndex();
		if (kind == CUSTOM) {
			CustomWidgetConfig config = new CustomWidgetConfig();
			config.setClassName(classNameTextField.getText().trim());
			no.setObject(config);
		} else if (kind == COMB) {
			List<String> values = new ArrayList<String>();
			// Lines are kept as typed, not trimmed. Blank ones, including those between values,
			// are dropped.
			String[] lines = valuesTextArea.getText().split("\n");
			for (int i = 0; i < lines.length; i++) {
				if (!StringUtils.isBlank(lines[i])) {
					values.add(lines[i]);
				}
			}
			CombWidgetConfig config = new CombWidgetConfig();
			config.setValues(values.toArray(new String[values.size()]));
			no.setObject(config);
		} else {
			// For the user-defined kind, the config comes from userDefinedPane's own update.
			no.setObject(userDefinedPane.update());
		}
	}

	/**
	 * Refuses, for the user's own class, an empty class name, a class that can not be found and a
	 * class that is not a Widget.
	 */
	public void checkValid() throws Exception {
		if (kindComboBox.getSelectedIndex() != CUSTOM) {
			return;
		}
		String className = classNameTextField.getText().trim();
		if (className.length() == 0) {
			throw new Exception(Inter.getLocText("DS-Class_Name_Empty"));
		}
		// A class that fails to link or initialise, which is a LinkageError, is reported like one
		// that is not found.
		Class cls;
		try {
			cls = FRCoreContext.classForName(className);
		} catch (ClassNotFoundException e) {
			throw new Exception(Inter.getLocText("RWA-Class_Not_Found") + " " + className);
		} catch (LinkageError e) {
			throw new Exception(Inter.getLocText("RWA-Class_Not_Found") + " " + className);
		}
		// Subclasses of Widget pass as well as Widget itself.
		if (!Widget.class.isAssignableFrom(cls)) {
			throw new Exception(Inter.getLocText("Widget-Class_Not_Widget") + " " + className);
		}
	}
}
