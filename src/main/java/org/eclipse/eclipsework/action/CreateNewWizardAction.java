package org.eclipse.eclipsework.action;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.eclipsework.EclipseWorkPlugin;
import org.eclipse.eclipsework.core.EclipseWorkFactoryManager;
import org.eclipse.eclipsework.core.interfaces.IEWUtils;
import org.eclipse.eclipsework.core.interfaces.IWorkspaceSettings;
import org.eclipse.eclipsework.core.wizard.WizardHelper;
import org.eclipse.eclipsework.core.wizard.xml.VelocityTemplate;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * The workbench calls setActivePart and selectionChanged on this delegate, and calls run when the
 * user picks the contributed action.
 * 
 * Opens the wizard chosen as "Create new Template Wizard" in the preferences, with every selected
 * file (the files of a selected folder too) as one more template: at Finish each is copied as it
 * is into the folder of the wizard's "folder" component, under its own name; the wizard's
 * templates get their names as the list "templates".
 */
public class CreateNewWizardAction implements IObjectActionDelegate {

	private static Logger logger;

	/**
	 * The context variable naming the folder the selected files are written to.
	 */
	public static final String TEMPLATES_FOLDER = "folder";

	private ISelection selection;

	public CreateNewWizardAction() {
		logger = Logger.getLogger(CreateNewWizardAction.class);
	}

	/**
	 * @see org.eclipse.ui.IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		String wizardFile = EclipseWorkPlugin.getPreferenceProperty(IWorkspaceSettings.P_CONDUCTOR_WIZARDS_CREATE_NEW_TEMPLATE_FILE);
		if (StringUtils.isEmpty(wizardFile)) {
			EclipseWorkFactoryManager.getUtils().showMessage("Error: choose the Create new Template Wizard in Window > Preferences > EclipseWork", IEWUtils.ERROR_MESSAGE);
			return;
		}
		try {
			ExternalWizard.additionalTemplates = new ArrayList();
			if (selection instanceof IStructuredSelection) {
				for (Iterator iter = ((IStructuredSelection) selection).iterator(); iter.hasNext();) {
					addElementToTemplates(iter.next());
				}
			}
			// The templates get the names of the selected files as "templates"
			List names = new ArrayList();
			for (Iterator iter = ExternalWizard.additionalTemplates.iterator(); iter.hasNext();) {
				names.add(((VelocityTemplate) iter.next()).getExpression());
			}
			WizardHelper.getAuxiliarMap().put("templates", names);
			ExternalWizard.openExternalWizard(wizardFile);
		} catch (Exception e) {
			EclipseWorkFactoryManager.getUtils().showMessage("Error: " + e.getMessage(), IEWUtils.ERROR_MESSAGE);
			logger.error(e, e);
		} finally {
			ExternalWizard.additionalTemplates = null;
			WizardHelper.getAuxiliarMap().remove("templates");
		}
	}

	private void addElementToTemplates(Object element) throws CoreException {
		IResource resource = element instanceof IAdaptable ? (IResource) ((IAdaptable) element).getAdapter(IResource.class) : null;
		if (resource instanceof IContainer) {
			IResource[] members = ((IContainer) resource).members();
			for (int i = 0; i < members.length; i++) {
				addElementToTemplates(members[i]);
			}
		} else if (resource != null) {
			VelocityTemplate template = new VelocityTemplate(null, resource.getName(), handleResource(resource), null, null, null);
			template.setContainerVariable(TEMPLATES_FOLDER);
			template.setCopy(true);
			ExternalWizard.additionalTemplates.add(template);
		}
	}

	/**
	 * The file's path in the file system, from where it is read as a template.
	 */
	private String handleResource(IResource resource) throws CoreException {
		return resource.getLocation().toOSString();
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	/**
	 * @see org.eclipse.ui.IActionDelegate#selectionChanged(IAction,
	 *      ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection;
	}
}
