/*
 * Validation contract giving a component's text with extension, and its extensions.
 */
package org.eclipse.eclipsework.core.wizard.ui.validator;

public interface ValidateExtension {
	public String getTextWithExtension(); 
	public String getExtensions();
}
