package org.eclipse.eclipsework.core.wizard;

import java.util.Map;

/**
 * This interface defines the wizard methods.
 * 
 */
public interface IEWWizard  
{
   /**
    * Mode passed to EWWizardWrapper, kept in WizardHelper.mode and forwarded to
    * JDomWizardReader.getWizard. DEFAULT_MODE is also the initial value of WizardHelper.mode.
    */
   public static final int DEFAULT_MODE = 1;
   public static final int CUSTOM_MODE = 2;
   
   /**
    * Put the values of the wizard to veloicity context
    * 
    * @return a map
    */

   public Map putValuesToVelocityContext();

   /**
    * Check if the wizard pages are valid. 
    * 
    * @return boolean
    */
   public boolean validatePages();
   /**
    * Add the pages to the wizard. 
    * 
    */   
   public void addPages();

   /**
    * Return the pages of the wizard. 
    * 
    * @return an array - the wizard pages
    */
   public IEWWizardPage[] getWizardPages();
   
   /**
    * Set the window title to the wizard window. 
    * 
    * @param title the title
    */   
   public void setWindowTitle(String title);
   
   /**
    * Start the wizard. 
    * 
    */      
   public void start();
   
   /**
    * Add a page to the wizard.
    * 
    * @param page the page
    */   
   public void addPage(IEWWizardPage page);   
}
