package org.eclipse.eclipsework.core.util;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.eclipsework.core.EclipseWorkFactoryManager;
import org.eclipse.eclipsework.core.interfaces.IProjectSettings;
import org.eclipse.eclipsework.util.VelocityUtils;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

public class Utils {

	private static Logger log = Logger.getLogger(Utils.class);

	/**
	 * A relative path is taken from the templates folder. Null when the file does not exist.
	 */
	public static File getFile(String path) {
		if (path == null) {
			return null;
		}
		File f = new File(path);
		if (!f.isAbsolute()) {
			f = new File(VelocityUtils.getTemplatesFolder(), path);
		}
		return f.exists() ? f : null;
	}

	/**
	 * "java, *.xml" gives [java, xml].
	 */
	public static List parseList(String list) {
		List l = new ArrayList();
		StringTokenizer st = new StringTokenizer(list, ", ");
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			l.add(token.startsWith("*.") ? token.substring(2) : token);
		}
		return l;
	}

	/**
	 * Inverse of StaticVariablesPreferencePage.serializeList: "a|1,b|2" gives [a|1, b|2] and
	 * "a|1\,2" gives [a|1,2] ("\," is a comma and "\\" a backslash of an item); null or ""
	 * gives an empty array.
	 */
	public static String[] parseListArray(String list) {
		if (list == null) {
			return new String[0];
		}
		List items = new ArrayList();
		StringBuffer item = new StringBuffer();
		for (int i = 0; i < list.length(); i++) {
			char c = list.charAt(i);
			if (c == '\\' && i + 1 < list.length() && (list.charAt(i + 1) == ',' || list.charAt(i + 1) == '\\')) {
				item.append(list.charAt(++i));
			} else if (c != ',') {
				item.append(c);
			} else if (item.length() > 0) {
				items.add(item.toString());
				item.setLength(0);
			}
		}
		if (item.length() > 0) {
			items.add(item.toString());
		}
		return (String[]) items.toArray(new String[items.size()]);
	}

	/**
	 * A persistent property of the selected project; null when unset or when no project is
	 * selected.
	 */
	public static String getProjectProperty(String key) {
		return EclipseWorkFactoryManager.getProject().getProjectSettings().getProperty(key);
	}

	/**
	 * The default source folder set in the selected project's properties.
	 */
	public static String getPreferencesSourceFolder() {
		return getProjectProperty(IProjectSettings.P_SRC);
	}

	/**
	 * An instance of the class, looked up in the output folders of the workspace's Java projects
	 * and then in the plug-in. Null when it cannot be loaded or built.
	 */
	public static Object loadObjectClass(String className) {
		try {
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			IJavaProject[] projects = JavaCore.create(root).getJavaProjects();
			URL[] urls = new URL[projects.length];
			for (int i = 0; i < projects.length; i++) {
				urls[i] = projects[i].getProject().getLocation().append(projects[i].getOutputLocation().removeFirstSegments(1)).toFile().toURI().toURL();
			}
			ClassLoader loader = new URLClassLoader(urls, Utils.class.getClassLoader());
			return loader.loadClass(className.trim()).newInstance();
		} catch (Throwable e) {
			log.error(e, e);
			return null;
		}
	}
}
