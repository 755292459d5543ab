/*
 * Wizard file chooser with extensions, external flag and optional full-path return.
 */
package org.eclipse.eclipsework.core.wizard.ui;

public interface IFile extends IComponent, IRadioED {
	void setExtensions(String extensions);
	void setExternal(boolean external);  
	void setReturnFullPath(boolean returnFullPath);  
	void setValue(String value);  
}
