package org.eclipse.eclipsework.util;

import java.io.File;
import java.util.Map;

import org.eclipse.eclipsework.core.EclipseWorkFactoryManager;

/**
 * The folder the wizards and their templates are read from, and the values every template
 * context gets.
 */
public class VelocityUtils {

	/**
	 * The folder of the wizards file, shared by every view.
	 */
	public static String templatesFolder = null;

	/**
	 * Set while a wizard opened from a file of its own runs; it wins over templatesFolder.
	 */
	private static String tempTemplatesFolder = null;

	public static String getTemplatesFolder() {
		return tempTemplatesFolder != null ? tempTemplatesFolder : templatesFolder;
	}

	/**
	 * Takes a folder or a file in it, e.g. the wizards file.
	 */
	public static void setTemplatesFolder(String path) {
		templatesFolder = new File(path).isDirectory() ? path : new File(path).getParent();
	}

	public static void setTempTemplatesFolder(String folder) {
		tempTemplatesFolder = folder;
	}

	/**
	 * The static variables of the preferences: strings and instances of the classes chosen there.
	 */
	public static void putToolsToVelocityContext(Map map) {
		map.putAll(EclipseWorkFactoryManager.getStaticSettings().getProperties());
	}
}
