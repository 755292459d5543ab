/*
 * Combo wizard component with editing, listener flag, added elements and string value.
 */
package org.eclipse.eclipsework.core.wizard.ui;

public interface ICombo extends IComponent, IRadioED {
	void setEdit(boolean editable);

	void setListener(boolean listener);

	void addElement(Object element);

	void setValue(String value);
}
