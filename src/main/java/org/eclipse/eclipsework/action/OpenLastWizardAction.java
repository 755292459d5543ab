package org.eclipse.eclipsework.action;

import org.apache.log4j.Logger;
import org.eclipse.eclipsework.core.EclipseWorkFactoryManager;
import org.eclipse.eclipsework.core.exception.EWException;
import org.eclipse.eclipsework.core.interfaces.IEWUtils;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class OpenLastWizardAction implements IWorkbenchWindowActionDelegate {
	private IWorkbenchWindow window;
	private static final Logger logger;
	static{
		// Uses OpenWizardAction's category, so both actions log under one logger name.
		logger=Logger.getLogger(OpenWizardAction.class);
	}
	/**
	 * The constructor.
	 */
	public OpenLastWizardAction() {
	}

	/**
	 * We can use this method to dispose of any system resources we previously allocated.
	 * 
	 * @see IWorkbenchWindowActionDelegate#dispose
	 */
	public void dispose() {
	}

	/**
	 * We will cache the window object.
	 * 
	 * @see IWorkbenchWindowActionDelegate#init
	 */
	public void init(IWorkbenchWindow window) {
		this.window = window;
	}

	/**
	 * This action will bring the Wizard selected based on the last Open
	 * 
	 * @see IWorkbenchWindowActionDelegate#run
	 */
	public void run(IAction action) {
		// The window is cached by init; before that the action does nothing.
		if (window == null) {
			return;
		}
		// Only OpenWizardAction.run sets this, so before a wizard is picked there, nothing
		// happens.
		if (OpenWizardAction.lastLocation!=null) {
			try {
				ExternalWizard.openExternalWizard(OpenWizardAction.lastLocation);
			} catch (EWException e) {
				// Errors are shown to the user and logged instead of being passed up to the
				// workbench.
				EclipseWorkFactoryManager.getUtils().showMessage("Error: "+e.getMessage(),IEWUtils.ERROR_MESSAGE);
				logger.error(e,e);
			}
		}
	}

	/**
	 * Selection in the workbench has been changed. We can change the state of the 'real' action here if we want, but this can only happen after the delegate has been created.
	 * 
	 * @see IWorkbenchWindowActionDelegate#selectionChanged
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	}
}
