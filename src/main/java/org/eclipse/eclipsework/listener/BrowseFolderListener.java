/*
 * Text-field browse action that fills in a folder path rather than a package name. The constructor
 * flag picks the dialog: a free external folder chooser, or a folder chooser limited to the
 * currently selected project.
 */
package org.eclipse.eclipsework.listener;

import net.sf.brimebex.core.EclipseProjectUtils;
import net.sf.brimebex.dialogs.EclipseDialogUtils;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Text;

public class BrowseFolderListener extends BrowsePackageListener {

	private boolean external;

	public BrowseFolderListener(Text textPackage, boolean external) {
		super(textPackage);
		this.external = external;
	}

	public void widgetSelected(SelectionEvent e) {
		if (external) {
			String folder = EclipseDialogUtils.openExternalFolderWindowsSelection();
			// A null result leaves whatever text the field already holds.
			if (folder != null) {
				textPackage.setText(folder);
			}
		} else {
			String folder = EclipseDialogUtils.openFolderSelection(EclipseProjectUtils.getSelectedProject());
			if (folder != null) {
				textPackage.setText(folder);
			}
		}
	}
}
