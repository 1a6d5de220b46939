/*
 * Builds and runs the chart editing dialog for a chart collection. populate clones the given
 * collection, or makes one holding a 2D bar chart. It then selects the plot's kind in the type
 * list, whose listener may swap in a plot of another kind and rebuilds the style tabs, and it
 * fills all three data cards. update must come after populate: it writes the style panes into the
 * current plot, builds or reuses a filter definition of the kind chosen in the combo box, and
 * returns the cloned collection. The chart field and the style pane fields carry the state between
 * these steps.
 */
package com.fr.design.insert.editor;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.cell.core.GUICoreUtils;
import com.fr.chart.Chart;
import com.fr.chart.ChartCollection;
import com.fr.chart.ChartFactory;
import com.fr.chart.plot.Area3DPlot;
import com.fr.chart.plot.AreaPlot;
import com.fr.chart.plot.Bar2DPlot;
import com.fr.chart.plot.Bar3DPlot;
import com.fr.chart.plot.CustomPlot;
import com.fr.chart.plot.MeterPlot;
import com.fr.chart.plot.Pie3DPlot;
import com.fr.chart.plot.PiePlot;
import com.fr.chart.plot.Plot;
import com.fr.chart.plot.RadarPlot;
import com.fr.data.TableData;
import com.fr.data.core.define.FilterDefinition;
import com.fr.data.core.define.ReportDataDefinition;
import com.fr.data.core.define.SeriesListDefinition;
import com.fr.data.core.define.TableDataDefinition;
import com.fr.design.chart.ChartIcon;
import com.fr.design.chart.CustomChartTypePane;
import com.fr.design.chart.RangeDataCatePane;
import com.fr.design.chart.RangeDataSeriesPane;
import com.fr.design.chart.Axis.ValueAxisPane;
import com.fr.design.chart.Legend.LegendPane;
import com.fr.design.chart.Plot.PlotStylePane;
import com.fr.design.chart.Series.Area3DSeriesStylePane;
import com.fr.design.chart.Series.AreaSeriesStylePane;
import com.fr.design.chart.Series.Bar2DSeriesStylePane;
import com.fr.design.chart.Series.Bar3DSeriesStylePane;
import com.fr.design.chart.Series.CustomPlotSeriesStylePane;
import com.fr.design.chart.Series.MeterStylePane;
import com.fr.design.chart.Series.Pie3DSeriesStylePane;
import com.fr.design.chart.Series.PieSeriesStylePane;
import com.fr.design.chart.Series.PlotSeriesPane;
import com.fr.design.chart.Series.RadarSeriesStylePane;
import com.fr.design.chart.gui.PlotContainer;
import com.fr.design.gui.core.DesignUtils;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The chart editor of chart cells and chart float elements: a type tab (the plot kinds, and the
 * combined chart's sub-types), a data tab (typed series values, cell ranges or a data set's
 * columns) and a style tab (plot, series of the kind, legend, value axis). It edits a copy of the
 * chart collection it was populated with; update gives that copy with the edits.
 */
class ChartDialog extends BaseDialog {
	/**
	 * Card names of typeCardPane: the custom sub-type pane for a combined plot, and a preview icon
	 * for every other kind.
	 */
	private static final String CUSTOM_CARD = "custom";
	private static final String PREVIEW_CARD = "preview";

	/**
	 * The clone set by populate and returned by update. chart is its selected chart, whose plot
	 * the type list may replace.
	 */
	private ChartCollection chartCollection;
	private Chart chart;

	private final JList typeList = new JList(PlotContainer.getPlotContainers());
	private final CardLayout typeCards = new CardLayout();
	private final JPanel typeCardPane = new JPanel(typeCards);
	private final JLabel previewLabel = new JLabel("", SwingConstants.CENTER);
	private final CustomChartTypePane customChartTypePane = new CustomChartTypePane();

	// the kinds of data, in the order of the data kind combo box
	private static final int SERIES_VALUES = 0;
	/**
	 * These values are both combo box indices and, as strings, the names of the data cards. Their
	 * order must match the combo items, or the wrong card would show.
	 */
	private static final int CELL_RANGES = 1;
	private static final int DATA_SET = 2;
	private final JComboBox dataKindBox = new JComboBox(new String[] { Inter.getLocText("ChartF-Series_Values"),
			Inter.getLocText("ChartF-Cell_Ranges"), Inter.getLocText("DS-Data_Set") });
	private final CardLayout dataCards = new CardLayout();
	private final JPanel dataCardPane = new JPanel(dataCards);
	private final RangeDataCatePane valuesCatePane = new RangeDataCatePane();
	private final RangeDataSeriesPane valuesSeriesPane = new RangeDataSeriesPane();
	private final RangeDataCatePane cellsCatePane = new RangeDataCatePane();
	private final RangeDataSeriesPane cellsSeriesPane = new RangeDataSeriesPane();
	/**
	 * Unlike the two range pairs, this pane builds a new definition on update instead of writing
	 * into one it is given.
	 */
	private final TableDataChartPane tableDataPane = new TableDataChartPane();

	private final JTabbedPane styleTabs = new JTabbedPane();
	/**
	 * Rebuilt by each showStyle for the plot shown. seriesPane, legendPane and valueAxisPane are
	 * null when the plot has no such part, and update skips them then.
	 */
	private PlotStylePane plotStylePane;
	private PlotSeriesPane seriesPane;
	private LegendPane legendPane;
	private ValueAxisPane valueAxisPane;

	private ChartDialog(Window parent) {
		super(parent);
		initComponents();
	}

	/**
	 * A new dialog over the window, which may be a Frame, a Dialog or null.
	 */
	static ChartDialog createDialog(Window window) {
		return new ChartDialog(window);
	}

	protected void initComponents() {
		super.initComponents();
		this.setTitle(Inter.getLocText("Chart-Chart"));
		this.setModal(true);

		typeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		typeList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Only settled selections are handled. The null check skips the event fired when
				// populate clears the selection for a plot of no listed kind.
				if (!e.getValueIsAdjusting() && typeList.getSelectedValue() != null) {
					kindChosen((PlotContainer) typeList.getSelectedValue());
				}
			}
		});
		typeCardPane.add(previewLabel, PREVIEW_CARD);
		typeCardPane.add(customChartTypePane, CUSTOM_CARD);
		JPanel typePane = new JPanel(new BorderLayout(6, 0));
		typePane.add(new JScrollPane(typeList), BorderLayout.WEST);
		typePane.add(typeCardPane, BorderLayout.CENTER);

		// Each card is named by its kind's index, so the combo listener can show a card straight
		// from getSelectedIndex.
		dataCardPane.add(pairPane(valuesCatePane, valuesSeriesPane), String.valueOf(SERIES_VALUES));
		dataCardPane.add(pairPane(cellsCatePane, cellsSeriesPane), String.valueOf(CELL_RANGES));
		dataCardPane.add(tableDataPane, String.valueOf(DATA_SET));
		dataKindBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dataCards.show(dataCardPane, String.valueOf(dataKindBox.getSelectedIndex()));
			}
		});
		JPanel dataPane = new JPanel(new BorderLayout(0, 6));
		dataPane.add(GUICoreUtils.createNamedPane(dataKindBox, Inter.getLocText("Data") + ":"), BorderLayout.NORTH);
		dataPane.add(dataCardPane, BorderLayout.CENTER);

		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab(Inter.getLocText("Type"), typePane);
		tabs.addTab(Inter.getLocText("Data"), dataPane);
		tabs.addTab(Inter.getLocText("ChartF-Style"), styleTabs);
		this.getContentPane().add(tabs, BorderLayout.CENTER);
		this.getContentPane().add(createControlButtonPane(), BorderLayout.SOUTH);
		this.setSize(760, 600);
		GUICoreUtils.setWindowCenter(this.getOwner(), this);
	}

	private static JPanel pairPane(JPanel catePane, JPanel seriesPane) {
		JPanel pane = new JPanel(new GridLayout(1, 2, 6, 0));
		pane.add(catePane);
		pane.add(seriesPane);
		return pane;
	}

	/**
	 * Shows a copy of the value's chart collection, or a new one with a 2D bar chart when the
	 * value holds none.
	 */
	void populate(Object value) {
		// Cleared first so that a failed clone falls back to a new collection instead of keeping a
		// previous one. The value passed in is not edited.
		chartCollection = null;
		if (value instanceof ChartCollection) {
			try {
				chartCollection = (ChartCollection) ((ChartCollection) value).clone();
			} catch (CloneNotSupportedException e) {
				FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
			}
		}
		if (chartCollection == null) {
			chartCollection = new ChartCollection();
		}
		chart = chartCollection.getSelectedChart();
		// A missing chart or plot gets a 2D bar chart, which is also made the selected chart so
		// that update returns it.
		if (chart == null || chart.getPlot() == null) {
			chart = ChartFactory.createBar2DChart(false, false, false);
			chartCollection.setSelectedChart(chart);
		}

		// Selecting the kind fires the list listener, which runs kindChosen. Because the kind
		// already matches, the plot is kept and only the type card and style tabs are set up. For
		// a kind not in the list, JList clears the selection instead.
		typeList.setSelectedValue(PlotContainer.getPlotContainer(chart.getPlot()), true);
		if (typeList.getSelectedValue() == null) {
			// a plot of no listed kind keeps it and shows its style as it is
			showStyle(chart.getPlot());
		}

		FilterDefinition definition = chart.getFilterDefinition();
		// Any definition other than a series list or a data set, null included, opens on the cell
		// ranges card. Example: a TableDataDefinition gives 2, and a null definition gives 1.
		int kind = definition instanceof SeriesListDefinition ? SERIES_VALUES
				: definition instanceof TableDataDefinition ? DATA_SET : CELL_RANGES;
		// Only the current kind's card gets the chart's definition. The others get new empty
		// definitions, so switching cards starts them blank.
		valuesCatePane.populate(kind == SERIES_VALUES ? definition : new SeriesListDefinition());
		valuesSeriesPane.populate(kind == SERIES_VALUES ? definition : new SeriesListDefinition());
		cellsCatePane.populate(kind == CELL_RANGES && definition != null ? definition : new ReportDataDefinition());
		cellsSeriesPane.populate(kind == CELL_RANGES && definition != null ? definition : new ReportDataDefinition());
		// The cast holds because kind is DATA_SET only for a TableDataDefinition.
		tableDataPane.populate(kind == DATA_SET ? (TableDataDefinition) definition : new TableDataDefinition());
		// JComboBox fires its action listener even when the index is already selected, so the card
		// of this kind is always shown.
		dataKindBox.setSelectedIndex(kind);
	}

	/**
	 * A kind chosen in the type list: a plot of another kind replaces the chart's plot, and the
	 * style tab shows the plot's panes.
	 */
	private void kindChosen(PlotContainer kind) {
		// Kinds are compared by reference. A different kind replaces the plot with that of a
		// freshly created chart, dropping the old plot's styles, while the chart's filter
		// definition stays as it is.
		if (PlotContainer.getPlotContainer(chart.getPlot()) != kind) {
			chart.setPlot(kind.createChart().getPlot());
		}
		if (chart.getPlot() instanceof CustomPlot) {
			customChartTypePane.populate(chart);
			typeCards.show(typeCardPane, CUSTOM_CARD);
		} else {
			// The preview is drawn from a new chart of the kind, not from the edited chart.
			previewLabel.setIcon(new ChartIcon(kind.createChart()));
			typeCards.show(typeCardPane, PREVIEW_CARD);
		}
		showStyle(chart.getPlot());
	}

	private void showStyle(Plot plot) {
		// All style panes are recreated from the plot. Edits in the previous panes are dropped,
		// because only update writes pane contents into a plot.
		styleTabs.removeAll();
		plotStylePane = new PlotStylePane(plot);
		plotStylePane.populate(plot);
		styleTabs.addTab(Inter.getLocText("ChartF-Plot"), GUICoreUtils.createBorderPane(plotStylePane, BorderLayout.NORTH));
		seriesPane = createSeriesPane(plot);
		if (seriesPane != null) {
			seriesPane.populate(plot);
			styleTabs.addTab(Inter.getLocText("ChartF-Series"), seriesPane);
		}
		legendPane = null;
		if (plot.getLegend() != null) {
			legendPane = new LegendPane();
			legendPane.populate(plot.getLegend());
			styleTabs.addTab(Inter.getLocText("ChartF-Legend"), legendPane);
		}
		valueAxisPane = null;
		if (plot.getValueAxis() != null) {
			valueAxisPane = new ValueAxisPane();
			valueAxisPane.populate(plot.getValueAxis());
			styleTabs.addTab(Inter.getLocText("ChartF-Value_Axis"), new JScrollPane(valueAxisPane));
		}
	}

	/**
	 * The series style pane of the plot's kind; null for the kinds without one (line, scatter,
	 * stock).
	 */
	private static PlotSeriesPane createSeriesPane(Plot plot) {
		// Each 3D kind is tested before its 2D counterpart so that, if it is also an instance of
		// the 2D class, it still gets its own pane.
		if (plot instanceof Bar3DPlot) {
			return new Bar3DSeriesStylePane();
		} else if (plot instanceof Bar2DPlot) {
			return new Bar2DSeriesStylePane();
		} else if (plot instanceof Pie3DPlot) {
			return new Pie3DSeriesStylePane();
		} else if (plot instanceof PiePlot) {
			return new PieSeriesStylePane();
		} else if (plot instanceof Area3DPlot) {
			return new Area3DSeriesStylePane();
		} else if (plot instanceof AreaPlot) {
			return new AreaSeriesStylePane();
		} else if (plot instanceof RadarPlot) {
			return new RadarSeriesStylePane();
		} else if (plot instanceof CustomPlot) {
			return new CustomPlotSeriesStylePane();
		} else if (plot instanceof MeterPlot) {
			return new MeterStylePane();
		}
		return null;
	}

	/**
	 * The chart collection shown, with the edits of the three tabs.
	 */
	ChartCollection update() {
		// Needs populate to have run first: chart and plotStylePane are set there, through
		// kindChosen or showStyle.
		Plot plot = chart.getPlot();
		if (plot instanceof CustomPlot) {
			// The combined plot's sub-types are written before the style panes, which then update
			// that plot.
			customChartTypePane.update(chart);
		}
		plotStylePane.update(plot);
		if (seriesPane != null) {
			seriesPane.update(plot);
		}
		if (legendPane != null) {
			legendPane.update(plot.getLegend());
		}
		if (valueAxisPane != null) {
			valueAxisPane.update(plot.getValueAxis());
		}

		FilterDefinition definition = chart.getFilterDefinition();
		int kind = dataKindBox.getSelectedIndex();
		if (kind == SERIES_VALUES) {
			// An existing definition of the chosen kind is updated in place, keeping whatever the
			// panes do not edit. Otherwise a new one of that kind is made. Example: a chart on
			// cell ranges switched to series values gets a new SeriesListDefinition.
			definition = definition instanceof SeriesListDefinition ? definition : new SeriesListDefinition();
			valuesCatePane.update(definition);
			valuesSeriesPane.update(definition);
		} else if (kind == CELL_RANGES) {
			// Only a ReportDataDefinition is reused here, although populate also sends a null
			// definition, or one of another kind, to this card.
			definition = definition instanceof ReportDataDefinition ? definition : new ReportDataDefinition();
			cellsCatePane.update(definition);
			cellsSeriesPane.update(definition);
		} else {
			// The data set kind always replaces the definition with a new one built from the
			// pane's choices.
			definition = tableDataPane.update();
		}
		chart.setFilterDefinition(definition);
		// chart is this collection's selected chart, so the returned collection carries every
		// edit.
		return chartCollection;
	}

	/**
	 * A chart on a data set's columns: the data set (the report's, then the server's), the column
	 * of the category names and the columns of the series values.
	 */
	private static class TableDataChartPane extends JPanel {
		private final JComboBox dataSetBox = new JComboBox();
		private final JComboBox categoryBox = new JComboBox();
		private final JList valueList = new JList();

		TableDataChartPane() {
			super(new BorderLayout(0, 6));
			JPanel north = new JPanel(new GridLayout(2, 1, 0, 4));
			north.add(GUICoreUtils.createNamedPane(dataSetBox, Inter.getLocText("DS-Data_Set") + ":"));
			north.add(GUICoreUtils.createNamedPane(categoryBox, Inter.getLocText("ChartF-Category_Axis") + ":"));
			add(north, BorderLayout.NORTH);
			add(GUICoreUtils.createNamedPane(new JScrollPane(valueList), Inter.getLocText("Chart-Series_Value") + ":"),
					BorderLayout.CENTER);
			// Any change of data set relists its columns in both the category box and the value
			// list.
			dataSetBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showColumns();
				}
			});
		}

		void populate(TableDataDefinition definition) {
			Report report = DesignUtils.getEditingReport();
			List names = new ArrayList();
			// Names come from the report's workbook when it has one, otherwise from the report
			// itself, and then from the server. A null report gives a null iterator, which
			// addNames skips.
			addNames(names, report == null ? null : report.getWorkBook() != null
					? report.getWorkBook().getTableDataNameIterator() : report.getTableDataNameIterator());
			addNames(names, FRContext.getDatasourceManager().getTableDataNameIterator());
			dataSetBox.removeAllItems();
			for (int i = 0; i < names.size(); i++) {
				dataSetBox.addItem(names.get(i));
			}
			// On this non-editable combo, a name absent from the list leaves the selection
			// unchanged, so the first name added stays selected.
			dataSetBox.setSelectedItem(definition.getTableDataName());
			// Called directly so that the columns match the data set finally selected, whether or
			// not the selection fired the listener.
			showColumns();
			categoryBox.setSelectedItem(definition.getCategoryColumn());
			String[] seriesColumns = definition.getSeriesColumns();
			List selected = new ArrayList();
			// Maps each stored series column to its index in the value list, dropping names that
			// are no longer among the columns. Example: columns A, B, C with stored C, A give
			// indices 2 and 0.
			for (int i = 0; seriesColumns != null && i < seriesColumns.length; i++) {
				for (int j = 0; j < valueList.getModel().getSize(); j++) {
					if (valueList.getModel().getElementAt(j).equals(seriesColumns[i])) {
						selected.add(Integer.valueOf(j));
					}
				}
			}
			int[] indices = new int[selected.size()];
			for (int i = 0; i < indices.length; i++) {
				indices[i] = ((Integer) selected.get(i)).intValue();
			}
			valueList.setSelectedIndices(indices);
		}

		/**
		 * Adds names in iteration order and skips duplicates, so a report data set and a server
		 * one of the same name share a single entry.
		 */
		private static void addNames(List names, Iterator it) {
			while (it != null && it.hasNext()) {
				Object name = it.next();
				if (!names.contains(name)) {
					names.add(name);
				}
			}
		}

		/** Lists the columns of the data set chosen. */
		private void showColumns() {
			Object name = dataSetBox.getSelectedItem();
			Report report = DesignUtils.getEditingReport();
			TableData tableData = null;
			// Looks in the report first and then on the server, the same order in which the names
			// were listed. If nothing is selected or nothing is found, the column array is empty
			// and both lists are cleared.
			if (name != null && report != null) {
				tableData = report.getWorkBook() != null ? report.getWorkBook().getTableData(name.toString())
						: report.getTableData(name.toString());
			}
			if (name != null && tableData == null) {
				tableData = FRContext.getDatasourceManager().getTableData(name.toString());
			}
			String[] columns = tableData == null ? new String[0] : FRContext.getCurrentEnv().getTableColumnNames(tableData);
			categoryBox.removeAllItems();
			for (int i = 0; i < columns.length; i++) {
				categoryBox.addItem(columns[i]);
			}
			valueList.setListData(columns);
		}

		TableDataDefinition update() {
			TableDataDefinition definition = new TableDataDefinition();
			// An empty box gives a null data set name, and an empty column list gives a null
			// category.
			definition.setTableDataName((String) dataSetBox.getSelectedItem());
			definition.setCategoryColumn((String) categoryBox.getSelectedItem());
			// getSelectedValuesList returns values in list order, so the series follow the data
			// set's column order. Example: stored C, A come back as A, C.
			List values = valueList.getSelectedValuesList();
			definition.setSeriesColumns((String[]) values.toArray(new String[values.size()]));
			return definition;
		}
	}
}
