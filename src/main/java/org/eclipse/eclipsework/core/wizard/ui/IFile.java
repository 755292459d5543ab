package org.eclipse.eclipsework.core.wizard.ui;

/**
 * File component taking its extensions as a single String, plus a full-path flag.
 */
public interface IFile extends IComponent, IRadioED {
	void setExtensions(String str);
	void setExternal(boolean bool);  
	void setReturnFullPath(boolean bool);  
	void setValue(String str);  
}
