/*
 * Single access point to the collaborators: the connection provider, the workspace, static and
 * project settings, the control factory, the resource manager and the utilities.
 */
package org.eclipse.eclipsework.core.interfaces;

import org.eclipse.eclipsework.core.interfaces.resources.IProject;
import org.eclipse.eclipsework.core.interfaces.resources.IResourceManager;

public interface IEWFactory {

    public IConnectionProvider getConnectionProvider();

    public IWorkspaceSettings getWorkspaceSettings();

    public IProject getProject();

    public IStaticSettings getStaticSettings();

    public IComponentFactory getComponentFactory();

    public IResourceManager getResourceManager();

    public IEWUtils getUtils();

}
