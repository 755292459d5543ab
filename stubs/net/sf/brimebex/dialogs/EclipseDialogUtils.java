/*
 * Stand-in for the net.sf.brimebex helper library, written for this project from its callers.
 */
package net.sf.brimebex.dialogs;

import net.sf.brimebex.EclipseErrorLogUtil;
import net.sf.brimebex.core.EclipseProjectUtils;
import net.sf.brimebex.dialogs.filter.DialogFileFilter;
import net.sf.brimebex.exception.EclipseException;
import net.sf.brimebex.plugin.AbstractPlugin;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.ui.IJavaElementSearchConstants;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ContainerSelectionDialog;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Selection dialogs on the workbench shell. Each returns null when cancelled.
 */
public class EclipseDialogUtils {

	/**
	 * @return a class or interface of the workspace
	 */
	public static IType openClassSelection() {
		try {
			SelectionDialog dialog = JavaUI.createTypeDialog(getShell(), PlatformUI.getWorkbench().getProgressService(),
					SearchEngine.createWorkspaceScope(), IJavaElementSearchConstants.CONSIDER_CLASSES_AND_INTERFACES,
					false);
			dialog.setTitle("Class Selection");
			return (IType) getFirstResult(dialog, IType.class);
		} catch (JavaModelException e) {
			EclipseErrorLogUtil.logStackTrace(e);
			return null;
		}
	}

	/**
	 * @return a package of the named source folder of the selected Java project, or of the whole
	 *         project when that source folder is not found
	 */
	public static IPackageFragment openPackageSelection(String sourceFolderName) {
		IJavaProject javaProject = EclipseProjectUtils.getSelectedJavaProject();
		if (javaProject == null)
			return null;
		IContainer sourceFolder = null;
		if (sourceFolderName != null && sourceFolderName.length() > 0) {
			try {
				sourceFolder = EclipseProjectUtils.getProjectSourceContainer(sourceFolderName);
			} catch (EclipseException e) {
				sourceFolder = null;
			}
		}
		try {
			SelectionDialog dialog = null;
			if (sourceFolder != null)
				dialog = JavaUI.createPackageDialog(getShell(), javaProject.getPackageFragmentRoot(sourceFolder));
			else
				dialog = JavaUI.createPackageDialog(getShell(), javaProject, 0);
			dialog.setTitle("Package Selection");
			return (IPackageFragment) getFirstResult(dialog, IPackageFragment.class);
		} catch (JavaModelException e) {
			EclipseErrorLogUtil.logStackTrace(e);
			return null;
		}
	}

	/**
	 * @return the workspace full path of a folder of the workspace
	 */
	public static String openFolderSelection() {
		return openFolderSelection(null);
	}

	/**
	 * @param project project shown first, may be null
	 * @return the workspace full path of the chosen folder, e.g. "/proj/a/b"
	 */
	public static String openFolderSelection(IProject project) {
		ContainerSelectionDialog dialog = new ContainerSelectionDialog(getShell(), project, false, "Select a folder:");
		dialog.setTitle("Folder Selection");
		Object result = getFirstResult(dialog, IPath.class);
		return result == null ? null : result.toString();
	}

	/**
	 * @return the absolute path of a folder of the file system
	 */
	public static String openExternalFolderWindowsSelection() {
		DirectoryDialog dialog = new DirectoryDialog(getShell());
		return dialog.open();
	}

	/**
	 * @param extensions accepted extensions without the dot, null for every file
	 * @return the absolute path of a file of the file system
	 */
	public static String openExternalFileWindowsSelection(String[] extensions) {
		FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
		if (extensions != null) {
			String[] filters = new String[extensions.length];
			for (int i = 0; i < extensions.length; i++)
				filters[i] = "*." + extensions[i];
			dialog.setFilterExtensions(filters);
		}
		return dialog.open();
	}

	/**
	 * @return the workspace full path of a file chosen in the workspace tree, with the filter
	 */
	public static String openFileDialog(DialogFileFilter filter) {
		ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(getShell(), new WorkbenchLabelProvider(),
				new WorkbenchContentProvider());
		dialog.setInput(ResourcesPlugin.getWorkspace().getRoot());
		if (filter != null) {
			dialog.addFilter(filter);
			dialog.setTitle(filter.getTitle());
		}
		dialog.setAllowMultiple(false);
		dialog.setValidator(new ISelectionStatusValidator() {
			public IStatus validate(Object[] selection) {
				if (selection != null && selection.length == 1 && selection[0] instanceof IFile)
					return Status.OK_STATUS;
				return new Status(IStatus.ERROR, PlatformUI.PLUGIN_ID, "Select a file");
			}
		});
		Object result = getFirstResult(dialog, IFile.class);
		return result == null ? null : ((IFile) result).getFullPath().toString();
	}

	private static Shell getShell() {
		return AbstractPlugin.getShell();
	}

	/**
	 * Opens the dialog
	 * 
	 * @return its first result when it is of the given type, else null
	 */
	private static Object getFirstResult(SelectionDialog dialog, Class type) {
		if (dialog.open() != Window.OK)
			return null;
		Object[] result = dialog.getResult();
		if (result == null || result.length == 0 || !type.isInstance(result[0]))
			return null;
		return result[0];
	}
}
