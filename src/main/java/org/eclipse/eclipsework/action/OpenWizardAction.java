/*
 * Opens the wizard whose XML file is the first element selected in the active workbench window,
 * and records that file's location so OpenLastWizardAction can reopen it later. Selections that
 * are not structured are ignored; an empty selection or a non-file first element gets an error
 * message.
 */
package org.eclipse.eclipsework.action;

import net.sf.brimebex.EclipseMessageUtils;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IFile;
import org.eclipse.eclipsework.EclipseWorkPlugin;
import org.eclipse.eclipsework.core.EclipseWorkFactoryManager;
import org.eclipse.eclipsework.core.interfaces.IEWUtils;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;

public class OpenWizardAction implements IObjectActionDelegate {

	private static final Logger logger;
	static {
		logger = Logger.getLogger(OpenWizardAction.class);
	}
	/**
	 * Package-visible and shared by every instance; null until a file has been opened this way
	 * once.
	 */
	static String lastLocation=null;
	/**
	 * Constructor for OpenWizardAction.
	 */
	public OpenWizardAction() {
		super();
	}

	/**
	 * @see org.eclipse.ui.IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		IWorkbenchWindow window = EclipseWorkPlugin.getActiveWorkbenchWindow();
		if (window == null) {
			return;
		}
		// Read from the window's selection service at run time, since selectionChanged keeps
		// nothing.
		ISelection selection = window.getSelectionService().getSelection();
		if (selection instanceof IStructuredSelection) {
			try {
				Object obj = ((IStructuredSelection) selection).getFirstElement();
				if (obj instanceof IFile) {
					IFile file = (IFile) obj;
					// Stored before opening, so a file whose wizard fails to open is still the one
					// reopened later.
					lastLocation = file.getRawLocation().toOSString();
					ExternalWizard.openExternalWizard(lastLocation);
				} else {
					EclipseMessageUtils.showError("The selection must be the a valid wizard config file (eclipsework-wizard.xml)");
				}
			} catch (Exception e) {
				EclipseWorkFactoryManager.getUtils().showMessage("Error: " + e.getMessage(), IEWUtils.ERROR_MESSAGE);
				logger.error(e, e);
			}
		}
	}

	/**
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(IAction,
	 *      ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}
}
