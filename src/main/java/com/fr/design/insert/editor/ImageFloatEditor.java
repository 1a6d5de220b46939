package com.fr.design.insert.editor;

import com.fr.cell.editor.FloatEditor;

/**
 * Puts an image into a float element, as ImageCellEditor does into a cell.
 */
public class ImageFloatEditor extends ImageCellEditor implements FloatEditor {
}
