/*
 * Reads per-project properties for one Eclipse project through the plugin's project-property
 * store.
 */
package org.eclipse.eclipsework.core.impl;

import org.apache.log4j.Logger;
import org.eclipse.eclipsework.EclipseWorkPlugin;
import org.eclipse.eclipsework.core.interfaces.IProjectSettings;

public class ProjectSettings implements IProjectSettings {

	private org.eclipse.core.resources.IProject project;
	
	private static Logger log = Logger.getLogger(ProjectSettings.class);
	
	public ProjectSettings(org.eclipse.core.resources.IProject project){
		this.project = project;
	}
	
	/**
	 * Any exception from the lookup is logged and turned into null, so a null result means either
	 * an unset property or a failed lookup.
	 */
	public String getProperty(String property) {
		String propertyValue = null;
		try {
			propertyValue = ((EclipseWorkPlugin) EclipseWorkPlugin.getInstance()).getProjectProperty(project, property);
		} catch (Exception e) {
			log.error(e,e);
		} 
		return propertyValue;
	}
	
	public String getWebRoot(){
		return getProperty(P_WEB_ROOT);
	}
}
