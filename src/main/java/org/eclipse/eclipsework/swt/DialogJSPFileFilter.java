/*
 * Restricts the base DialogFileFilter to files with the jsp extension, gives the selection dialog
 * its title, and passes the excluded files to the base class unchanged.
 */
package org.eclipse.eclipsework.swt;

import net.sf.brimebex.dialogs.filter.DialogFileFilter;

import org.eclipse.core.resources.IFile;

/**
 * Accept all JSP files
 * 
 */
public class DialogJSPFileFilter extends DialogFileFilter {

	/**
	 * Constructor
	 */
	public DialogJSPFileFilter(IFile[] excludedFiles) {
		super(excludedFiles);
	}

	protected String[] getAcceptedExtensions() {
		return new String[] { "jsp" };
	}

	public String getTitle() {
		return "JSP selection";
	}
}
