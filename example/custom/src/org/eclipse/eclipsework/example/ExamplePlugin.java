package org.eclipse.eclipsework.example;

import org.eclipse.eclipsework.custom.CustomWizardPlugin;

/**
 * A plug-in that brings its own wizards in its wizards folder.
 */
public class ExamplePlugin extends CustomWizardPlugin {

	protected String getPluginId() {
		return "org.eclipse.eclipsework.example";
	}
}
