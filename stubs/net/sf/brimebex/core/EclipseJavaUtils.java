/*
 * Stand-in for the net.sf.brimebex helper library, written for this project from its callers.
 */
package net.sf.brimebex.core;

import net.sf.brimebex.EclipseErrorLogUtil;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.ISourceRange;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.manipulation.OrganizeImportsOperation;
import org.eclipse.jdt.core.search.TypeNameMatch;

/**
 * Java model helpers.
 */
public class EclipseJavaUtils {

	/**
	 * @return the type found in the selected Java project, else in any Java project of the
	 *         workspace; null when not found
	 */
	public static IType getITypeByName(String fullyQualifiedName) throws JavaModelException {
		IJavaProject selected = EclipseProjectUtils.getSelectedJavaProject();
		if (selected != null && selected.exists()) {
			IType type = selected.findType(fullyQualifiedName);
			if (type != null)
				return type;
		}
		IJavaProject[] projects = JavaCore.create(ResourcesPlugin.getWorkspace().getRoot()).getJavaProjects();
		for (int i = 0; i < projects.length; i++) {
			if (projects[i].equals(selected))
				continue;
			IType type = projects[i].findType(fullyQualifiedName);
			if (type != null)
				return type;
		}
		return null;
	}

	/**
	 * Organizes the imports of the type's compilation unit and saves it. An ambiguous name gets
	 * the first candidate. Failures are written to the error log.
	 */
	public static void organizeImports(IType type) {
		ICompilationUnit unit = type.getCompilationUnit();
		if (unit == null)
			return;
		OrganizeImportsOperation.IChooseImportQuery query = new OrganizeImportsOperation.IChooseImportQuery() {
			public TypeNameMatch[] chooseImports(TypeNameMatch[][] openChoices, ISourceRange[] ranges) {
				TypeNameMatch[] chosen = new TypeNameMatch[openChoices.length];
				for (int i = 0; i < openChoices.length; i++)
					chosen[i] = openChoices[i][0];
				return chosen;
			}
		};
		try {
			new OrganizeImportsOperation(unit, null, true, true, true, query).run(null);
		} catch (CoreException e) {
			EclipseErrorLogUtil.logStackTrace(e);
		} catch (OperationCanceledException e) {
			EclipseErrorLogUtil.logStackTrace(e);
		}
	}
}
