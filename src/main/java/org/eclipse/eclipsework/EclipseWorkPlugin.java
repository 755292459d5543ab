package org.eclipse.eclipsework;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import net.sf.brimebex.EclipseErrorLogUtil;
import net.sf.brimebex.ImageUtil;
import net.sf.brimebex.plugin.AbstractPlugin;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.eclipsework.core.EclipseWorkFactoryManager;
import org.eclipse.eclipsework.core.impl.EclipseWorkFactory;
import org.eclipse.eclipsework.core.interfaces.IWorkspaceSettings;
import org.eclipse.eclipsework.util.VelocityUtils;
import org.eclipse.ui.IWorkbenchWindow;

public class EclipseWorkPlugin extends AbstractPlugin {

	public static final String PLUGIN_ID = "org.eclipse.eclipsework";
	public static final String PLUGIN_VERSION = "1.0.1";

	private static final String P_WEBWORK_VERSION = "P_WEBWORK_VERSION";
	private static final String P_VERSION_SETTLED = "P_VERSION_SETTLED";

	private ResourceBundle resourceBundle;
	private ResourceBundle resourceBundleXWork;
	private ResourceBundle resourceBundleValidator;

	/**
	 * Registration runs in the constructor so that EclipseWorkFactoryManager works for all code
	 * after the plugin is created; while no factory is registered, its getters fail.
	 */
	public EclipseWorkPlugin() {
		super();
		System.out.println("EclipseWork starting...");
		
		Logger.getLogger(EclipseWorkPlugin.class).info("EclipseWork starting...");

		//Initialize the factory with the concrete implementation
		EclipseWorkFactoryManager.registerConductorFactory(EclipseWorkFactory.getInstance());
		//EclipseErrorLogUtil.PLUGIN_ID will be used in abstract plugin stuff in order to show different messages related to this plugin
		EclipseErrorLogUtil.PLUGIN_ID = PLUGIN_ID;
		//ImageUtil will get the correct icons based on this plugin's capabilites
		try {
			// Any failure here, even an Error, is printed and ignored, so the bundles below still
			// load and the plugin still starts.
			ImageUtil.init(PLUGIN_ID);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// Load order matters: if a bundle is missing, it and every later one stay null, and the
		// main bundle is reset to null even if it had loaded.
		try {
			resourceBundle = ResourceBundle.getBundle("org.eclipse.eclipsework.messages");
			resourceBundleValidator = ResourceBundle.getBundle("org.eclipse.eclipsework.messagesValidator");
			resourceBundleXWork = ResourceBundle.getBundle("org.eclipse.eclipsework.messagesXwork");
		} catch (MissingResourceException x) {
			resourceBundle = null;
		}
		System.out.println("EclipseWork started!");
	}

	/**
	 * Returns the resource bundle.
	 */
	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}

	/**
	 * Returns the validator resource bundle.
	 */
	public ResourceBundle getResourceBundleValidator() {
		return resourceBundleValidator;
	}

	public ResourceBundle getResourceBundleXWork() {
		return resourceBundleXWork;
	}

	/**
	 * Sets the resourceBundle.
	 */
	public void setResourceBundle(ResourceBundle resourceBundle) {
		this.resourceBundle = resourceBundle;
	}
	/**
	 * Uses the main bundle, which is null when any of the three bundles failed to load.
	 */
	public static String getMessage(String key) {
	    return EclipseWorkPlugin.getMessage(key, ((EclipseWorkPlugin)EclipseWorkPlugin.getInstance()).getResourceBundle());
	}
	public static IWorkbenchWindow getActiveWorkbenchWindow() {
		return EclipseWorkPlugin.getInstance().getWorkbench().getActiveWorkbenchWindow();
	}
	
	/**
	 * The state location as a string in the platform's own separator form.
	 */
	public static String getPluginMetaDataLocation() {
		return EclipseWorkPlugin.getInstance().getPlugin().getStateLocation().toOSString();
	}
	
	public static IPath getPath() {
		return EclipseWorkPlugin.getInstance().getStateLocation();
	}

	/**
	 * DEBUG when the IDE runs in debug mode, INFO otherwise.
	 */
	public static Level getLogLevel() {
		return Platform.inDebugMode() ? Level.DEBUG : Level.INFO;
	}

	/**
	 * The Webwork version chosen in the Templates view menu, kept in the preference store.
	 */
	public static String getWebworkVersion() {
		return getPreferenceProperty(P_WEBWORK_VERSION);
	}

	public static void setWebworkVersion(String version) {
		EclipseWorkPlugin.getInstance().getPreferenceStore().setValue(P_WEBWORK_VERSION, version);
	}

	public static void setIsVersionSettled(boolean settled) {
		EclipseWorkPlugin.getInstance().getPreferenceStore().setValue(P_VERSION_SETTLED, settled);
	}

	/**
	 * The templates are taken from the folder of the wizards file chosen in the preferences.
	 */
	public static void configureVelocityTemplatesFolder(String version) {
		VelocityUtils.setTemplatesFolder(getPreferenceProperty(IWorkspaceSettings.P_CONDUCTOR_WIZARDS_FILE));
	}

	public static String getPreferenceProperty(String key) {
		return EclipseWorkPlugin.getInstance().getPreferenceStore().getString(key);
	}

	/**
	 * A persistent property of the project, as the EclipseWork property page stores it; null when
	 * unset.
	 */
	public String getProjectProperty(IProject project, String key) throws CoreException {
		return project.getPersistentProperty(new QualifiedName(PLUGIN_ID, key));
	}
}
