/*
 * A project resource that finds folders, source folders and packages by name and gives its
 * settings.
 */
package org.eclipse.eclipsework.core.interfaces.resources;

import org.eclipse.eclipsework.core.interfaces.IProjectSettings;

public interface IProject extends IResource{
    public IFolder findFolder(String folder);
    public IProjectSettings getProjectSettings();
    public boolean isOpen();
    public IFolder getSourceFolder();
    /**
     * Looks up a package by its name.
     */
    public IPackage getPackage(String pckageName);
    public IFolder getSourceFolder(String folderName);
}
