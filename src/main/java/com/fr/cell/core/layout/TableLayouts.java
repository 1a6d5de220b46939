package com.fr.cell.core.layout;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Lays components out in a grid of rows and columns, each sized by a number: -2 the preferred
 * size of its largest component, -3 likewise (the minimum is not kept apart), -1 a share of the
 * space that is left, a value between 0 and 1 that fraction of the space, and 1 or more at least
 * that many pixels. Every component fills its cell; a null component leaves its cell empty, and
 * a row may hold fewer components than there are columns.
 */
public class TableLayouts {
	private static final double FILL = -1.0;
	private static final int GAP = 4;

	private TableLayouts() {
	}

	/**
	 * The grid of the components, rows[i][j] in row i and column j, with 4 pixels between rows
	 * and between columns.
	 */
	public static JPanel createTableLayoutPane(Component[][] rows, double[] rowSizes, double[] columnSizes) {
		return createCommonTableLayoutPane(rows, rowSizes, columnSizes, GAP);
	}

	/**
	 * Like createTableLayoutPane, with rowGap pixels between the rows.
	 */
	public static JPanel createCommonTableLayoutPane(Component[][] rows, double[] rowSizes, double[] columnSizes, int rowGap) {
		// The count is the larger of the sizes given and the longest row, so extra components
		// still get a column.
		int columnCount = columnSizes.length;
		for (int i = 0; i < rows.length; i++) {
			if (rows[i] != null) {
				columnCount = Math.max(columnCount, rows[i].length);
			}
		}

		GridBagLayout layout = new GridBagLayout();
		// One more than the rows, for the filler row that weights appends.
		layout.rowHeights = new int[rows.length + 1];
		layout.rowWeights = weights(rowSizes, rows.length, layout.rowHeights);
		layout.columnWidths = new int[columnCount + 1];
		layout.columnWeights = weights(columnSizes, columnCount, layout.columnWidths);

		JPanel pane = new JPanel(layout);
		for (int i = 0; i < rows.length; i++) {
			for (int j = 0; rows[i] != null && j < rows[i].length; j++) {
				if (rows[i][j] == null) {
					continue;
				}
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.gridx = j;
				constraints.gridy = i;
				constraints.fill = GridBagConstraints.BOTH;
				// Gaps go only before the second row or column onward, so the grid has no outer
				// margin.
				constraints.insets = new Insets(i > 0 ? rowGap : 0, j > 0 ? GAP : 0, 0, 0);
				pane.add(rows[i][j], constraints);
			}
		}
		return pane;
	}

	/**
	 * The weights of count rows or columns: fractions keep their value, and the fill ones share
	 * what the fractions leave. Pixel sizes go into minimums. A missing size means preferred. One
	 * more empty row or column follows and takes the share that nothing else takes, so a grid
	 * without fill keeps to the top left instead of floating in the middle.
	 */
	private static double[] weights(double[] sizes, int count, int[] minimums) {
		double fractions = 0;
		int fills = 0;
		// Sizes past count are ignored. Rows or columns with no size keep weight 0 and take their
		// preferred size.
		for (int i = 0; i < count && i < sizes.length; i++) {
			if (sizes[i] == FILL) {
				fills++;
			} else if (sizes[i] > 0 && sizes[i] < 1) {
				fractions += sizes[i];
			}
		}
		// Fill rows share what the fractions leave: fractions of 0.3 and two fills give each fill
		// 0.35. Fractions of 1 or more leave fills nothing.
		double fillWeight = fills == 0 ? 0 : Math.max(0, 1 - fractions) / fills;

		double[] weights = new double[count + 1];
		double total = 0;
		for (int i = 0; i < count && i < sizes.length; i++) {
			if (sizes[i] == FILL) {
				weights[i] = fillWeight;
			} else if (sizes[i] > 0 && sizes[i] < 1) {
				weights[i] = sizes[i];
			} else if (sizes[i] >= 1) {
				// A pixel size is a minimum with weight 0, so 80.7 asks for at least 80 pixels.
				// Sizes -2, -3 and 0 fall through to the preferred size.
				minimums[i] = (int) sizes[i];
			}
			total += weights[i];
		}
		// The filler gets the rest: fractions of 0.3 and 0.2 leave it 0.5. With any fill, the
		// total reaches 1 and the filler gets 0.
		weights[count] = Math.max(0, 1 - total);
		return weights;
	}
}
