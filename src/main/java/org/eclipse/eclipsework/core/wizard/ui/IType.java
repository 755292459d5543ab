/*
 * Wizard type component whose value may come from XML configuration.
 */
package org.eclipse.eclipsework.core.wizard.ui;

public interface IType extends IComponent, IRadioED {
	public void setFromXMLConfig(boolean fromXMLConfig);
	public void setValue(String value);
}
