/*
 * Adapts an Eclipse project to the program's project interface and resolves folders, source
 * folders, packages and settings for it. Settings are built on first request and reused
 * afterwards. Source-folder and package lookups go through helper utilities driven by the source
 * folder named in the preferences. Failures in those lookups are logged and returned as null
 * rather than thrown.
 */
package org.eclipse.eclipsework.core.impl.interfaces.resources;

import java.util.List;

import net.sf.brimebex.core.EclipseProjectUtils;
import net.sf.brimebex.exception.EclipseException;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.Path;
import org.eclipse.eclipsework.core.impl.ProjectSettings;
import org.eclipse.eclipsework.core.interfaces.IProjectSettings;
import org.eclipse.eclipsework.core.interfaces.resources.IFolder;
import org.eclipse.eclipsework.core.interfaces.resources.IPackage;
import org.eclipse.eclipsework.core.interfaces.resources.IProject;
import org.eclipse.eclipsework.core.util.Utils;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.JavaModelException;

public class Project implements IProject{

	private org.eclipse.core.resources.IProject project = null;
	/**
	 * Created lazily by getProjectSettings and kept for the life of this wrapper.
	 */
	private ProjectSettings projectSettings = null;
	private static Logger log = Logger.getLogger(Project.class);
	
	public Project(org.eclipse.core.resources.IProject project){
		this.project = project;
	}
	
	/**
	 * The path is resolved relative to this project; findMember gives null when nothing exists
	 * there, and that null is wrapped rather than rejected.
	 */
	public IFolder findFolder(String path) {
		return new Folder(project.findMember(new Path(path)));
	}

	public IProjectSettings getProjectSettings() {
		if(projectSettings == null)
			projectSettings = new ProjectSettings(project);
		return projectSettings;
	}
	
	public String getName() {
		return project.getName();
	}

	public String getPath() {
		return project.getFullPath().toString();
	}
	
	public boolean isOpen(){
		return project.isOpen();
	}

	/**
	 * The folder comes from the source-folder preference, not from this project's own fields; a
	 * helper error is logged and gives null.
	 */
	public IFolder getSourceFolder() {
		
		try{
			IContainer container = EclipseProjectUtils.getProjectSourceContainer(Utils.getPreferencesSourceFolder());
			return new Folder(container);
		}
		catch(EclipseException e){
			log.error(e,e);
			return null;
		}
	}

	/**
	 * The package name and the true flag go unchanged to the helper together with the preferred
	 * source folder; a Java model error is logged and gives null.
	 */
	public IPackage getPackage(String packageName) {
		
		IPackageFragment pack = null;
		
		try {
			pack = EclipseProjectUtils.getPackage(Utils.getPreferencesSourceFolder(),packageName,true);
		} catch (JavaModelException e) {
			log.error(e,e);
			return null;
		}
		return new Package(pack);
	}

	public org.eclipse.core.resources.IProject getProject() {
		return this.project;
	}

	/**
	 * Scans every source container and returns the first whose full path string equals the
	 * argument exactly, so '/app/src' matches while 'app/src' does not; no match, a null argument
	 * or any error gives null.
	 */
	public IFolder getSourceFolder(String sourceFolder) {
		
		try{
			List listSrc = EclipseProjectUtils.getProjectSourceContainerList();
			
			
			for(int i=0,n=listSrc.size(); i<n; i++)
				if(StringUtils.equals(((IContainer) listSrc.get(i)).getFullPath().toString(),sourceFolder))
					return new Folder((IContainer) listSrc.get(i));
		}catch(Exception e){
			log.error(e,e);
		}
		return null;
	}
	
	public String toString(){
		return getPath();
	}
}
