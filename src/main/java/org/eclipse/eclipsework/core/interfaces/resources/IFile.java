/*
 * A file resource with its extension, full path, folder, project, content stream and a way to set
 * its source text.
 */
package org.eclipse.eclipsework.core.interfaces.resources;

import java.io.InputStream;

public interface IFile extends IResource{
    /**
     * Possible getType results: a plain file or a Java source file.
     */
    public static final int TYPE_FILE = 1;
    public static final int TYPE_JAVA = 2;
    public String getExtension();
    public String getFullyPath();
    public int getType();
    public IFolder getIFolder();
    public IProject getIProject();
    public boolean exists();
    public void setSource(String source);
    public InputStream getInputStream();
}
