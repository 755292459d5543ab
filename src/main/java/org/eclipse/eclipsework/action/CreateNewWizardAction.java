package org.eclipse.eclipsework.action;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * The workbench calls setActivePart and selectionChanged on this delegate, and calls run when the
 * user picks the contributed action.
 */
public class CreateNewWizardAction implements IObjectActionDelegate {

	private static Logger logger;

	public CreateNewWizardAction() {
		throw new Error("Unresolved compilation problems: \n\tThe import net.sourceforge cannot be resolved\n\tLoadXMLAction cannot be resolved to a type\n");
	}

	/**
	 * @see org.eclipse.ui.IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		throw new Error("Unresolved compilation problem: \n\tLoadXMLAction cannot be resolved to a type\n");
	}

	private void addElementToTemplates(Object element) throws CoreException {
		throw new Error("Unresolved compilation problem: \n");
	}

	private String handleResource(IResource resource) throws CoreException {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(IAction,
	 *      ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		throw new Error("Unresolved compilation problem: \n");
	}
}
