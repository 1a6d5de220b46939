package com.fr.report.parameter;

/**
 * What a template does with the parameter values given to it before it runs. A template keeps
 * its processor in its ReportParameterAttr: none, a CustomParameterProcessor, or a
 * ClassParameterProcessor naming a class of the server that implements this interface.
 */
public interface ParameterProcessor {
}
