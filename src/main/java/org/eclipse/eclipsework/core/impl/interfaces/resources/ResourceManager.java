/*
 * Creates, writes and opens workspace files and folders, and builds type beans for templates.
 * Callers get file and folder wrappers from createFile and createFolder, give the file its
 * content, then call createResource to write it and may call openFile to show it in an editor. The
 * interface arguments are cast back to this package's File, Folder, Package and Project classes,
 * so only instances made here work.
 */
package org.eclipse.eclipsework.core.impl.interfaces.resources;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import net.sf.brimebex.EclipseErrorLogUtil;
import net.sf.brimebex.EclipseMessageUtils;
import net.sf.brimebex.core.EclipseFileSource;
import net.sf.brimebex.core.EclipseJavaUtils;
import net.sf.brimebex.core.EclipseProjectUtils;
import net.sf.brimebex.exception.EclipseException;
import net.sf.brimebex.exception.EclipseVelocityException;
import net.sf.brimebex.plugin.AbstractPlugin;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.eclipsework.EclipseWorkPlugin;
import org.eclipse.eclipsework.core.EclipseWorkFactoryManager;
import org.eclipse.eclipsework.core.exception.EWException;
import org.eclipse.eclipsework.core.impl.EclipseUtils;
import org.eclipse.eclipsework.core.impl.wizard.model.java.Type;
import org.eclipse.eclipsework.core.interfaces.resources.IFile;
import org.eclipse.eclipsework.core.interfaces.resources.IFolder;
import org.eclipse.eclipsework.core.interfaces.resources.IPackage;
import org.eclipse.eclipsework.core.interfaces.resources.IProject;
import org.eclipse.eclipsework.core.interfaces.resources.IResource;
import org.eclipse.eclipsework.core.interfaces.resources.IResourceManager;
import org.eclipse.eclipsework.core.interfaces.velocity.Bean;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;

public class ResourceManager implements IResourceManager{
	
	/**
	 * Returns false when the file exists and overwrite is off, or after a template error; any
	 * other failure is logged with the file's path and rethrown as EWException.
	 */
	public boolean createResource(IFile file, boolean overwrite) throws EWException {
		
		try{
			return createOrUpdateFile(((File)file).getEclipseFile(),overwrite);
		}
		catch(Exception e){
			Logger.getLogger(ResourceManager.class).error("Error creating a conductor file: " + file);
			throw new EWException(e.getMessage(),e);
		}
	}
	
	/**
	 * Cria ou actualiza o ficheiro
	 * @param eclipseFile ficheiro com o conteudo a escrever
	 * @param overwrite se o ficheiro ja existente deve ser substituido
	 * @throws EclipseException
	 * @throws CoreException
	 */
	private boolean createOrUpdateFile(EclipseFileSource eclipseFile, boolean overwrite)	throws EclipseException,CoreException {

		// The file handle is fetched before the try, so a failure here goes straight to the caller
		// and skips the template-error handler.
		org.eclipse.core.resources.IFile configFile = eclipseFile.getFile();
		InputStream stream = null;
		
		try {
			String fileSource = null;
			
			fileSource = eclipseFile.getSource();
			// A missing source is written as an empty file rather than failing.
			if(fileSource == null){
				fileSource = "";
			}
			// getBytes uses the platform default charset, so the bytes written depend on the
			// platform encoding.
			stream = new ByteArrayInputStream(fileSource.getBytes());
			
			// An existing file is left alone and false returned when overwrite is off, otherwise
			// its contents are replaced with force and local history kept; a missing file is
			// created with force.
			if (configFile.exists()){
				if(overwrite == false)
					return false;
				configFile.setContents(stream, true, true, null);
			}
			else
				configFile.create(stream, true, null);

		} catch (EclipseVelocityException e) {
			// A template error raised during the write is logged, shown to the user and reported
			// as false instead of being thrown.
			String message = "VelocityException:createOrUpdateFileContents() "+ e.getMessage();
			EclipseErrorLogUtil.logError(message);
			EclipseMessageUtils.showError(message);
			return false;
			
		} finally {
			// The stream is closed on every path, including the early false return; a close error
			// is only reported, so the method still returns its normal result.
			if (stream != null)
				try {
					stream.close();
				} catch (IOException e) {
					String message = "IOException:createOrUpdateFileContents() "+ e.getMessage();
					EclipseErrorLogUtil.logError(message);
					EclipseMessageUtils.showError(message);
				}
		}
		return true;
	}

	/**
	 * A failure resolving the workspace file is logged and shown to the user instead of being
	 * thrown.
	 */
	public void openFile(IFile file){
		try{
			openFile(((File) file).getEclipseFile().getFile());
		}
		catch(EclipseException e){
			EclipseErrorLogUtil.logError(e.getMessage());
			EclipseMessageUtils.showError(e.getMessage());
		}
	}
	
	/**
	 * Abre o ficheiro passado como parametro
	 * @param file
	 */
	private final void openFile(final org.eclipse.core.resources.IFile file) {
		
		// Nothing opens without an active page or display; the editor opens later on the UI
		// thread, so this returns first and an editor failure only reaches the log.
		final IWorkbenchPage activePage = EclipseWorkPlugin.getActiveWorkbenchWindow().getActivePage();
		if (activePage == null)
			return;
		
		Display display = AbstractPlugin.getShell().getDisplay();
		if (display == null)
			return;
		
		display.asyncExec(new Runnable() {
			public void run() {
				try {
					IDE.openEditor(activePage, file);
				} catch (PartInitException e) {
					EclipseErrorLogUtil.logStackTrace(e);
				}
			}
		});
	}

	/**
	 * A null path or the active project's own path gives the project as a folder; any other path
	 * resolves against the workspace root, the project's parent, so '/app/web' names folder web in
	 * project app, and only a handle is made.
	 */
	public IFolder createFolder(String completePath) {
		
		IProject activeProject = EclipseWorkFactoryManager.getProject();
		
		if(completePath == null || StringUtils.equals(activeProject.getPath(),completePath))
			return new Folder(((Project) activeProject).getProject());
		org.eclipse.core.resources.IFolder folder = EclipseProjectUtils.getSelectedJavaProject().getProject().getParent().getFolder(new Path(completePath));
		
		return new Folder(folder);
	}
	
	/**
	 * The path goes unchanged to the file-source constructor; pass the result to createResource to
	 * write it.
	 */
	public IFile createFile(String path) {
		EclipseFileSource file = new EclipseFileSource(path);
		File conductorFile = new File(file);
		return conductorFile;
	}

	/**
	 * A folder contributes its container and a package the fragment's underlying resource; any
	 * other resource, or null, leaves the parent null for the file-source constructor.
	 */
	public IFile createFile(String path, IResource resource) {
		org.eclipse.core.resources.IResource eclipseResource = null;
		
		if(resource instanceof IFolder)
			eclipseResource = ((Folder) resource).getContainer();
		else if(resource instanceof IPackage)
			eclipseResource = ((Package) resource).getPackage().getResource();
		EclipseFileSource file = new EclipseFileSource(path,eclipseResource);
		File conductorFile = new File(file);
		return conductorFile;
	}

	/**
	 * Builds a bean straight from the given names without checking that such a type exists.
	 */
	public Bean createBean(String name, String packageName, String fullyName) {
		return new Type(name,packageName,fullyName);
	}
	
	/**
	 * An unknown type and a Java model error both give null, the latter also logged, so callers
	 * must handle null.
	 */
	public Bean getBeanByFullyName(String fullyName) throws EWException {
		
		IType iType = null;
		try {
			iType = EclipseJavaUtils.getITypeByName(fullyName);
			if(iType == null)
				return null;
		} catch (JavaModelException e) {
			Logger.getLogger(EclipseUtils.class).error("Class : "+ fullyName + " not found: " + e.getMessage(),e);
			return null;
		}
		return new Type(iType);
	}
}
