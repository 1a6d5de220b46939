package com.fr.design.insert.editor;

import com.fr.cell.editor.FloatEditor;

/**
 * Edits a float element's formula, as FormulaCellEditor does a cell's.
 */
public class FormulaFloatEditor extends FormulaCellEditor implements FloatEditor {
}
