/*
 * Getter and setter for the radio string tied to a wizard component.
 */
package org.eclipse.eclipsework.core.wizard.ui;

public interface IRadioED {
	public String getRadio();
	public void setRadio(String radio);
}
