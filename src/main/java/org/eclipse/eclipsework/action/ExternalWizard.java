/*
 * Opens a wizard described by an XML file on disk, with the file's own folder set as the temporary
 * templates folder only for the call. Templates a caller places in the static additionalTemplates
 * list are appended to the wizard's templates before it opens.
 */
package org.eclipse.eclipsework.action;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.eclipse.eclipsework.core.exception.EWException;
import org.eclipse.eclipsework.core.wizard.EWWizardWrapper;
import org.eclipse.eclipsework.core.wizard.IEWWizard;
import org.eclipse.eclipsework.core.wizard.WizardHelper;
import org.eclipse.eclipsework.core.wizard.xml.VelocityTemplate;
import org.eclipse.eclipsework.util.VelocityUtils;
import org.eclipse.eclipsework.wizard.EclipseWorkWizard;

public class ExternalWizard {
	public static List additionalTemplates = null;
	public static void openExternalWizard(String wizardFileName, String templatesPath) throws EWException {
		
		try {
			VelocityUtils.setTempTemplatesFolder(templatesPath);
			File wizardFile = WizardHelper.getFile(wizardFileName);
			if (wizardFile==null || !wizardFile.exists()) {
				throw new EWException("The wizard file does not exist.");
			}
			EWWizardWrapper wizard = new EWWizardWrapper(wizardFile, wizardFileName, new EclipseWorkWizard(), IEWWizard.DEFAULT_MODE);
			
			//Add additional templates if specified.
			if (additionalTemplates!=null) {
				Iterator iter=additionalTemplates.iterator();
				while(iter.hasNext()) {
					VelocityTemplate template=(VelocityTemplate)iter.next();
					WizardHelper.wizards.getTemplates().add(template);
				}
				// Cleared only here, after the file was found; if the lookup throws, the list
				// stays for the caller to reset.
				additionalTemplates=null;
			}
			
			wizard.open();
		} finally {
			// Cleared even when opening throws.
			VelocityUtils.setTempTemplatesFolder(null);
		}

	}
	public static void openExternalWizard(String absoluteWizardFileName) throws EWException {
		try {
			File tempFile=new File(absoluteWizardFileName);
			// E.g. /ws/w/wizard.xml gives folder /ws/w and name wizard.xml; a bare name gives a
			// null folder.
			String templatesPath = tempFile.getParent();
			String name = tempFile.getName();
			ExternalWizard.openExternalWizard(name, templatesPath);
		} finally {
			VelocityUtils.setTempTemplatesFolder(null);
		}
	}
}
