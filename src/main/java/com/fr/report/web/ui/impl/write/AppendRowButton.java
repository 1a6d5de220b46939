package com.fr.report.web.ui.impl.write;

/**
 * A button that adds a row below the rows of the cell it was placed in.
 */
public class AppendRowButton extends RowButton {
}
