/*
 * Stand-in for the net.sf.brimebex helper library, written for this project from its callers.
 */
package net.sf.brimebex.core;

import java.util.ArrayList;
import java.util.List;

import net.sf.brimebex.exception.EclipseException;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaModelStatusConstants;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * The project selected in the workbench and its source folders.
 */
public class EclipseProjectUtils {

	private static final String PROJECT_EXPLORER_ID = "org.eclipse.ui.navigator.ProjectExplorer";
	private static final String PACKAGE_EXPLORER_ID = "org.eclipse.jdt.ui.PackageExplorer";

	/**
	 * @return the project of the first element selected in the Project Explorer or the Package
	 *         Explorer, else in the active window, else of the active editor's file; null when
	 *         nothing is selected
	 */
	public static IProject getSelectedProject() {
		if (Display.getCurrent() != null)
			return findSelectedProject();
		if (!PlatformUI.isWorkbenchRunning())
			return null;
		final IProject[] result = new IProject[1];
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			public void run() {
				result[0] = findSelectedProject();
			}
		});
		return result[0];
	}

	/**
	 * @return the Java project of the selected project, null when no project is selected
	 */
	public static IJavaProject getSelectedJavaProject() {
		IProject project = getSelectedProject();
		if (project == null)
			return null;
		return JavaCore.create(project);
	}

	/**
	 * @param sourceFolderName element name or project relative path of the source folder; null or
	 *            empty for the first source folder
	 * @return the source folder of the selected Java project
	 */
	public static IContainer getProjectSourceContainer(String sourceFolderName) throws EclipseException {
		IPackageFragmentRoot root = null;
		try {
			root = findSourceRoot(sourceFolderName);
		} catch (JavaModelException e) {
			throw new EclipseException(e.getMessage(), e);
		}
		if (root == null)
			throw new EclipseException("Source folder " + (sourceFolderName == null ? "" : sourceFolderName)
					+ " not found in the selected project");
		return (IContainer) root.getResource();
	}

	/**
	 * @return the package in the source folder, created when create is true and it does not exist
	 */
	public static IPackageFragment getPackage(String sourceFolderName, String packageName, boolean create)
			throws JavaModelException {
		IPackageFragmentRoot root = findSourceRoot(sourceFolderName);
		if (root == null)
			throw new JavaModelException(new EclipseException("Source folder "
					+ (sourceFolderName == null ? "" : sourceFolderName) + " not found in the selected project"),
					IJavaModelStatusConstants.ELEMENT_DOES_NOT_EXIST);
		IPackageFragment fragment = root.getPackageFragment(packageName);
		if (create && !fragment.exists())
			fragment = root.createPackageFragment(packageName, true, null);
		return fragment;
	}

	/**
	 * @return the IContainer of every source folder of the selected Java project
	 */
	public static List getProjectSourceContainerList() throws JavaModelException {
		List list = new ArrayList();
		IPackageFragmentRoot[] roots = getSourceRoots();
		for (int i = 0; i < roots.length; i++)
			list.add(roots[i].getResource());
		return list;
	}

	/**
	 * @param workspacePath workspace full path, e.g. "/proj/src/gen"
	 * @return the existing container at that path, null when none
	 */
	public static IContainer getContainer(String workspacePath) throws EclipseException {
		if (workspacePath == null || !Path.ROOT.isValidPath(workspacePath))
			throw new EclipseException("Invalid path: " + workspacePath);
		IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(workspacePath));
		if (resource instanceof IContainer && resource.exists())
			return (IContainer) resource;
		return null;
	}

	/**
	 * @return the source folders of the selected Java project, none when there is no Java project
	 */
	private static IPackageFragmentRoot[] getSourceRoots() throws JavaModelException {
		IJavaProject javaProject = getSelectedJavaProject();
		if (javaProject == null || !javaProject.exists())
			return new IPackageFragmentRoot[0];
		IPackageFragmentRoot[] roots = javaProject.getPackageFragmentRoots();
		List sources = new ArrayList();
		for (int i = 0; i < roots.length; i++)
			if (roots[i].getKind() == IPackageFragmentRoot.K_SOURCE && roots[i].getResource() instanceof IContainer)
				sources.add(roots[i]);
		return (IPackageFragmentRoot[]) sources.toArray(new IPackageFragmentRoot[sources.size()]);
	}

	/**
	 * @return the source folder named by its element name or project relative path, the first one
	 *         when the name is null or empty, null when none
	 */
	private static IPackageFragmentRoot findSourceRoot(String sourceFolderName) throws JavaModelException {
		IPackageFragmentRoot[] roots = getSourceRoots();
		for (int i = 0; i < roots.length; i++) {
			if (sourceFolderName == null || sourceFolderName.length() == 0)
				return roots[i];
			String relativePath = roots[i].getResource().getProjectRelativePath().toString();
			if (sourceFolderName.equals(roots[i].getElementName()) || sourceFolderName.equals(relativePath))
				return roots[i];
		}
		return null;
	}

	/**
	 * Runs on the UI thread
	 */
	private static IProject findSelectedProject() {
		if (!PlatformUI.isWorkbenchRunning())
			return null;
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window == null) {
			IWorkbenchWindow[] windows = PlatformUI.getWorkbench().getWorkbenchWindows();
			if (windows.length == 0)
				return null;
			window = windows[0];
		}
		ISelectionService service = window.getSelectionService();
		IProject project = getProject(service.getSelection(PROJECT_EXPLORER_ID));
		if (project == null)
			project = getProject(service.getSelection(PACKAGE_EXPLORER_ID));
		if (project == null)
			project = getProject(service.getSelection());
		if (project == null) {
			IWorkbenchPage page = window.getActivePage();
			IEditorPart editor = page == null ? null : page.getActiveEditor();
			if (editor != null) {
				IEditorInput input = editor.getEditorInput();
				IFile file = null;
				if (input instanceof IFileEditorInput)
					file = ((IFileEditorInput) input).getFile();
				else if (input != null)
					file = (IFile) input.getAdapter(IFile.class);
				if (file != null)
					project = file.getProject();
			}
		}
		return project;
	}

	/**
	 * @return the project of the first element of the selection
	 */
	private static IProject getProject(ISelection selection) {
		if (!(selection instanceof IStructuredSelection) || selection.isEmpty())
			return null;
		Object element = ((IStructuredSelection) selection).getFirstElement();
		IResource resource = null;
		if (element instanceof IResource)
			resource = (IResource) element;
		else if (element instanceof IJavaElement) {
			IJavaElement javaElement = (IJavaElement) element;
			resource = javaElement.getResource();
			if (resource == null && javaElement.getJavaProject() != null)
				return javaElement.getJavaProject().getProject();
		} else if (element instanceof IAdaptable)
			resource = (IResource) ((IAdaptable) element).getAdapter(IResource.class);
		if (resource == null && element != null)
			resource = (IResource) Platform.getAdapterManager().getAdapter(element, IResource.class);
		return resource == null ? null : resource.getProject();
	}
}
