/*
 * Adapts an Eclipse resource to the program's folder interface, taking the name and the
 * workspace-relative full path straight from that resource.
 */
package org.eclipse.eclipsework.core.impl.interfaces.resources;

import org.eclipse.core.resources.IResource;
import org.eclipse.eclipsework.core.interfaces.resources.IFolder;

public class Folder implements IFolder{

	private IResource container = null;

	/**
	 * The resource must be non-null, since getName, getPath and toString all dereference it.
	 */
	public Folder(IResource container){
		this.container = container;
	}
	
	public String getName() {
		return container.getName();
	}

	public String getPath() {
		return container.getFullPath().toString();
	}
	
	public IResource getContainer(){
		return this.container;
	}
	
	public String toString(){
		return getPath();
	}
}
