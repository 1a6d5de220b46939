package com.fr.design.insert.editor;

import com.fr.cell.editor.FloatEditor;

/**
 * Puts charts into a float element, as ChartCellEditor does into a cell.
 */
public class ChartFloatEditor extends ChartCellEditor implements FloatEditor {
}
