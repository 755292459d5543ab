/*
 * Stand-in for the net.sf.brimebex helper library, written for this project from its callers.
 */
package net.sf.brimebex.core;

import java.io.InputStream;

import net.sf.brimebex.exception.EclipseException;
import net.sf.brimebex.exception.EclipseVelocityException;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;

/**
 * A workspace file with the source text to write into it.
 */
public class EclipseFileSource {

	/** Path of the file */
	private String path;

	/** Container the path is relative to, may be null */
	private IResource parent;

	/** Source text to write */
	private String source;

	/**
	 * @param path workspace full path when it starts with "/", else relative to the selected
	 *            project
	 */
	public EclipseFileSource(String path) {
		this(path, null);
	}

	/**
	 * @param path path of the file relative to parent
	 * @param parent folder, project or package resource holding the file; null as in
	 *            EclipseFileSource(String)
	 */
	public EclipseFileSource(String path, IResource parent) {
		this.path = path;
		this.parent = parent;
	}

	/**
	 * @return the workspace file; its missing parent folders are created when its project is open
	 */
	public IFile getFile() throws EclipseException {
		if (path == null)
			throw new EclipseException("No file path");
		IFile file = null;
		try {
			if (parent != null) {
				if (!(parent instanceof IContainer))
					throw new EclipseException("Not a container: " + parent.getFullPath());
				file = ((IContainer) parent).getFile(new Path(path));
			} else if (path.startsWith("/")) {
				file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(path));
			} else {
				IProject project = EclipseProjectUtils.getSelectedProject();
				if (project == null)
					throw new EclipseException("No project selected for the file " + path);
				file = project.getFile(new Path(path));
			}
		} catch (IllegalArgumentException e) {
			throw new EclipseException("Invalid file path " + path + ": " + e.getMessage(), e);
		}
		if (file.getProject().isAccessible())
			createFolders(file.getParent());
		return file;
	}

	/**
	 * Creates the folder and its missing parents
	 */
	private void createFolders(IContainer container) throws EclipseException {
		if (!(container instanceof IFolder) || container.exists())
			return;
		createFolders(container.getParent());
		try {
			((IFolder) container).create(true, true, null);
		} catch (CoreException e) {
			throw new EclipseException("Cannot create the folder " + container.getFullPath() + ": " + e.getMessage(), e);
		}
	}

	public String getSource() throws EclipseVelocityException {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * @return the contents of the file, to be closed by the caller
	 */
	public InputStream getInputStream() throws EclipseException {
		IFile file = getFile();
		try {
			return file.getContents();
		} catch (CoreException e) {
			throw new EclipseException(e.getMessage(), e);
		}
	}

	/**
	 * @return the name of the file
	 */
	public String getName() {
		return path == null ? null : new Path(path).lastSegment();
	}
}
