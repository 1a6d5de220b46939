/*
 * Edits a HighlightGroup as a list of condition attributes in a JControlPane. populate wraps each
 * Highlight in an unnamed NameObject for the list. ConditionAttributeUpdatePane shows the selected
 * entry in a ConditionAttributesPane and writes the edited highlight back into that same
 * NameObject. update collects the entries, clones each highlight and returns them as a new
 * HighlightGroup in list order. New entries start as a DefaultHighlight with an empty name.
 */
package com.fr.design.format;

import com.fr.base.Nameable;
import com.fr.cell.core.layout.LayoutFactory;
import com.fr.design.data.source.UpdatePane;
import com.fr.design.format.core.ConditionAttributesPane;
import com.fr.design.gui.NameObject;
import com.fr.design.gui.controlpane.AbstractNameableCreator;
import com.fr.design.gui.controlpane.JControlPane;
import com.fr.design.gui.controlpane.NameableCreator;
import com.fr.dialog.BasicPane;
import com.fr.report.highlight.Highlight;
import com.fr.report.highlight.HighlightGroup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.logging.Level;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

/**
 * 条件属性组界面
 */
public class ConditionAttributesGroupPane extends BasicPane {

	private JControlPane controlPane; // 控件包括增加删除等功能

	public ConditionAttributesGroupPane() {
		initComponents();
	}

	protected void initComponents() {
		this.setLayout(new BorderLayout(0, 4));

		JPanel jPanel = new JPanel();
		this.add(jPanel, BorderLayout.CENTER);
		jPanel.setLayout(new BorderLayout(0, 2));

		// There is only one creator, so the only kind of entry that can be added is a condition
		// attribute.
		controlPane = new JControlPane(
						new NameableCreator[] { new AbstractNameableCreator() {

							public Nameable createNameable() {
								return new NameObject<>("",
										new com.fr.report.highlight.DefaultHighlight());
							}

							public String menuName() {
								return com.fr.base.Inter.getLocText("Condition_Attributes");
							}
						}
			},
				new ConditionAttributeUpdatePane(), attributesCellRenderer);

		jPanel.add(controlPane, BorderLayout.CENTER);
	}

	// 展示title
	ListCellRenderer attributesCellRenderer = new DefaultListCellRenderer() {
		// Labels each entry by its 1-based position, so the third row reads "3. " followed by the
		// localized title; the entry's name is not shown.
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);
			if (value instanceof Nameable) {
				Nameable nameable = (Nameable) value;
				setText("" + (index + 1) + ". " + com.fr.base.Inter.getLocText("Condition_Attributes"));
			}

			return this;
		}

	};

	public String getDialogTitle() {
		return com.fr.base.Inter.getLocText("Condition_Attributes");
	}

	public int getDialogWidth() {
		return 670;
	}

	public int getDialogHeight() {
		return 560;
	}

	public void populate(HighlightGroup highlightGroup) {
		// A null or empty group returns at once and leaves whatever entries the list already
		// holds.
		if (highlightGroup == null || highlightGroup.size() <= 0)
			return;

		java.util.List list = new java.util.ArrayList();
		for (int i = 0; i < highlightGroup.size(); i++) {
			list.add(new NameObject("", highlightGroup.getHighlight(i)));
		}

		controlPane.populate((NameObject[]) list
				.toArray(new NameObject[list.size()]));
	}

	public HighlightGroup update() {
		Nameable[] nameable = controlPane.update();
		Highlight[] highlight = new Highlight[nameable.length];
		for (int i = 0; i < nameable.length; i++) {
			// The cast relies on every entry being a NameObject that wraps a Highlight, as both
			// populate and the creator make them.
			Highlight h = (Highlight) ((NameObject) nameable[i]).getObject();
			try {
				// The clone is returned in place of the list's own object; if cloning fails, a
				// warning is logged and the original object is used.
				h = (Highlight) h.clone();
			} catch (CloneNotSupportedException e) {
				com.fr.base.FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
			}
			highlight[i] = h;
		}
		return new HighlightGroup(highlight);
	}

	private class ConditionAttributeUpdatePane extends UpdatePane {

		private ConditionAttributesPane conditionAttributesPane;

		private NameObject nameObject;

		public ConditionAttributeUpdatePane() {
			this.setLayout(LayoutFactory.createBorderLayout());
			conditionAttributesPane = new ConditionAttributesPane();
			this.add(conditionAttributesPane, BorderLayout.CENTER);
		}

		public void populate(Object object) {
			// Anything other than a NameObject is ignored, and nameObject keeps its earlier value.
			if (object == null || !(object instanceof NameObject)) {
				return;
			}
			this.nameObject = (NameObject) object;
			Highlight highlight = (Highlight) nameObject.getObject();
			conditionAttributesPane.populate(highlight);
		}

		@Override
		public void update() {
			if (this.nameObject == null) {
				return;
			}
			// The edited highlight replaces the wrapped object, so the control pane's later update
			// sees the change.
			this.nameObject.setObject(this.conditionAttributesPane.updateHighlight());

		}

	}
}
