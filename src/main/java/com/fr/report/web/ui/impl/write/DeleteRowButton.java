package com.fr.report.web.ui.impl.write;

/**
 * A button that deletes the row of the cell it was placed in.
 */
public class DeleteRowButton extends RowButton {
}
