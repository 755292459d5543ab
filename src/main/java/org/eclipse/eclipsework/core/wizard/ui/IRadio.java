/*
 * Radio component that uses the combo contract and adds no members.
 */
package org.eclipse.eclipsework.core.wizard.ui;

public interface IRadio extends ICombo {
}
