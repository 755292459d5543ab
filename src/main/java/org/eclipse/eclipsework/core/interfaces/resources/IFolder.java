/*
 * Marks a folder resource and adds nothing to IResource.
 */
package org.eclipse.eclipsework.core.interfaces.resources;

public interface IFolder extends IResource{
   
}
