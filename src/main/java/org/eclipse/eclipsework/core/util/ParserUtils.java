package org.eclipse.eclipsework.core.util;

/**
 * Path helpers for the wizard files.
 */
public class ParserUtils {

	/**
	 * Turns every backslash into a slash, e.g. "c:\wizards\a.xml" gives "c:/wizards/a.xml".
	 */
	public static String fixBar(String path) {
		return path.replace('\\', '/');
	}

	/**
	 * The folder part of the path with its trailing slash: "web/action.xml" gives "web/", and a
	 * bare file name gives "".
	 */
	public static String getFolderFromPath(String path) {
		String fixed = fixBar(path);
		return fixed.substring(0, fixed.lastIndexOf('/') + 1);
	}
}
