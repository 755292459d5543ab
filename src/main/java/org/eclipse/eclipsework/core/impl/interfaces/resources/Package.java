/*
 * Adapts a JDT package fragment to the program's package interface, exposing its dotted element
 * name and workspace path; the resource manager unwraps it to reach the fragment's underlying
 * resource.
 */
package org.eclipse.eclipsework.core.impl.interfaces.resources;

import org.eclipse.eclipsework.core.interfaces.resources.IPackage;
import org.eclipse.jdt.core.IPackageFragment;

public class Package implements IPackage{

	private IPackageFragment pack = null;
	
	public Package(IPackageFragment packageFragment){
		pack = packageFragment;
	}
	
	public String getName() {
		return pack.getElementName();
	}

	public String getPath() {
		return pack.getPath().toString();
	}

	public IPackageFragment getPackage(){
		return this.pack;
	}
	
	public String toString(){
		return getPath();
	}
}
