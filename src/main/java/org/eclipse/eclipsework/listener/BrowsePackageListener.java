/*
 * Selection listener for a browse button that writes a package name into a shared text field. On
 * click it reads the project's source setting, opens a package chooser seeded with it, and writes
 * the chosen package's element name into the field.
 */
package org.eclipse.eclipsework.listener;

import net.sf.brimebex.dialogs.EclipseDialogUtils;

import org.eclipse.eclipsework.core.interfaces.IProjectSettings;
import org.eclipse.eclipsework.core.util.Utils;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Text;

public class BrowsePackageListener implements SelectionListener {

	/**
	 * Protected so subclasses can write their own result into the same field.
	 */
	protected final Text textPackage;

	public BrowsePackageListener(Text textPackage) {
		this.textPackage = textPackage;
	}

	public void widgetSelected(SelectionEvent e) {
		
		String srcDefault = Utils.getProjectProperty(IProjectSettings.P_SRC);
		
		IPackageFragment packageFragment = EclipseDialogUtils.openPackageSelection(srcDefault);
		if (packageFragment != null) {
			textPackage.setText(packageFragment.getElementName());
		}
	}

	/**
	 * Default selection is ignored, so only a plain selection opens the dialog.
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
	}
}
