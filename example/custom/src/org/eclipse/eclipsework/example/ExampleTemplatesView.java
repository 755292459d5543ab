package org.eclipse.eclipsework.example;

import org.eclipse.eclipsework.custom.CustomTemplatesView;

/**
 * The Templates view of the example plug-in's own wizards.
 */
public class ExampleTemplatesView extends CustomTemplatesView {

	protected String getVersion() {
		return "1.0";
	}

	protected String getMenuVersionLabel() {
		return "Example 1.0";
	}
}
