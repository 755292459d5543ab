/*
 * Browse-button listener that asks the user for a source container of the current project and
 * writes that container's path into the given text field.
 */
package org.eclipse.eclipsework.listener;

import net.sf.brimebex.dialogs.SourceFolderDialog;

import org.eclipse.eclipsework.EclipseWorkPlugin;
import org.eclipse.eclipsework.core.EclipseWorkFactoryManager;
import org.eclipse.eclipsework.core.impl.interfaces.resources.Project;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Text;

public class BrowseSourceListener implements SelectionListener {

	protected final Text textPackage;

	public BrowseSourceListener(Text textPackage) {
		this.textPackage = textPackage;
	}

	public void widgetSelected(SelectionEvent e) {
				
		// The cast requires the factory to return this Project implementation; any other type
		// throws ClassCastException before the dialog opens.
		Project project = (Project) EclipseWorkFactoryManager.getProject();
		
		IPackageFragmentRoot source = SourceFolderDialog.chooseSourceContainer(project.getProject(), EclipseWorkPlugin.getShell());
		if (source != null) {
			// The full path string, such as "/myproject/src", is stored rather than a bare folder
			// name, and a null choice leaves the field untouched.
			textPackage.setText(source.getPath().toString());
		}
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}
}
