package org.eclipse.eclipsework.custom;

import java.io.File;

import org.eclipse.eclipsework.util.VelocityUtils;
import org.eclipse.eclipsework.views.OpenWizardAction;
import org.eclipse.eclipsework.views.TemplatesView;

/**
 * Base for views whose template list and Velocity templates come from the wizards folder of a
 * CustomWizardPlugin bundle.
 */
public abstract class CustomTemplatesView extends TemplatesView {

	/**
	 * Configure and find the Wizard file describing the template list.
	 **/
	protected String getWizardConfigFile(){
		return CustomWizardPlugin.getDefault().getWizardXMLFile();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.eclipsework.views.TemplatesView#getVersion()
	 */
	protected abstract String getVersion();

	/* (non-Javadoc)
	 * @see org.eclipse.eclipsework.views.TemplatesView#getMenuVersionLabel()
	 */
	protected abstract String getMenuVersionLabel();

	/* (non-Javadoc)
	 * @see org.eclipse.eclipsework.views.TemplatesView#configureVelocityTemplatesFolder()
	 */
	public void configureVelocityTemplatesFolder() {
		setVelocityFolder();
	}

	/**
	 * VelocityUtils.templatesFolder is static, so this changes the folder for every view; when
	 * wizards.xml is absent the previous folder is kept.
	 */
	final void setVelocityFolder(){
		File file = new File(CustomWizardPlugin.getDefault().getWizardXMLFile());
		if(file.exists()){
			VelocityUtils.templatesFolder = file.getParent();
		}
	}

	/**
	 * Overrides the parent method to change the Velocity templates path.
	 */
	protected OpenWizardAction createOpenWizardAction() {
		// The wizard action points the shared folder back at this plugin before it runs, since
		// another view may have changed the static field.
		return new OpenWizardAction(this) {
			protected void configureVelocityTemplatesFolder(){
				setVelocityFolder();
			}
		};
	}

}
