/*
 * Edits the per-series style of a CustomPlot: for each series index, whether it draws as bar, line
 * or area, and whether its axis sits on the left or right. populate(Plot) merges the plot's
 * style-plot map and series-axis map into one CustomAttr per index. Each CustomAttr is wrapped in
 * a NameObject named by that index and handed to a JControlPane list, where CustomAttrUpdatePane
 * copies the selected entry into radio buttons. update(Plot) reads the list back, parses each name
 * as the series index and writes a new plot and axis position into the CustomPlot.
 */
package com.fr.design.chart.Series;

import com.fr.base.Nameable;
import com.fr.cell.core.GUICoreUtils;
import com.fr.cell.core.layout.LayoutFactory;
import com.fr.chart.plot.AreaPlot;
import com.fr.chart.plot.Bar2DPlot;
import com.fr.chart.plot.BarPlot;
import com.fr.chart.plot.CategoryPlot;
import com.fr.chart.plot.CustomPlot;
import com.fr.chart.plot.LinePlot;
import com.fr.chart.plot.Plot;
import com.fr.design.data.source.UpdatePane;
import com.fr.design.gui.NameObject;
import com.fr.design.gui.controlpane.AbstractNameableCreator;
import com.fr.design.gui.controlpane.JControlPane;
import com.fr.design.gui.controlpane.NameableCreator;
import com.fr.design.gui.xlist.ModNameActionListener;
import com.fr.dialog.BasicPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListCellRenderer;

public class CustomPlotSeriesStylePane extends PlotSeriesPane {
	private static final long serialVersionUID = 2152343942053261774L;
	/**
	 * Created in inits, which the constructor calls; populate and update rely on it being set.
	 */
	JControlPane controlPane;

	/**
	 * New list entries start with an empty name and a CustomAttr holding bar and LEFT; an empty
	 * name is not an integer, so update(Plot) skips such an entry until it is renamed to a series
	 * index.
	 */
	NameableCreator indexNameCreator = new AbstractNameableCreator() {
		public NameObject createNameable() {
			return new NameObject("", new CustomAttr());
		}

		public String menuName() {
			return "";
		}
	};
	/**
	 * Shows each entry by its name, which is the series index as text, instead of the list value's
	 * default text.
	 */
	ListCellRenderer indexCellRenderer = new DefaultListCellRenderer() {
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);
			if (value instanceof Nameable) {
				this.setText(((Nameable) value).getName());
			}
			return this;
		}
	};

	public CustomPlotSeriesStylePane() {
		this.inits();
	};

	/**
	 * Form for one CustomAttr; the two button groups keep at most one style and one axis side
	 * selected at a time.
	 */
	public static class CustomAttrPane extends BasicPane {
		private JRadioButton barRadioButton;
		private JRadioButton lineRadioButton;
		private JRadioButton areaRadioButton;

		private JRadioButton axisLeftRadioButton;
		private JRadioButton axisRightRadioButton;

		public CustomAttrPane() {
			this.setLayout(LayoutFactory.createBorderLayout());
			JPanel northPane = new JPanel();
			this.add(northPane, BorderLayout.NORTH);

			northPane.setLayout(new BoxLayout(northPane, BoxLayout.Y_AXIS));

			JPanel panel = new JPanel();
			northPane.add(panel);
			panel.setLayout(new FlowLayout(FlowLayout.CENTER));
			panel.setBorder(GUICoreUtils.createTitledBorder("系列样式", null));

			barRadioButton = new JRadioButton("柱形图");
			lineRadioButton = new JRadioButton("折线图");
			areaRadioButton = new JRadioButton("面积图");

			ButtonGroup buttonGroup = new ButtonGroup();
			buttonGroup.add(barRadioButton);
			buttonGroup.add(lineRadioButton);
			buttonGroup.add(areaRadioButton);

			panel.add(barRadioButton);
			panel.add(lineRadioButton);
			panel.add(areaRadioButton);

			JPanel axisPositionPanel = new JPanel();
			northPane.add(axisPositionPanel);
			axisPositionPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
			axisPositionPanel.setBorder(GUICoreUtils.createTitledBorder("坐标轴位置", null));

			this.axisLeftRadioButton = new JRadioButton("左侧");
			this.axisRightRadioButton = new JRadioButton("右侧");

			ButtonGroup axisPositionButtonGroup = new ButtonGroup();
			axisPositionButtonGroup.add(axisLeftRadioButton);
			axisPositionButtonGroup.add(axisRightRadioButton);

			axisPositionPanel.add(axisLeftRadioButton);
			axisPositionPanel.add(axisRightRadioButton);

		}

		/**
		 * A renderer code other than 1, 2 or 4 leaves the style buttons as they were. Any axis
		 * position other than exactly "LEFT", null included, selects the right-side button.
		 */
		public void populate(CustomAttr attr) {
			if (attr.getRenderer() == 1) {
				barRadioButton.setSelected(true);
			} else if (attr.getRenderer() == 2) {
				lineRadioButton.setSelected(true);
			} else if (attr.getRenderer() == 4) {
				areaRadioButton.setSelected(true);
			}
			
			if ("LEFT".equals(attr.getAxisPosition())) {
				axisLeftRadioButton.setSelected(true);
			}
			else {
				axisRightRadioButton.setSelected(true);
			}
		}

		/**
		 * Writes back the same codes populate reads; with no style button selected the renderer
		 * keeps its old value, while the axis position is always set to either LEFT or RIGHT.
		 */
		public void update(CustomAttr attr) {
			if (barRadioButton.isSelected()) {
				attr.setRenderer(1);
			} else if (lineRadioButton.isSelected()) {
				attr.setRenderer(2);
			} else if (areaRadioButton.isSelected()) {
				attr.setRenderer(4);
			}
			
			if (axisLeftRadioButton.isSelected()) {
				attr.setAxisPosition("LEFT");
			}
			else {
				attr.setAxisPosition("RIGHT");
			}
		}
	}

	public static class CustomAttr {
		// renderer codes: 1 = bar, 2 = line, 4 = area
		private int renderer = 1;
		
		/**
		 * A series found only in the plot map therefore shows as LEFT.
		 */
		private String axisPosition = "LEFT";

		public void setRenderer(int renderer) {
			this.renderer = renderer;
		}

		public int getRenderer() {
			return renderer;
		}

		public void setAxisPosition(String axisPosition) {
			this.axisPosition = axisPosition;
		}

		public String getAxisPosition() {
			return this.axisPosition;
		}
	}

	/**
	 * Keeps the last populated NameObject so that update writes into the same CustomAttr instance
	 * the list entry holds.
	 */
	private static class CustomAttrUpdatePane extends UpdatePane {
		private CustomAttrPane customAttrPane;
		private NameObject nameObject;

		public CustomAttrUpdatePane() {
			this.setLayout(LayoutFactory.createBorderLayout());
			customAttrPane = new CustomAttrPane();
			this.add(customAttrPane, BorderLayout.CENTER);
		}

		@Override
		public void populate(Object ob) {
			// Input that is not a NameObject is ignored and the previous entry stays current; the
			// cast below expects the entry's object to be a CustomAttr.
			if (ob == null || !(ob instanceof NameObject)) {
				return;
			}

			this.nameObject = (NameObject) ob;

			this.customAttrPane.populate((CustomAttr) nameObject.getObject());
		}

		@Override
		public void update() {
			// Calling update before any populate does nothing.
			if (nameObject == null) {
				return;
			}

			this.customAttrPane.update((CustomAttr) nameObject.getObject());
		}
	}

	public void inits() {
		this.setLayout(LayoutFactory.createBorderLayout());
		controlPane = new JControlPane(new NameableCreator[] { indexNameCreator },
				new CustomAttrUpdatePane(), indexCellRenderer);
		this.add(controlPane, BorderLayout.CENTER);
	
		controlPane
				.addModNameActionListener(new ModNameActionListener() {
					public void nameModed(int idx, String oldName, String newName) {
						controlPane.refreshCurrentUpdatePane();
					}
				});

		controlPane.checkButtonEnabled();
	}

	/**
	 * map转为NameObject-list
	 * 
	 * @param plot
	 *            图表类
	 */
	public void populate(Plot plot) {
		// Expects a CustomPlot; any other Plot type throws ClassCastException here.
		CustomPlot customPlot = (CustomPlot) plot;
		
		Map<Integer, CustomAttr> map = new HashMap<Integer, CustomAttr>();
		Map plotMap = customPlot.getPlotMap();

		// Each index in the plot map gets a renderer code from its plot's type; a plot of none of
		// the three types keeps the default code 1.
		for (Integer order : (Set<Integer>)plotMap.keySet()) {
			if (map.get(order) == null) {
				map.put(order, new CustomAttr());
			}
			if (plotMap.get(order) instanceof BarPlot) {
				map.get(order).setRenderer(1);
			} else if (plotMap.get(order) instanceof LinePlot) {
				map.get(order).setRenderer(2);
			} else if (plotMap.get(order) instanceof AreaPlot) {
				map.get(order).setRenderer(4);
			}
		}

		Map seriesAxisMap = customPlot.getSeriesAxisMap();
		
		// Second pass adds axis positions; an index found only here keeps renderer 1. Example:
		// plotMap {0: LinePlot, 1: BarPlot} with seriesAxisMap {1: "RIGHT"} gives entry "0" with
		// renderer 2 and LEFT, and entry "1" with renderer 1 and RIGHT.
		for (Integer order : (Set<Integer>)seriesAxisMap.keySet()) {
			if (map.get(order) == null) {
				map.put(order, new CustomAttr());
			}

			map.get(order).setAxisPosition((String)seriesAxisMap.get(order));
		}
		
		NameObject[] nameObjectArray = new NameObject[map.size()];
		int idx = 0;
		// Entries follow HashMap key order, which is not guaranteed to be numeric order.
		for (Integer order : (Set<Integer>)map.keySet()) {
			nameObjectArray[idx++] = new NameObject(order.toString(), map
					.get(order));
		}

		this.controlPane.populate(nameObjectArray);
	}

	public void update(Plot plot) {
		CustomPlot customPlot = (CustomPlot) plot;
		
		Nameable[] nameableArray = this.controlPane.update();
		NameObject[] nameObjectArray = new NameObject[nameableArray.length];
		// Copies into a NameObject-typed array, which throws ArrayStoreException if the control
		// pane returns any other Nameable type.
		Arrays.asList(nameableArray).toArray(nameObjectArray);

		for (int i = 0; i < nameObjectArray.length; i++) {
			String orderString = nameObjectArray[i].getName();
			CustomAttr customPlotAttr = (CustomAttr) nameObjectArray[i].getObject();

			// A name that is not an integer, such as the empty name of a new entry, makes parseInt
			// throw and that entry is skipped. Both calls share this try, so a failure in the
			// second leaves the first applied. The loop only puts entries and removes none from
			// the plot.
			try {
				customPlot.putStylePlot(Integer.parseInt(orderString), getPlotByRenderer(customPlotAttr.getRenderer()));
				customPlot.putAxisBySeriesIndex(Integer.parseInt(orderString), customPlotAttr.getAxisPosition());
			} catch (Exception e) {
				continue;
			}
		}
	}

	/**
	 * Code 1 gives a Bar2DPlot and 2 a LinePlot; every other code, not just 4, gives an AreaPlot,
	 * and each call builds a new plot.
	 */
	private CategoryPlot getPlotByRenderer(int renderer) {
		if (renderer == 1) {
			return new Bar2DPlot();
		} else if (renderer == 2) {
			return new LinePlot();
		} else {
			return new AreaPlot();
		}
	}
}
