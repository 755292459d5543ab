/*
 * Stand-in for the net.sf.brimebex helper library, written for this project from its callers.
 */
package net.sf.brimebex.dialogs.filter;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Filter of a workspace file selection tree: shows the files of the accepted extensions, except the
 * excluded ones, and the containers holding such files.
 */
public abstract class DialogFileFilter extends ViewerFilter {

	/** Files not offered, may be null */
	private IFile[] excludedFiles;

	public DialogFileFilter() {
		this(null);
	}

	public DialogFileFilter(IFile[] excludedFiles) {
		this.excludedFiles = excludedFiles;
	}

	/**
	 * @return the accepted file extensions, without the dot; null for every extension
	 */
	protected abstract String[] getAcceptedExtensions();

	/**
	 * @return the title of the selection dialog
	 */
	public abstract String getTitle();

	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (element instanceof IFile)
			return isSelectable((IFile) element);
		if (element instanceof IContainer)
			return holdsSelectableFile((IContainer) element);
		return false;
	}

	private boolean holdsSelectableFile(IContainer container) {
		if (!container.isAccessible())
			return false;
		IResource[] members = null;
		try {
			members = container.members();
		} catch (CoreException e) {
			return false;
		}
		for (int i = 0; i < members.length; i++) {
			if (members[i] instanceof IFile && isSelectable((IFile) members[i]))
				return true;
			if (members[i] instanceof IContainer && holdsSelectableFile((IContainer) members[i]))
				return true;
		}
		return false;
	}

	private boolean isSelectable(IFile file) {
		if (excludedFiles != null)
			for (int i = 0; i < excludedFiles.length; i++)
				if (file.equals(excludedFiles[i]))
					return false;
		String[] extensions = getAcceptedExtensions();
		if (extensions == null)
			return true;
		String extension = file.getFileExtension();
		if (extension == null)
			return false;
		for (int i = 0; i < extensions.length; i++)
			if (extension.equalsIgnoreCase(extensions[i]))
				return true;
		return false;
	}
}
