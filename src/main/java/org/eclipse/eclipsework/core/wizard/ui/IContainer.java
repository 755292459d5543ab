/*
 * Wizard component for choosing a container, typed as folder, package or source.
 */
package org.eclipse.eclipsework.core.wizard.ui;

public interface IContainer extends IComponent, IRadioED {
	public static String FOLDER_TYPE="folder";
	public static String PACKAGE_TYPE="package";
	public static String SOURCE_TYPE="source";
	
	void setType(String type);
	void setExternal(boolean external);
	void setValue(String value);
}
