/*
 * Base of all resources: a name and a path.
 */
package org.eclipse.eclipsework.core.interfaces.resources;

public interface IResource  {
    public String getName();
    public String getPath();
}
