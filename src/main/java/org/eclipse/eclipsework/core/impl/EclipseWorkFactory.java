/*
 * Central factory that hands out the implementation objects for connections, settings, the
 * selected project, widgets, resources and utilities. One shared factory is created lazily by
 * getInstance, and every other method constructs a fresh object on each call, so the objects it
 * returns share no state through this class. The project wrapper reflects whichever project is
 * selected at the moment it is requested.
 */
package org.eclipse.eclipsework.core.impl;

import net.sf.brimebex.core.EclipseProjectUtils;

import org.eclipse.eclipsework.core.impl.interfaces.resources.Project;
import org.eclipse.eclipsework.core.impl.interfaces.resources.ResourceManager;
import org.eclipse.eclipsework.core.interfaces.IComponentFactory;
import org.eclipse.eclipsework.core.interfaces.IConnectionProvider;
import org.eclipse.eclipsework.core.interfaces.IEWFactory;
import org.eclipse.eclipsework.core.interfaces.IEWUtils;
import org.eclipse.eclipsework.core.interfaces.IStaticSettings;
import org.eclipse.eclipsework.core.interfaces.IWorkspaceSettings;
import org.eclipse.eclipsework.core.interfaces.resources.IProject;
import org.eclipse.eclipsework.core.interfaces.resources.IResourceManager;

/**
 * Fabrica de objectos. Um factory que fabrica varios objectos, cada um deles encarrega-se da responsabilidade especifica.
 */
public class EclipseWorkFactory implements IEWFactory {

    /**
     * Stays null until the first getInstance call creates the shared factory.
     */
    private static EclipseWorkFactory instance = null;
    
    private EclipseWorkFactory(){}
    
    public static EclipseWorkFactory getInstance(){
        if(instance == null)
            instance = new EclipseWorkFactory();
        return instance;
    }
    
	public IConnectionProvider getConnectionProvider(){
       return new ConnectionProvider();
    }
    
    public IWorkspaceSettings getWorkspaceSettings(){
    	return new WorkspaceSettings();
    }
    
    /**
     * The selected project is read when this runs, so a later change of selection does not affect
     * the returned wrapper.
     */
    public IProject getProject(){
    	return new Project(EclipseProjectUtils.getSelectedProject());
    }
    
    public IStaticSettings getStaticSettings(){
    	return new StaticSettings();
    }
    
    public IComponentFactory getComponentFactory(){
    	return new ComponentFactory();
    }
    
	public IResourceManager getResourceManager() {
		return new ResourceManager();
	}

	public IEWUtils getUtils() {
		return new EclipseUtils();
	}
}
