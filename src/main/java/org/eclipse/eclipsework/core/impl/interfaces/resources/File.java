/*
 * Wraps a helper-library file-source object as the program's file resource, forwarding name, path,
 * existence, source and stream requests to it. The resource manager unwraps the same object
 * through getEclipseFile to write its source to the workspace or open it in an editor. Errors are
 * handled per method: some are logged and turned into null, while exists rethrows them unchecked.
 */
package org.eclipse.eclipsework.core.impl.interfaces.resources;

import java.io.InputStream;

import net.sf.brimebex.core.EclipseFileSource;
import net.sf.brimebex.exception.EclipseException;

import org.apache.log4j.Logger;
import org.eclipse.eclipsework.core.interfaces.resources.IFile;
import org.eclipse.eclipsework.core.interfaces.resources.IFolder;
import org.eclipse.eclipsework.core.interfaces.resources.IProject;

public class File implements IFile{

	private EclipseFileSource file = null;
	private static Logger log = Logger.getLogger(File.class);

	public File(EclipseFileSource file){
		this.file = file;
	}
	
	public String getExtension() {
		return null;
	}

	public String getFullyPath() {
		return null;
	}

	public int getType() {
		return 0;
	}

	public IFolder getIFolder() {
		return null;
	}

	public IProject getIProject() {
		return null;
	}

	public String getName() {
		return file.getName();
	}
	
	/**
	 * A failure resolving the workspace file is logged and gives null, which toString then also
	 * returns.
	 */
	public String getPath() {
		try{
			return file.getFile().getFullPath().toString();
		}
		catch(EclipseException e){
			log.error(e,e);
		}
		return null;
	}
	
	/**
	 * Unlike getPath, a resolving failure is rethrown unchecked, so a caller cannot mistake an
	 * error for a missing file.
	 */
	public boolean exists(){
		try{
			return file.getFile().exists();
		}
		catch(EclipseException e){
			throw new RuntimeException("File error!",e);
		}
	}

	public void setSource(String source){
		file.setSource(source);
	}
	
	public EclipseFileSource getEclipseFile(){
		return this.file;
	}
	
	/**
	 * Any failure opening the stream is logged and gives null instead of being thrown.
	 */
	public InputStream getInputStream(){
		
		InputStream stream = null;
		try{
			stream = file.getInputStream();
		}catch(Exception e){
			log.error(e,e);
		}
		return stream;
	}
	
	public String toString(){
		return getPath();
	}
}
