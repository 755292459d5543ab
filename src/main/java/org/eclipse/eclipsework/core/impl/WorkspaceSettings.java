/*
 * Reads workspace-wide settings from the plugin's preference store, where getString gives an empty
 * string rather than null for a key with no value.
 */
package org.eclipse.eclipsework.core.impl;

import org.eclipse.eclipsework.EclipseWorkPlugin;
import org.eclipse.eclipsework.core.interfaces.IWorkspaceSettings;

public class WorkspaceSettings implements IWorkspaceSettings {

	public String getProperty(String key) {
		return  EclipseWorkPlugin.getInstance().getPreferenceStore().getString(key);
	}
	
	public String putProperty(String key, String value) {
		return null;
	}
}
