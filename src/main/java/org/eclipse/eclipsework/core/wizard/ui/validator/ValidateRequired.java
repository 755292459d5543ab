/*
 * Required-field validation: whether a component is required and complete on a page.
 */
package org.eclipse.eclipsework.core.wizard.ui.validator;

import org.eclipse.eclipsework.core.wizard.IEWWizardPage;

public interface ValidateRequired {
	public boolean isComplete(IEWWizardPage pagina);
	public boolean isRequired();
}
