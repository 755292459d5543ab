/*
 * Shows messages to the user and writes them to a log.
 */
package org.eclipse.eclipsework.core.interfaces;

public interface IEWUtils {
    /**
     * Values for showMessage's type argument, running from 1 to 3 by severity.
     */
    public final static int INFO_MESSAGE = 1;
    public final static int WARNING_MESSAGE = 2;
    public final static int ERROR_MESSAGE = 3;
    public void showMessage(String message, int type);
    public void logMessage(Object msg, int level);
}
