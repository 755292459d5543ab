/*
 * Stand-in for the net.sf.brimebex helper library, written for this project from its callers.
 */
package net.sf.brimebex;

import net.sf.brimebex.plugin.AbstractPlugin;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Message dialogs on the workbench shell, opened on the UI thread.
 */
public class EclipseMessageUtils {

	public static void showError(String message) {
		open(MessageDialog.ERROR, "Error", message);
	}

	public static void showInfo(String message) {
		open(MessageDialog.INFORMATION, "Information", message);
	}

	private static void open(final int kind, final String title, final String message) {
		Runnable runnable = new Runnable() {
			public void run() {
				MessageDialog.open(kind, AbstractPlugin.getShell(), title, message, SWT.NONE);
			}
		};
		if (Display.getCurrent() != null)
			runnable.run();
		else if (PlatformUI.isWorkbenchRunning())
			PlatformUI.getWorkbench().getDisplay().syncExec(runnable);
		else
			Display.getDefault().syncExec(runnable);
	}
}
