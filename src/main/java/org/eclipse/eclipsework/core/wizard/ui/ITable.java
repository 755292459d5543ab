/*
 * Table wizard component that adds nothing to the base component contract.
 */
package org.eclipse.eclipsework.core.wizard.ui;

public interface ITable extends IComponent {
}
