/*
 * Exposes the static-variable map supplied by the preferences page as settings, casting each
 * looked-up value to String so a missing key gives null.
 */
package org.eclipse.eclipsework.core.impl;

import java.util.Map;

import org.eclipse.eclipsework.core.interfaces.IStaticSettings;
import org.eclipse.eclipsework.preferences.StaticVariablesPreferencePage;

public class StaticSettings implements IStaticSettings{

	public String getProperty(String key) {
		Map staticVariables = StaticVariablesPreferencePage.getStaticVariablesMap();
		return (String) staticVariables.get(key);
	}

	public String putProperty(String key, String value) {
		return null;
	}

	public Map getProperties() {
		return StaticVariablesPreferencePage.getStaticVariablesMap();
	}

}
