/*
 * Stand-in for the net.sf.brimebex helper library, written for this project from its callers.
 */
package net.sf.brimebex;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Images of the icons folder of a plug-in.
 */
public class ImageUtil {

	/** Plug-in whose icons are used */
	private static String pluginId;

	/** Images already created, by name */
	private static Map images = new HashMap();

	/**
	 * Only remembers the plug-in id: the bundle need not be active yet.
	 */
	public static void init(String id) {
		pluginId = id;
	}

	/**
	 * @return the descriptor of icons/<name> of the plug-in, or null when there is none
	 */
	public static ImageDescriptor getImageDescriptor(String name) {
		if (pluginId == null || name == null)
			return null;
		return AbstractUIPlugin.imageDescriptorFromPlugin(pluginId, "icons/" + name);
	}

	/**
	 * @return the image of icons/<name>, created once and reused, or null when it cannot be loaded
	 */
	public static Image getImage(String name) {
		synchronized (images) {
			Image image = (Image) images.get(name);
			if (image != null && !image.isDisposed())
				return image;
			ImageDescriptor descriptor = getImageDescriptor(name);
			if (descriptor == null)
				return null;
			image = descriptor.createImage(false);
			if (image != null)
				images.put(name, image);
			return image;
		}
	}
}
