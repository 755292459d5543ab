/*
 * Creates files, folders and beans, and opens files in an editor.
 */
package org.eclipse.eclipsework.core.interfaces.resources;

import org.eclipse.eclipsework.core.exception.EWException;
import org.eclipse.eclipsework.core.interfaces.velocity.Bean;

public interface IResourceManager {
    /**
     * overwite decides whether an existing resource is replaced; the boolean result reports the
     * outcome.
     */
    public boolean createResource(IFile file, boolean overwite) throws EWException;
    public void openFile(IFile file);
    public IFolder createFolder(String path);
    public IFile createFile(String path, IResource parent);
    public IFile createFile(String path);
    /**
     * Looks up a bean by fully qualified name and reports a failure as EWException.
     */
    public Bean getBeanByFullyName(String fullyName) throws EWException;
    /**
     * Builds a bean from a name, a package and a qualified name.
     */
    public Bean createBean(String name, String packageName, String fullyName);
}
