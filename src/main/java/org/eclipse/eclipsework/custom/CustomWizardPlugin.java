package org.eclipse.eclipsework.custom;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public abstract class CustomWizardPlugin extends AbstractUIPlugin {
	
	//The shared instance.
	private static CustomWizardPlugin plugin;

	/**
	 * The constructor.
	 */
	public CustomWizardPlugin() {
		super();
		plugin = this;
	}

	/**
	 * This method is called upon plug-in activation
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
	}

	/**
	 * This method is called when the plug-in is stopped
	 */
	public void stop(BundleContext context) throws Exception {
		// After stop, getDefault returns null until another instance is constructed.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static CustomWizardPlugin getDefault() {
		return plugin;
	}

	/**
	 * Returns the wizards.xml file path, located in the bundle given by getPluginId().
	 * 
	 * @return Wizard XML file path.
	 */
	public String getWizardXMLFile(){

        Bundle b = Platform.getBundle(getPluginId());
        if(b == null){
        	MessageDialog.openInformation(getWorkbench().getDisplay().getShells()[0], "EclipseWork", "Error to find bundle: "+getPluginId());
        }
        
        // The bundle's folder on disk (a jar bundle is extracted first), e.g. "/opt/p" gives
        // "/opt/p/wizards/wizards.xml".
        String bundleFolder;
        try {
        	bundleFolder = new File(FileLocator.toFileURL(b.getEntry("/")).getPath()).getPath();
        } catch (IOException e) {
        	throw new RuntimeException(e);
        }
        return bundleFolder+"/wizards/wizards.xml";
		
	}

	protected abstract String getPluginId();
	
}
