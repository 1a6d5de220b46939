package com.fr.report.web.ui;

/**
 * The button of a parameter form that submits the parameters entered in the form's other widgets,
 * so that the report is computed with them. It has only a widget's name and disabled flag.
 */
public class SubmitButton extends Widget {
}
