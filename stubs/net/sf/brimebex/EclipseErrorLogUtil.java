/*
 * Stand-in for the net.sf.brimebex helper library, written for this project from its callers.
 */
package net.sf.brimebex;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

/**
 * Writes entries to the Eclipse Error Log of the plug-in PLUGIN_ID.
 */
public class EclipseErrorLogUtil {

	/** Id of the plug-in the entries belong to, set by the plug-in */
	public static String PLUGIN_ID;

	/**
	 * Logs an error entry with the exception and its stack trace
	 */
	public static void logStackTrace(Throwable e) {
		String message = e.getMessage();
		if (message == null)
			message = e.toString();
		log(IStatus.ERROR, message, e);
	}

	public static void logInfo(String message) {
		log(IStatus.INFO, message, null);
	}

	public static void logWarning(String message) {
		log(IStatus.WARNING, message, null);
	}

	public static void logError(String message) {
		log(IStatus.ERROR, message, null);
	}

	/**
	 * Without the plug-in's bundle (no PLUGIN_ID or no running platform) the entry goes to
	 * System.err.
	 */
	private static void log(int severity, String message, Throwable e) {
		if (message == null)
			message = "";
		Bundle bundle = null;
		if (PLUGIN_ID != null && PLUGIN_ID.length() > 0)
			bundle = Platform.getBundle(PLUGIN_ID);
		if (bundle == null) {
			System.err.println(message);
			if (e != null)
				e.printStackTrace();
			return;
		}
		ILog log = Platform.getLog(bundle);
		log.log(new Status(severity, PLUGIN_ID, IStatus.OK, message, e));
	}
}
