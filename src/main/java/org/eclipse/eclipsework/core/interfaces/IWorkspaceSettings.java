/*
 * Looks up settings by string key.
 */
package org.eclipse.eclipsework.core.interfaces;

public interface IWorkspaceSettings {
    /**
     * Keys that can be passed to getProperty.
     */
    public static final String P_CONDUCTOR_OPEN_EDITOR = "P_CONDUCTOR_OPEN_EDITOR";
    public static final String P_CONDUCTOR_WIZARDS_CACHE = "P_CONDUCTOR_WIZARDS_CACHE";
    public static final String P_CONDUCTOR_WIZARDS_FILE = "P_CONDUCTOR_WIZARDS_FILE";
    public static final String P_CONDUCTOR_WIZARDS_CREATE_NEW_TEMPLATE_FILE = "P_CONDUCTOR_WIZARDS_CREATE_NEW_TEMPLATE_FILE";

    public String getProperty(String property);
}
