package com.fr.web;

/**
 * This exception throws when there are some parameter error in reportlet.
 */
public class ReportletException extends Exception {
    
    /**
     * the cosntructor of ReportletException.
     * 
     * @param message the message.
     */
    public ReportletException(String message) {
        // Used for parameter errors in a reportlet; carries only a message.
        super(message);
    }
    
    /** 
     * the cosntructor of ReportletException.
     * 
     * @param message the message.
     * @param error the error.
     */
    public ReportletException(String message, Exception error) {
        // Keeps the underlying exception as the cause so its stack trace is not lost.
        super(message, error);
    }
}
