/*
 * Stores the given wizard in WizardHelper's shared static state, has WizardHelper parse the wizard
 * file, then sets the window title; open() starts that wizard. The wizard is stored before the
 * file checks, so a null or missing file is only logged and leaves WizardHelper.wizard set with
 * nothing parsed.
 */
package org.eclipse.eclipsework.core.wizard;

import java.io.File;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * This class is responsible for loading the wizard file.
 * It delegates the drawing to the specialized Wizard Application.
 * 
 */
public class EWWizardWrapper
{
   protected final Logger log;
   public EWWizardWrapper(File wizardFile, String wizardName, IEWWizard wizard, int mode)
   {
      log = Logger.getLogger(EWWizardWrapper.class);
      WizardHelper.wizard = wizard;
      if(wizardFile == null)
      {
         log.error("The wizard file is null");
         return;
      }
      if(!wizardFile.exists())
      {
         log.error(new StringBuffer("The wizard file ")
            .append(wizardFile.getAbsolutePath()).append(" does not exist!").toString());
         return;
      }
      WizardHelper.init(wizardFile, wizardName, mode);
      setTitle(); 
   }
   
   private void setTitle()
   {
      // A failed parse leaves the title untouched; a parsed file without a title gets the default
      // "EclipseWork".
      if(!WizardHelper.invalidXMLWizard)
      {
         String title = WizardHelper.wizards.getTitle();
         if(StringUtils.isNotEmpty(title))
         {
            WizardHelper.wizard.setWindowTitle(title);
         }
         else
         {
            WizardHelper.wizard.setWindowTitle("EclipseWork");
         }
      }
   }
   
   /**
    * Open the Wizard Application
    */
   public void open()
   {
      WizardHelper.wizard.start();
   } 
   
}
