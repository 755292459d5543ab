/*
 * Workspace settings that also expose every property together as a raw Map.
 */
package org.eclipse.eclipsework.core.interfaces;

import java.util.Map;

public interface IStaticSettings extends IWorkspaceSettings{
    public Map getProperties();
}
