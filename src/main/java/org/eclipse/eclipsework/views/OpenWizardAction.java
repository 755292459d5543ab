/*
 * Opens the wizard mapped to the element selected in the templates view, in the mode given at
 * construction. run takes the first selected element and looks its label up in the view's
 * wizardsMap. It then has the view set the templates folder for its version, wraps the wizard file
 * in an EWWizardWrapper and opens it.
 */
package org.eclipse.eclipsework.views;

import java.io.File;

import org.eclipse.eclipsework.core.impl.EclipseWorkFactory;
import org.eclipse.eclipsework.core.interfaces.IEWUtils;
import org.eclipse.eclipsework.core.wizard.EWWizardWrapper;
import org.eclipse.eclipsework.core.wizard.IEWWizard;
import org.eclipse.eclipsework.core.wizard.WizardHelper;
import org.eclipse.eclipsework.wizard.EclipseWorkWizard;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public class OpenWizardAction extends Action {

	private int mode = IEWWizard.DEFAULT_MODE;

	private TemplatesView view;

	/**
	 * mode is passed unchanged to EWWizardWrapper. The single-argument constructor uses
	 * IEWWizard.DEFAULT_MODE, the standard wizard mode.
	 */
	public OpenWizardAction(TemplatesView view, int mode) {
		super();
		this.mode = mode;
		this.view = view;
	}

	public OpenWizardAction(TemplatesView view) {
		this(view, IEWWizard.DEFAULT_MODE);
	}

	public void run() {
		ISelection selection = view.treeViewer.getSelection();
		Object obj = ((IStructuredSelection) selection).getFirstElement();
		// No selection gives a null first element; an element whose label has no entry in
		// wizardsMap is skipped below; both return silently.
		if (obj == null) {
			return;
		}
		String wizardPath = (String) view.wizardsMap.get(obj.toString());
		if (wizardPath == null) {
			return;
		}

		// Runs before the file lookup, so the folder is set even when the wizard file then turns
		// out to be missing.
		configureVelocityTemplatesFolder();

		File f = WizardHelper.getFile(wizardPath);
		if (f == null) {
			EclipseWorkFactory.getInstance().getUtils().showMessage("Wizard File not found: " + wizardPath, IEWUtils.ERROR_MESSAGE);
			return;
		}

		EWWizardWrapper wizard = new EWWizardWrapper(f, wizardPath, new EclipseWorkWizard(), mode);
		wizard.open();
	}

	/**
	 * Protected hook; by default it delegates to the view, whose folder depends on its getVersion.
	 */
	protected void configureVelocityTemplatesFolder() {
		view.configureVelocityTemplatesFolder();
	}

}
