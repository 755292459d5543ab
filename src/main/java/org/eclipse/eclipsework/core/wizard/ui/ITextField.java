/*
 * Text field wizard component with extensions, type and string value.
 */
package org.eclipse.eclipsework.core.wizard.ui;

public interface ITextField extends IComponent, IRadioED {
	public void setExtensions(String extensions);
	public void setValue(String value);
	public void setType(String type);
}
