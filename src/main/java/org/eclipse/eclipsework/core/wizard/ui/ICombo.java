package org.eclipse.eclipsework.core.wizard.ui;

/**
 * Combo component that takes its items one at a time as Objects.
 */
public interface ICombo extends IComponent, IRadioED {
	void setEdit(boolean bool);

	void setListener(boolean bool);

	void addElement(Object obj);

	void setValue(String obj);
}
