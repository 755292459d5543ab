/*
 * Workspace settings for a project, plus its web root folder.
 */
package org.eclipse.eclipsework.core.interfaces;

public interface IProjectSettings extends IWorkspaceSettings {
    /**
     * Keys for folder settings followed by default names of the configuration files.
     */
    public static final String P_WEB_ROOT = "WEB_ROOT";
    public static final String P_SRC = "P_SRC";
    public static final String P_WEBWORK_DEFAULT = "webwork-default.xml";
    public static final String P_XWORK_CONFIG_FILE = "xwork.xml";
    public static final String P_XWORK_IOC_FILE = "components.xml";
    public static final String P_XWORK_VALIDATOR_FILE = "validators.xml";

    public String getWebRoot();
}
