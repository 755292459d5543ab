package org.eclipse.eclipsework.core;

import org.eclipse.eclipsework.core.interfaces.IComponentFactory;
import org.eclipse.eclipsework.core.interfaces.IConnectionProvider;
import org.eclipse.eclipsework.core.interfaces.IEWFactory;
import org.eclipse.eclipsework.core.interfaces.IEWUtils;
import org.eclipse.eclipsework.core.interfaces.IStaticSettings;
import org.eclipse.eclipsework.core.interfaces.IWorkspaceSettings;
import org.eclipse.eclipsework.core.interfaces.resources.IProject;
import org.eclipse.eclipsework.core.interfaces.resources.IResourceManager;

/**
 * Only implementation of the Abstract Factory design pattern <br>
 * You must register the right Concrete implementation based on the IDE
 * 
 * In order to start properly you should call the static method:<br>
 * <b>registerConductorFactory(IEWFactory factory)</b>
 */
public class EclipseWorkFactoryManager {

	/**
	 * One factory for all callers; registering again replaces it for every later call.
	 */
	private static IEWFactory factory;

	/**
	 * Should be called once per IDE in the initialization part, in order to register the right Factory object to be used
	 */
	public static void registerConductorFactory(IEWFactory factory) {
		EclipseWorkFactoryManager.factory = factory;
	}

	/**
	 * USE THIS METHOD WITH CAUTION
	 */
	private static IEWFactory getFactory() {
		// Fails with a clear message instead of a NullPointerException when nothing is registered.
		if (factory == null) throw new RuntimeException("You should call: registerConductorFactory(IConductorFactory factory)!");
		return factory;
	}

	/**
	 * Each getter asks the factory on every call, so a new registration takes effect at once.
	 */
	public static IComponentFactory getComponentFactory() {
		return getFactory().getComponentFactory();
	}

	public static IConnectionProvider getConnectionProvider() {
		return getFactory().getConnectionProvider();
	}

	public static IProject getProject() {
		return getFactory().getProject();
	}

	public static IStaticSettings getStaticSettings() {
		return getFactory().getStaticSettings();
	}

	public static IWorkspaceSettings getWorkspaceSettings() {
		return getFactory().getWorkspaceSettings();
	}

	/**
	 * Reads the field directly, so with no factory registered this throws NullPointerException
	 * rather than the message above. getUtils does the same.
	 */
	public static IResourceManager getResourceManager() {
		return factory.getResourceManager();
	}

	public static IEWUtils getUtils() {
		return factory.getUtils();
	}

}
