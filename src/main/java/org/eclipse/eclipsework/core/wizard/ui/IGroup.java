/*
 * Wizard group component that can be enabled by a named checkbox.
 */
package org.eclipse.eclipsework.core.wizard.ui;

public interface IGroup extends IComponent{
	public void setCheckBoxEnabler(String name);
}
