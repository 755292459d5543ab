package org.eclipse.eclipsework.util;

import org.apache.commons.lang.StringUtils;
import org.eclipse.eclipsework.listener.BrowseFolderListener;
import org.eclipse.eclipsework.listener.BrowsePackageListener;
import org.eclipse.eclipsework.listener.BrowseSourceListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Text;

/**
 * This utility class centralize some common component conversions.
 * 
 */
public class ComponentUtil {

	/**
	 * Get the button text for different container type.
	 * 
	 * @param type
	 * @return
	 */
	public static String getButtonText(String type) {
		// Any other type, including null or a source type, gets the "Folder" label.
		if (isPackageContainer(type))
			return "Package";
		return "Folder";
	}

	/**
	 * Check if it is a package container.
	 * 
	 * @param type
	 * @return
	 */
	public static boolean isPackageContainer(String type) {
		// Matching is exact and case sensitive, so "Package" is not a package container.
		if (type != null)
			return StringUtils.equals(type, "package");
		return false;
	}

	/**
	 * Check if it is a folder container.
	 * 
	 * @param type
	 * @return
	 */
	public static boolean isFolderContainer(String type) {
		if (type != null)
			return StringUtils.equals(type, "folder");
		return false;
	}

	/**
	 * Check if it is a source container.
	 * 
	 * @param type
	 * @return
	 */
	public static boolean isSourceContainer(String type) {
		// Both "source" and "src" count as a source container.
		if (type != null)
			return (StringUtils.equals(type, "source") || StringUtils.equals(type, "src"));
		return false;
	}

	/**
	 * Control SelectionListener.
	 * 
	 * @param textPackage
	 * @param type
	 * @return
	 */
	public static SelectionListener getButtonListener(Text textPackage, String type, boolean external) {
		// Checks run in the order package, folder, source. An unknown or null type gets a null
		// listener, which callers must handle. The external flag is used only for folders.
		if (ComponentUtil.isPackageContainer(type)) {
			return new BrowsePackageListener(textPackage);
		} else if (ComponentUtil.isFolderContainer(type)) {
			return new BrowseFolderListener(textPackage, external);
		} else if (ComponentUtil.isSourceContainer(type)) {
			return new BrowseSourceListener(textPackage);
		}
		return null;
	}

}
