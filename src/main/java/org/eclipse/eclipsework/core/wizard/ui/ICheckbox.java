/*
 * Wizard checkbox component whose value is set as a Boolean.
 */
package org.eclipse.eclipsework.core.wizard.ui;

public interface ICheckbox extends IComponent, IRadioED {
	void setValue(Boolean checked);
}
