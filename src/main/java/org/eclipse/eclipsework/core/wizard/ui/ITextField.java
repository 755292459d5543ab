package org.eclipse.eclipsework.core.wizard.ui;

/**
 * Text field component whose value, type and extensions are all Strings.
 */
public interface ITextField extends IComponent, IRadioED {
	public void setExtensions(String str);
	public void setValue(String str);
	public void setType(String str);
}
