package org.eclipse.eclipsework.core.wizard;

/**
 * This interface defines a validation wizard page.
 * 
 */
public interface IWizardPageValidate  
{
   /**
    * Validate the wizard page. 
    * 
    * @return the error message
    */
   StringBuffer validatePage();
}
