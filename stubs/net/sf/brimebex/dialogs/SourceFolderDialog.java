/*
 * Stand-in for the net.sf.brimebex helper library, written for this project from its callers.
 */
package net.sf.brimebex.dialogs;

import java.util.ArrayList;
import java.util.List;

import net.sf.brimebex.EclipseErrorLogUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.JavaElementLabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * Choice of a source folder of a Java project.
 */
public class SourceFolderDialog {

	/**
	 * @return the source folder chosen among those of the project, null when cancelled or when the
	 *         project has none
	 */
	public static IPackageFragmentRoot chooseSourceContainer(IProject project, Shell shell) {
		if (project == null)
			return null;
		IJavaProject javaProject = JavaCore.create(project);
		if (!javaProject.exists())
			return null;
		List sources = new ArrayList();
		try {
			IPackageFragmentRoot[] roots = javaProject.getPackageFragmentRoots();
			for (int i = 0; i < roots.length; i++)
				if (roots[i].getKind() == IPackageFragmentRoot.K_SOURCE)
					sources.add(roots[i]);
		} catch (JavaModelException e) {
			EclipseErrorLogUtil.logStackTrace(e);
			return null;
		}
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(shell, new JavaElementLabelProvider());
		dialog.setTitle("Source Folder Selection");
		dialog.setMessage("Choose a source folder of " + project.getName() + ":");
		dialog.setElements(sources.toArray());
		dialog.setMultipleSelection(false);
		if (dialog.open() != Window.OK)
			return null;
		Object[] result = dialog.getResult();
		if (result == null || result.length == 0)
			return null;
		return (IPackageFragmentRoot) result[0];
	}
}
