/*
 * Stand-in for the net.sf.brimebex helper library, written for this project from its callers.
 */
package net.sf.brimebex.plugin;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Base class of a UI plug-in keeping its shared instance.
 */
public abstract class AbstractPlugin extends AbstractUIPlugin {

	/** The shared instance */
	private static AbstractPlugin instance;

	public AbstractPlugin() {
		super();
		instance = this;
	}

	/**
	 * @return the shared instance
	 */
	public static AbstractPlugin getInstance() {
		return instance;
	}

	/**
	 * @return the plug-in itself
	 */
	public AbstractPlugin getPlugin() {
		return this;
	}

	/**
	 * @return the text of key in the bundle, or the key when the bundle is null or lacks it
	 */
	public static String getMessage(String key, ResourceBundle bundle) {
		if (bundle == null)
			return key;
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/**
	 * @return the active workbench window's shell, else the shell of any workbench window, else
	 *         the display's active shell; looked up on the UI thread
	 */
	public static Shell getShell() {
		if (Display.getCurrent() != null)
			return findShell();
		if (!PlatformUI.isWorkbenchRunning())
			return null;
		final Shell[] result = new Shell[1];
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			public void run() {
				result[0] = findShell();
			}
		});
		return result[0];
	}

	private static Shell findShell() {
		if (PlatformUI.isWorkbenchRunning()) {
			IWorkbench workbench = PlatformUI.getWorkbench();
			IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
			if (window != null && window.getShell() != null)
				return window.getShell();
			IWorkbenchWindow[] windows = workbench.getWorkbenchWindows();
			for (int i = 0; i < windows.length; i++)
				if (windows[i].getShell() != null)
					return windows[i].getShell();
		}
		Display display = Display.getCurrent();
		return display == null ? null : display.getActiveShell();
	}
}
